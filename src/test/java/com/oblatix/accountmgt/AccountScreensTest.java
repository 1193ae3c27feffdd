/*
 * Robolectric tests for the account change screens: a confirm screen, a screen for entering a new
 * phone number or email, and an area code picker. The confirm screen shows the masked phone or
 * email chosen by the UserInfo flag. With both values present it goes straight to
 * SelectVerifyCodeActivity; with only one it asks in a dialog and then opens VerifyCodeActivity.
 * Each test builds an activity from an intent and clicks through a helper that idles the main
 * looper. It then reads the intent the screen started from its shadow. Activities never start each
 * other here; a result is handed back with receiveResult.
 */
package com.oblatix.accountmgt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.accountmgt.UserInfo;
import com.videogo.restful.bean.resp.AreaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import testutil.CloudTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does not extend CloudTestBase, so it calls that class's static enableClicks itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Extra keys the screens read and write. Lookups match the exact string, so each value must
     * equal the key the activities use.
     */
    private static final String PURPOSE = "com.mcu.LinkHomeEXTRA_GET_VERIFYCODE_PURPOSE";
    private static final String BIZ_TYPE = "com.mcu.LinkHomeEXTRA_GET_VERIFYCODE_BIZ_TYPE";
    private static final String INFO = "com.mcu.LinkHomeEXTRA_PHONE_OR_EMAIL_INFO";

    @Before
    public void enableClicks() throws Exception {
        // Runs before every test, so no test depends on click state left over from another one.
        CloudTestBase.enableClicks();
    }

    /**
     * setup() runs create, start and resume, so the views are filled when this returns. A null or
     * empty phone or email lets a test choose which contact the account has.
     */
    private static AccountModifyConfirmActivity confirmScreen(int flag, String phone, String email) {
        UserInfo userInfo = new UserInfo();
        userInfo.setFlag(flag);
        userInfo.setConfusedPhone(phone);
        userInfo.setConfusedEmail(email);
        Intent intent = new Intent().putExtra("userInfo", userInfo);
        return Robolectric.buildActivity(AccountModifyConfirmActivity.class, intent).setup().get();
    }

    /** Clicks and lets the debouncing listener enable clicks again. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Casts to TextView, so the id must name a TextView or the cast throws.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Flag 11 with a phone gives the phone labels and flag 17 with an email gives the email
     * labels, as asserted below.
     */
    @Test
    public void confirmShowsPhoneOrEmailByFlagAndClosesWithoutUser() {
        AccountModifyConfirmActivity phone = confirmScreen(11, "138****0000", null);
        assertEquals(phone.getString(R.string.register_phone_no), text(phone, R.id.title_bar_title));
        assertEquals(phone.getString(R.string.register_phone_no), text(phone, R.id.key_tv));
        assertEquals("138****0000", text(phone, R.id.value_tv));
        assertEquals(phone.getString(R.string.change_phonenumber), text(phone, R.id.next_btn));

        AccountModifyConfirmActivity email = confirmScreen(17, null, "a***@b.com");
        assertEquals(email.getString(R.string.email), text(email, R.id.title_bar_title));
        assertEquals("a***@b.com", text(email, R.id.value_tv));
        assertEquals(email.getString(R.string.change_email), text(email, R.id.next_btn));

        // Without a "userInfo" extra the screen has no account to show and finishes during setup.
        AccountModifyConfirmActivity none = Robolectric.buildActivity(AccountModifyConfirmActivity.class).setup().get();
        assertTrue(none.isFinishing());
    }

    /**
     * With both a phone and an email, no dialog shows and the same UserInfo travels on, checked
     * through its flag.
     */
    @Test
    public void confirmNextWithBothOpensSelectScreenWithSameExtras() {
        AccountModifyConfirmActivity activity = confirmScreen(11, "138****0000", "a***@b.com");
        click(activity.findViewById(R.id.next_btn));
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call would
        // not return it again.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, ((UserInfo) next.getSerializableExtra("userInfo")).getFlag());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * With only an email (phone null) a non-cancelable dialog asks first. Only the positive button
     * starts anything.
     */
    @Test
    public void confirmDialogForOneValueOpensVerifyCodeOnConfirmOnly() {
        AccountModifyConfirmActivity activity = confirmScreen(17, null, "a***@b.com");
        click(activity.findViewById(R.id.next_btn));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button closed the dialog without starting a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Clicks again because the first dialog was dismissed. The latest dialog is now the new
        // one.
        click(activity.findViewById(R.id.next_btn));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a***@b.com", next.getStringExtra(INFO));
        assertEquals("UPDATE_VALIDATE_OLD_EMAIL", next.getStringExtra(BIZ_TYPE));
        // The old email is validated with purpose 26. The phone case below uses 25.
        assertEquals(26, next.getIntExtra(PURPOSE, 0));

        // An empty email counts as absent, the same as null, so this account also takes the
        // one-value dialog path.
        AccountModifyConfirmActivity phone = confirmScreen(11, "138****0000", "");
        click(phone.findViewById(R.id.next_btn));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        next = shadowOf(phone).getNextStartedActivity();
        assertEquals("UPDATE_VALIDATE_OLD_PHONE", next.getStringExtra(BIZ_TYPE));
        assertEquals(25, next.getIntExtra(PURPOSE, 0));
    }

    /**
     * Every input screen here gets the old-phone biz type. Only the purpose varies between tests.
     */
    private static InputPhoneEmailActivity inputScreen(int purpose) {
        Intent intent = new Intent().putExtra(PURPOSE, purpose).putExtra(BIZ_TYPE, "UPDATE_VALIDATE_OLD_PHONE");
        return Robolectric.buildActivity(InputPhoneEmailActivity.class, intent).setup().get();
    }

    /**
     * Purpose 25 is the phone case. The title is the phone title, the area code shows, and next
     * stays disabled until something is typed.
     */
    @Test
    public void inputPhoneSendsAreaCodeAndNumber() {
        InputPhoneEmailActivity activity = inputScreen(25);
        assertEquals(activity.getString(R.string.modify_phonenumber), text(activity, R.id.title_bar_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.area_code_text).getVisibility());
        View next = activity.findViewById(R.id.next_btn);
        assertFalse(next.isEnabled());
        ((TextView) activity.findViewById(R.id.info_et)).setText("5551234");
        // Typing enables next, and clearing the field at the end disables it again.
        assertTrue(next.isEnabled());
        click(next);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), started.getComponent().getClassName());
        // The sent number is the screen's starting area code followed by the digits, with no "+".
        // The expected value shows that the starting code is 1.
        assertEquals("15551234", started.getStringExtra(INFO));
        // The biz type moves from validating the old phone to validating the new one, while the
        // purpose stays 25.
        assertEquals("UPDATE_VALIDATE_NEW_PHONE", started.getStringExtra(BIZ_TYPE));
        assertEquals(25, started.getIntExtra(PURPOSE, 0));
        ((TextView) activity.findViewById(R.id.info_et)).setText("");
        assertFalse(next.isEnabled());
    }

    /**
     * Purpose 26 is the email case, with the area code hidden and the address trimmed at both
     * ends. Purpose 3 matches neither case and closes the screen.
     */
    @Test
    public void inputEmailTrimsAndOtherPurposeCloses() {
        InputPhoneEmailActivity activity = inputScreen(26);
        assertEquals(activity.getString(R.string.modify_email), text(activity, R.id.title_bar_title));
        assertEquals(View.GONE, activity.findViewById(R.id.area_code_text).getVisibility());
        ((TextView) activity.findViewById(R.id.info_et)).setText("  new@b.com ");
        click(activity.findViewById(R.id.next_btn));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("new@b.com", started.getStringExtra(INFO));
        assertEquals("UPDATE_VALIDATE_NEW_EMAIL", started.getStringExtra(BIZ_TYPE));

        assertTrue(inputScreen(3).isFinishing());
    }

    /**
     * The area code is picked in a separate activity started for a result. The test builds that
     * activity from the same intent and passes its result back by hand.
     */
    @Test
    public void areaCodeIsPickedInAreaSelectAndBackClearsToAccount() {
        InputPhoneEmailActivity activity = inputScreen(25);
        click(activity.findViewById(R.id.area_code_text));
        Intent areaIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AreaSelectActivity.class.getName(), areaIntent.getComponent().getClassName());

        ActivityController<AreaSelectActivity> area = Robolectric.buildActivity(AreaSelectActivity.class, areaIntent).setup();
        ListView list = (ListView) area.get().findViewById(R.id.area_list);
        // Clicks the second row at position 1 with id 1. getChildAt(1) only works because setup
        // has laid the list out.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(area.get().isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(area.get()).getResultCode());
        Intent result = shadowOf(area.get()).getResultIntent();
        AreaItem item = (AreaItem) result.getSerializableExtra("areaItem");
        // The picked item carries the code at the same index of the area_telephone_codes array.
        assertEquals(activity.getResources().getStringArray(R.array.area_telephone_codes)[1], item.getTelephoneCode());

        shadowOf(activity).receiveResult(areaIntent, android.app.Activity.RESULT_OK, result);
        // The label shows the code with a "+". The number sent below uses the bare code.
        assertEquals("+" + item.getTelephoneCode(), text(activity, R.id.area_code_text));
        ((TextView) activity.findViewById(R.id.info_et)).setText("7000");
        click(activity.findViewById(R.id.next_btn));
        assertEquals(item.getTelephoneCode() + "7000", shadowOf(activity).getNextStartedActivity().getStringExtra(INFO));

        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountMgtActivity.class.getName(), back.getComponent().getClassName());
        // assertEquals on getFlags means CLEAR_TOP is the only flag set. Back returns to the
        // account screen instead of the input screen's parent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(activity.isFinishing());
    }
}
