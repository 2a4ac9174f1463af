/*
 * Binds a phone number to a user id through a verification code: the user enters a phone number,
 * requests a code, then submits the number together with a 4-character code. requestSmsCode and
 * submitBind each keep their pending KCall in a field and return early while it is set; every
 * callback clears it. A successful code request enables the submit button and starts a 60-second
 * countdown that blocks resending. A successful bind puts the returned user into the result intent
 * and finishes. Callers start this screen with createIntent, whose user id initData reads back.
 */
package com.tortenex.gamecenter.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.util.SpeedFormatter;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.userinfolibrary.entity.CodeEntity;
import com.tortenex.userinfolibrary.entity.KResponse;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.net.ChannelUtil;
import com.tortenex.userinfolibrary.net.KCall;
import com.tortenex.userinfolibrary.net.RemoteService;

public class BindActivity extends CommonToolbarActivity implements View.OnClickListener {

    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_sms)
    EditText etSms;
    @Bind(R.id.tv_get_sms)
    TextView tvGetSms;
    @Bind(R.id.login_button)
    Button mLoginButton;

    private CountDownTimer smsCountDown;
    private KCall smsRequest;
    private KCall bindRequest;
    /**
     * Set to false by a successful code request and back to true by the countdown's onFinish.
     */
    private boolean canSendSms = true;
    /**
     * Read from "uid.extra"; it is null if the activity was started without that extra, and it is
     * passed unchanged to bindPhone.
     */
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        tvGetSms.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        // Stays disabled until a code request succeeds, so the bind cannot be submitted before a
        // code has been sent.
        mLoginButton.setEnabled(false);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("uid.extra");
    }

    @Override
    protected void initCountDown() {
        // Runs 60000 ms with a tick every 1000 ms. onTick shows whole seconds left; for example,
        // 42500 ms left displays 42 followed by the resend suffix.
        smsCountDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetSms.setText(millisUntilFinished / 1000 + "s后重新发送");
            }

            @Override
            public void onFinish() {
                canSendSms = true;
                tvGetSms.setText(R.string.text_get_sms);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Compares against the bound view instances, which are the only two views given this
        // listener.
        if (v == tvGetSms) {
            requestSmsCode();
        } else if (v == mLoginButton) {
            submitBind();
        }
    }

    private void requestSmsCode() {
        // Blocks a second request while one is pending and during the countdown after a successful
        // one.
        if (smsRequest != null || !canSendSms) {
            return;
        }
        final String phoneNum = etPhone.getText().toString();
        if (!SpeedFormatter.isPhoneNumber(phoneNum)) {
            ToastUtil.showToast(this, R.string.toast_pn_format_error);
            return;
        }
        // The returned call is kept so that taps during the request return early, and each
        // callback resets it to null so that a later tap can retry. Starting smsCountDown here
        // relies on initCountDown having already created it.
        smsRequest = RemoteService.getInstance(this).requestVoiceCode(new KResponse<CodeEntity>() {
            @Override
            public void onSuccess(CodeEntity codeEntity) {
                mLoginButton.setEnabled(true);
                smsRequest = null;
                ToastUtil.showToast(BindActivity.this, R.string.toast_sms_success);
                smsCountDown.start();
                canSendSms = false;
            }

            @Override
            public void onError(Throwable e) {
                smsRequest = null;
                ToastUtil.showToast(BindActivity.this, e.getMessage());
            }

            @Override
            public void onFailure(String message) {
                smsRequest = null;
                ToastUtil.showToast(BindActivity.this, message);
            }
        }, phoneNum);
    }

    private void submitBind() {
        if (bindRequest != null) {
            return;
        }
        final String phoneNum = etPhone.getText().toString();
        if (!SpeedFormatter.isPhoneNumber(phoneNum)) {
            ToastUtil.showToast(BindActivity.this, R.string.toast_pn_format_error);
            return;
        }
        String smsCode = etSms.getText().toString();
        // Only exactly 4 characters pass; for example, "123" or "12345" show the format toast. The
        // characters are not checked to be digits.
        if (TextUtils.isEmpty(smsCode) || smsCode.length() != 4) {
            ToastUtil.showToast(BindActivity.this, R.string.toast_sms_format_error);
            return;
        }
        // Every callback below calls hideLoading, so the dialog closes on success, error and
        // failure.
        showLoadingDialog(false);
        final String channelId = ChannelUtil.getChannel(this);
        bindRequest = RemoteService.getInstance(this).bindPhone(new KResponse<UserEntity>() {
            @Override
            public void onSuccess(UserEntity user) {
                bindRequest = null;
                hideLoading();
                // On success the caller gets RESULT_OK with "bind.result" set to true and the
                // returned user under "user.result".
                Intent intent = new Intent();
                intent.putExtra("bind.result", true);
                intent.putExtra("user.result", user);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                bindRequest = null;
                hideLoading();
                ToastUtil.showToast(BindActivity.this, R.string.toast_net_error);
            }

            @Override
            public void onFailure(String message) {
                bindRequest = null;
                hideLoading();
                ToastUtil.showToast(BindActivity.this, message);
            }
        }, userId, phoneNum, smsCode, channelId);
    }

    /**
     * The extra key must match the "uid.extra" key read in initData.
     */
    public static Intent createIntent(Context context, String userId) {
        Intent intent = new Intent(context, BindActivity.class);
        intent.putExtra("uid.extra", userId);
        return intent;
    }

}
