/*
 * Lets the user change their password in one of two modes, picked by App.isBinded(). In the bound
 * mode, the account field takes an 11-digit phone number and the send-code view requests a reset
 * code, then starts a 60-second countdown. The new password typed in pw2 is then sent with that
 * code, and pw1 is hidden. Otherwise, the account field takes the old password, and pw1 and pw2
 * hold the new password and its confirmation. Every request goes through the shared RemoteService,
 * and every outcome is shown as a toast.
 */
package com.tortenex.gamecenter.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.userinfolibrary.entity.CodeEntity;
import com.tortenex.userinfolibrary.entity.KResponse;
import com.tortenex.userinfolibrary.net.RemoteService;

public class MotifyPwActivity extends CommonToolbarActivity {

    @Bind(R.id.code_edit)
    EditText codeEdit;
    @Bind(R.id.send_code)
    TextView sendCode;
    @Bind(R.id.code_layout)
    RelativeLayout codeLayout;
    @Bind(R.id.account_text_view)
    TextView accountTextView;
    @Bind(R.id.account)
    EditText account;
    @Bind(R.id.pw_1)
    EditText pw1;
    @Bind(R.id.pw_2)
    EditText pw2;
    @Bind(R.id.motify_btn)
    Button motifyBtn;
    /**
     * Held so the anonymous listeners and callbacks can pass the activity as the toast context.
     */
    private MotifyPwActivity activity;
    private RemoteService remoteService;

    @Override
    protected void initService() {
        activity = this;
        remoteService = RemoteService.getInstance(this);
    }

    /**
     * The account travels under the "ACCOUNT" key, which initViews reads back for the account
     * label, so both places must use the same key.
     */
    public static Intent createIntent(Context context, String account) {
        Intent intent = new Intent(context, MotifyPwActivity.class);
        intent.putExtra("ACCOUNT", account);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_motify_pw;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        accountTextView.setText("我的账号：" + getIntent().getStringExtra("ACCOUNT"));
        if (App.isBinded()) {
            account.setHint("输入手机号");
            account.setInputType(InputType.TYPE_CLASS_PHONE);
            codeEdit.setHint("输入验证码");
            codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            pw2.setHint("输入新密码(8-12位)");
            pw2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            codeLayout.setVisibility(View.VISIBLE);
            pw1.setVisibility(View.GONE);
            sendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in order: empty input first, then length. The length must be
                    // exactly 11, so a 10-character entry shows the second toast.
                    if (account.getText().toString().equals("")) {
                        ToastUtil.showToast(activity, "手机号不可为空");
                    } else if (account.getText().toString().length() != 11) {
                        ToastUtil.showToast(activity, "请输入11位手机号");
                    } else {
                        // The button is disabled and the countdown started before the request goes
                        // out. It therefore stays disabled for the full 60 seconds even if the
                        // request fails, until onFinish re-enables it.
                        sendCode.setEnabled(false);
                        countDownTimer.start();

                        // Only the phone number is sent. onSuccess casts the result to CodeEntity
                        // and hands it to showCodeSent, which shows a toast without reading the
                        // entity.
                        remoteService.requestResetCode(new KResponse() {
                            public void showCodeSent(CodeEntity codeEntity) {
                                ToastUtil.showToast(activity, "发送成功");
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtil.showToast(activity, msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToast(activity, "链接服务器失败");
                            }

                            @Override
                            public void onSuccess(Object result) {
                                showCodeSent((CodeEntity) result);
                            }
                        }, account.getText().toString());
                    }
                }
            });
        } else {
            account.setHint("输入原密码");
            account.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pw1.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
            pw1.setHint("输入新密码");
            pw1.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pw2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pw2.setHint("确认新密码");
        }

        motifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.isBinded()) {
                    // The submit listener checks the mode flag again rather than remembering the
                    // choice made above. The bound-mode checks run in order: phone, code, new
                    // password, then pw2's length must be 8 to 12 inclusive, so 7 characters are
                    // rejected and 12 accepted.
                    if (account.getText().toString().equals("")) {
                        ToastUtil.showToast(activity, "手机号不可为空");
                    } else if (codeEdit.getText().toString().equals("")) {
                        ToastUtil.showToast(activity, "验证码不可为空");
                    } else if (pw2.getText().toString().equals("")) {
                        ToastUtil.showToast(activity, "新密码不可为空");
                    } else if (!(pw2.getText().toString().length() >= 8
                            && pw2.getText().toString().length() <= 12)) {
                        ToastUtil.showToast(activity, "密码必须为8-12位");
                    } else {
                        // The phone number is not part of this request: it carries the current
                        // user's uid, the code and pw2. On success the screen closes, and on
                        // failure it stays open so the user can retry.
                        remoteService.modifyPassword(new KResponse() {
                            public void onPasswordChanged(String result) {
                                ToastUtil.showToast(activity, "修改成功");
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtil.showToast(activity, msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToast(activity, "链接服务器失败");
                            }

                            @Override
                            public void onSuccess(Object result) {
                                onPasswordChanged((String) result);
                            }
                        }, App.getCurrentUser().getUid(), codeEdit.getText().toString(), pw2.getText().toString());
                    }
                } else {
                    // Any empty field stops the change first. Then pw1 must be 8 to 12 characters,
                    // and pw2 must equal pw1 exactly, so pw2 needs no length check of its own.
                    if (account.getText().toString().equals("")
                            || pw1.getText().toString().equals("") ||
                            pw2.getText().toString().equals("")) {
                        ToastUtil.showToast(activity, "账号或密码不可为空");
                    } else if (!(pw1.getText().toString().length() >= 8
                            && pw1.getText().toString().length() <= 12)) {
                        ToastUtil.showToast(activity, "密码必须为8-12位");
                    } else if (!pw1.getText().toString().equals(pw2.getText().toString())) {
                        ToastUtil.showToast(activity, "两次密码不一致");
                    } else {
                        // Sends the uid, the old password taken from the account field, and the
                        // new password from pw1. pw2 served only as the confirmation.
                        remoteService.changePassword(new KResponse() {
                            public void onPasswordChanged(String result) {
                                ToastUtil.showToast(activity, "修改成功");
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtil.showToast(activity, msg);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToast(activity, "链接服务器失败");
                            }

                            @Override
                            public void onSuccess(Object result) {
                                onPasswordChanged((String) result);
                            }
                        }, App.getCurrentUser().getUid(), account.getText().toString(), pw1.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Created as an instance field at construction, so it already exists when the send-code
     * listener calls start(). onTick shows the whole seconds left by integer division, e.g. 42500
     * ms remaining displays 42.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            sendCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            sendCode.setText("发送验证码");
            sendCode.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops pending ticks or onFinish from touching sendCode after the
        // activity is destroyed.
        countDownTimer.cancel();

    }
}
