/*
 * Collects the new phone number or email to switch to and forwards it to VerifyCodeActivity.
 * onCreate reads the verify-code purpose from the intent. Purpose 25 sets up phone entry with a
 * visible area-code selector, 26 sets up email entry, and anything else finishes. The next button
 * is enabled when the field has text and disabled when it is emptied. Its handler copies all
 * incoming extras, adds the entered value and the biz type, and starts verification. Tapping the
 * area code opens AreaSelectActivity for a result that replaces areaCode, and back returns to
 * AccountMgtActivity by clearing the stack above it.
 */
package com.oblatix.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

public class InputPhoneEmailActivity extends RootActivity {
    private static final String TAG = "InputPhoneEmailActivity";


    /**
     * Request code that onActivityResult matches to recognise the area picker's reply.
     */
    private static final int REQUEST_CODE_AREA = 1;

    @BindView(R.id.title_bar)
    TitleBar mTitlebar;
    @BindView(R.id.info_tip_tv)
    TextView mInfoTipTV;
    @BindView(R.id.info_et)
    EditText mInfoEt;
    @BindView(R.id.next_btn)
    Button mNextBtn;
    @BindView(R.id.area_code_text)
    TextView mAreaCodeTv;

    /**
     * Read from the intent extra, 0 when missing; drives the title, input type, biz type and how
     * the entered value is formatted.
     */
    private int purpose;

    // 下一页用来区别是修改手机还是邮箱
    private String mType = "";
    private String mPhone;
    private String mEmail;
    /**
     * Dialling code without '+', prefixed to the phone number on next; stays "1" until the user
     * picks an area.
     */
    private String areaCode = "1";

    private VerifyCodePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_phone_email_page);
        ButterKnife.bind(this);
        purpose = getIntent().getIntExtra("com.mcu.LinkHomeEXTRA_GET_VERIFYCODE_PURPOSE", 0);
        mTitlebar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击返回
                onBackPressed();
            }
        });


        // 修改手机和邮箱
        if (25 == purpose) {
            mTitlebar.setTitle(R.string.modify_phonenumber);
            mInfoTipTV.setText(R.string.input_new_phone);
            mType = "UPDATE_VALIDATE_NEW_PHONE";
            mInfoEt.setInputType(InputType.TYPE_CLASS_PHONE);
            mAreaCodeTv.setVisibility(View.VISIBLE);
        } else if (26 == purpose) {
            mTitlebar.setTitle(R.string.modify_email);
            mInfoTipTV.setText(R.string.input_new_email);
            mType = "UPDATE_VALIDATE_NEW_EMAIL";
            mInfoEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mAreaCodeTv.setVisibility(View.GONE);
        } else {
            // Any purpose other than 25 or 26 closes the screen.
            finish();
        }
        // Re-evaluates the button on every edit from whether the field holds any characters;
        // whitespace alone counts here, though onNextBtnClick trims it.
        mInfoEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    mNextBtn.setEnabled(true);
                } else {
                    mNextBtn.setEnabled(false);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });



    }


    @Override
    public void onBackPressed() {
        // Back does not simply pop: FLAG_ACTIVITY_CLEAR_TOP brings an existing AccountMgtActivity
        // forward and closes activities above it, and finish() also closes this screen when none
        // was on the stack.
        Intent intent = new Intent(InputPhoneEmailActivity.this, AccountMgtActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.next_btn})
    public void onNextBtnClick(View v) {
        // Trimmed so surrounding spaces never reach the verification screen.
        String info = mInfoEt.getText().toString().trim();
        LogUtil.debugLog(TAG, "info");
        Intent intent = new Intent(InputPhoneEmailActivity.this, VerifyCodeActivity.class);

        // All incoming extras, including the purpose, are copied first, so the keys added below
        // override any same-named ones.
        intent.putExtras(getIntent().getExtras());
        if (25 == purpose) {
            // The phone value is the area code joined directly to the digits, with no '+' or
            // separator; for example, areaCode "1" and input "5550100" give "15550100".
            intent.putExtra("com.mcu.LinkHomeEXTRA_PHONE_OR_EMAIL_INFO", areaCode+info);
        } else if (26 == purpose) {
            intent.putExtra("com.mcu.LinkHomeEXTRA_PHONE_OR_EMAIL_INFO", info);
        }

        intent.putExtra("com.mcu.LinkHomeEXTRA_GET_VERIFYCODE_BIZ_TYPE", mType);
        startActivity(intent);
    }

    @OnClick({R.id.area_code_text})
    public void onAreaCodeTvClick(View v) {
        Intent intent = new Intent(this, AreaSelectActivity.class);
        intent.putExtra("requestCode", AreaSelectActivity.REGIONNUM_REQUEST);
        startActivityForResult(intent, REQUEST_CODE_AREA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_AREA:
                if (resultCode == RESULT_OK) {
                    // The picker returns the chosen AreaItem under "areaItem"; a missing item
                    // leaves the current code and label untouched.
                    AreaItem entity = (AreaItem) data.getSerializableExtra("areaItem");
                    if (entity != null) {
                        areaCode = entity.getTelephoneCode();
                        // The label shows '+' but areaCode stays bare, because it is concatenated
                        // into the phone value.
                        mAreaCodeTv.setText("+"+areaCode);
                    }
                }
                break;
            default:
                break;
        }
    }
}
