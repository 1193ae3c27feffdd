/*
 * Shows the account's current phone number or email in masked form and starts the flow that
 * changes it. onCreate uses init to read the serialized UserInfo from the launching intent's
 * extras, labels the screen from its flag, and wires the next button to onClick. onClick picks the
 * next screen from which masked contacts are present. When both are present it opens
 * SelectVerifyCodeActivity; when only one is present it shows a confirmation dialog that opens
 * VerifyCodeActivity for that contact. The original bundle is forwarded in every case, so later
 * screens receive the same userInfo extra.
 */
package com.oblatix.accountmgt;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.accountmgt.UserInfo;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.ConfirmDialog;

/**
 * Implements View.OnClickListener itself so the single onClick below serves the next button, while
 * the title bar's back button uses its own anonymous listener.
 */
public class AccountModifyConfirmActivity extends RootActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.key_tv)
    TextView mKeyTV;
    @BindView(R.id.value_tv)
    TextView mValueTV;
    @BindView(R.id.next_btn)
    Button mNextBtn;

    /**
     * Extras of the launching intent, kept whole so they can be passed on unchanged to the next
     * activity; null when the intent had no extras.
     */
    private Bundle mBundle;
    /**
     * Filled from the "userInfo" extra; stays null when that key is absent, in which case init
     * finishes the activity.
     */
    private UserInfo mUserInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_modify_confirm);
        ButterKnife.bind(this);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击返回
                onBackPressed();
            }
        });
        // init must run before the checks below because it fills mUserInfo; finish() there only
        // schedules closing, so the early return keeps a null user from being dereferenced.
        init();
        if (mUserInfo == null) {
            return;
        }
        mNextBtn.setOnClickListener(this);
        // Flag 11 labels the screen for the phone number and 17 for the email; any other flag
        // leaves the layout's default texts while the button still works.
        if (mUserInfo.getFlag() == 11) {
            mTitleBar.setTitle(R.string.register_phone_no);
            mKeyTV.setText(R.string.register_phone_no);
            mValueTV.setText(mUserInfo.getConfusedPhone());
            mNextBtn.setText(R.string.change_phonenumber);
        } else if (mUserInfo.getFlag() == 17) {
            mTitleBar.setTitle(R.string.email);
            mKeyTV.setText(R.string.email);
            mValueTV.setText(mUserInfo.getConfusedEmail());
            mNextBtn.setText(R.string.change_email);
        }
        findViews();
        initUI();
        setListener();

    }

    private void init() {
        // 获取传入参数:userinfo
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // getSerializable returns null for a missing key; a value of another class would fail
            // this cast with ClassCastException.
            mUserInfo = (UserInfo) mBundle.getSerializable("userInfo");
        }
        if (mUserInfo == null) {
            finish();
        }
    }

    private void findViews() {
    }

    private void setListener() {
    }

    private void initUI() {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn: { // 下一步

                // Both masked values non-empty: SelectVerifyCodeActivity lets the user choose
                // which contact receives the code, with the same extras. If neither is set, the
                // click does nothing.
                if (!TextUtils.isEmpty(mUserInfo.getConfusedEmail()) && !TextUtils.isEmpty(mUserInfo.getConfusedPhone())) {//显示SelectVerifyCodeActivity
                    Intent intent = new Intent(AccountModifyConfirmActivity.this, SelectVerifyCodeActivity.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(mUserInfo.getConfusedEmail())) {//显示发送邮箱验证码提示框

                    // Only an email is present: a non-cancelable dialog names the masked address
                    // and asks for confirmation; cancel gets no listener, so declining starts
                    // nothing.
                    ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(AccountModifyConfirmActivity.this);
                    builder.cancelable = false;
                    builder.setTitle(R.string.ensure_modify_email);
                    // The masked email fills the format specifier in send_verification_to_mailbox.
                    builder.message = String.format(getString(R.string.send_verification_to_mailbox),
                            mUserInfo.getConfusedEmail());
                    builder.setNegativeButton(R.string.cancel, null).setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(AccountModifyConfirmActivity.this, VerifyCodeActivity.class);
                                    // Order matters for putExtras: a same-named key in mBundle
                                    // would replace this value, while the biz type and purpose put
                                    // after it override the bundle's.
                                    intent.putExtra("com.mcu.LinkHomeEXTRA_PHONE_OR_EMAIL_INFO", mUserInfo.getConfusedEmail());
                                    intent.putExtras(mBundle);
                                    intent.putExtra("com.mcu.LinkHomeEXTRA_GET_VERIFYCODE_BIZ_TYPE", "UPDATE_VALIDATE_OLD_EMAIL");

                                    // The purpose is picked from the flag, not from the contact
                                    // being verified: 25 for flag 11, 26 for flag 17, and no
                                    // purpose extra otherwise.
                                    if (mUserInfo.getFlag() == 11) {
                                        intent.putExtra("com.mcu.LinkHomeEXTRA_GET_VERIFYCODE_PURPOSE", 25);
                                    } else if (mUserInfo.getFlag() == 17) {
                                        intent.putExtra("com.mcu.LinkHomeEXTRA_GET_VERIFYCODE_PURPOSE", 26);
                                    }

                                    startActivity(intent);
                                }
                            }).show();
                } else if (!TextUtils.isEmpty(mUserInfo.getConfusedPhone())) {//显示发送手机验证码提示框
                    // Only a phone is present: same dialog shape as the email branch, using the
                    // phone strings and the UPDATE_VALIDATE_OLD_PHONE biz type.
                    ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(AccountModifyConfirmActivity.this);
                    builder.cancelable = false;
                    builder.setTitle(R.string.ensure_modify_phone);
                    builder.message = String.format(getString(R.string.send_verification_to_phone_no),
                            mUserInfo.getConfusedPhone());
                    builder.setNegativeButton(R.string.cancel, null).setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(AccountModifyConfirmActivity.this, VerifyCodeActivity.class);
                                    intent.putExtra("com.mcu.LinkHomeEXTRA_PHONE_OR_EMAIL_INFO", mUserInfo.getConfusedPhone());
                                    intent.putExtra("com.mcu.LinkHomeEXTRA_GET_VERIFYCODE_BIZ_TYPE", "UPDATE_VALIDATE_OLD_PHONE");
                                    // Here the bundle is merged after the info and biz type, so a
                                    // bundle holding those keys would replace them; the purpose
                                    // put below still wins.
                                    intent.putExtras(mBundle);
                                    if (mUserInfo.getFlag() == 11) {
                                        intent.putExtra("com.mcu.LinkHomeEXTRA_GET_VERIFYCODE_PURPOSE", 25);
                                    } else if (mUserInfo.getFlag() == 17) {
                                        intent.putExtra("com.mcu.LinkHomeEXTRA_GET_VERIFYCODE_PURPOSE", 26);
                                    }
                                    startActivity(intent);
                                }
                            }).show();
                }
            }
            break;
            default: {
                break;
            }
        }
    }
}
