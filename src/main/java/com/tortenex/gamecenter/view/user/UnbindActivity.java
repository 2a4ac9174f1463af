/*
 * Unbinds the phone number from the signed-in account after SMS verification. The caller passes
 * account and phone. loadData shows them and wires a send-code button with a 60 s cooldown, plus a
 * confirm button that reads the typed code and opens a warning dialog. Choosing the dialog's
 * BUTTON2 sends the unbind request with the current user id, phone and code. Success removes the
 * stored login, logs out, opens the login screen and finishes with RESULT_OK. Each request's call
 * field stays non-null while that request runs, which blocks duplicates.
 */
package com.tortenex.gamecenter.view.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.custom_view.CustomDialog;
import com.tortenex.gamecenter.util.AppPreferences;
import com.tortenex.gamecenter.util.LoginInfoManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.login.LoginActivity;
import com.tortenex.gamecenter.view.login.NotLoginHandler;
import com.tortenex.userinfolibrary.entity.CodeEntity;
import com.tortenex.userinfolibrary.entity.KResponse;
import com.tortenex.userinfolibrary.net.KCall;
import com.tortenex.userinfolibrary.net.RemoteService;

import java.util.ArrayList;

public class UnbindActivity extends CommonToolbarActivity {

    @Bind(R.id.phone_text_view)
    TextView phoneTextView;
    @Bind(R.id.code_layout)
    RelativeLayout mCodeLayout;
    @Bind(R.id.motify_btn)
    Button mMotifyBtn;
    @Bind(R.id.send_code)
    TextView mSendCode;
    @Bind(R.id.account_text_view)
    TextView accountTextView;
    @Bind(R.id.code_edit)
    EditText mCodeEdit;

    /**
     * False from a successful code request until the countdown ends, so no new code can be
     * requested within the 60 s.
     */
    private boolean canSendCode = true;
    private String phone,code,account;
    /**
     * Non-null while the matching request runs; every callback resets it so the button works
     * again.
     */
    private KCall sendCodeCall = null,unbindCall = null;
    private UnbindActivity activity;

    private CountDownTimer countDownTimer;
    private CustomDialog warningDialog;

    public static Intent createIntent(Context context,String account,String phone) {
        Intent intent = new Intent(context, UnbindActivity.class);
        intent.putExtra("ACCOUNT",account);
        intent.putExtra("PHONE",phone);
        return intent;
    }

    private void showWarningDialog(){
        warningDialog = new CustomDialog(this);
        warningDialog.setMessage(R.string.unbind_warning);
        warningDialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only BUTTON2 starts the request, and only when none is running. phone and code
                // are read from the fields at click time, so they hold the values set by loadData
                // and the confirm button even though the dialog is built first.
                if(which == DialogInterface.BUTTON2 && unbindCall==null){
                    unbindCall = RemoteService.getInstance(UnbindActivity.this).unbindPhone(new KResponse<ArrayList>(){
                        @Override
                        public void onSuccess(ArrayList entity) {
                            onUnbindSuccess(entity);
                        }

                        public void onUnbindSuccess(ArrayList accounts){
                            // Removes the saved login for the current user, marks the app as
                            // logged out and logs out before the login screen opens.
                            LoginInfoManager.INSTANCE.deleteLogin(App.getCurrentUser().getUid());
                            AppPreferences.getInstance(UnbindActivity.this).setLoggedIn(false);
                            NotLoginHandler.logout();
                            ToastUtil.showToast(UnbindActivity.this,"解绑成功！");
                            startActivity(LoginActivity.newIntent(UnbindActivity.this));
                            // Reset before finishing; RESULT_OK lets the caller see that the
                            // unbind went through.
                            unbindCall = null;
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(String msg) {
                            unbindCall = null;
                            ToastUtil.showToast(UnbindActivity.this,msg);
                        }

                        @Override
                        public void onError(Throwable e) {
                            unbindCall = null;
                            ToastUtil.showToast(UnbindActivity.this, R.string.toast_net_error);
                        }
                    },App.getCurrentUser().getUid(),phone,code);
                }
            }
        });
    }

    @Override
    protected void initData() {
        activity = this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unbind;
    }

    @Override
    protected void loadData() {
        ButterKnife.bind(this);
        // The dialog is only built here; the confirm button shows it later.
        showWarningDialog();
        phone = getIntent().getStringExtra("PHONE");
        account = getIntent().getStringExtra("ACCOUNT");
        // Masks the middle four of eleven digits: 13812345678 becomes 138****5678. Text without
        // eleven consecutive digits is shown unchanged.
        if(!TextUtils.isEmpty(phone)) phoneTextView.setText(
                "已绑手机号：" + phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        if(!TextUtils.isEmpty(account)) accountTextView.setText("我的账号："+account);
        // 60 s in total, ticking each second; the label shows whole seconds left, e.g. 45500 ms
        // remaining shows 45s.
        countDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendCode.setText(millisUntilFinished/1000 + "s");
            }

            @Override
            public void onFinish() {
                // Only the end of the countdown re-enables code requests.
                canSendCode = true;
                mSendCode.setText(R.string.text_get_sms);
            }
        };
        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendCodeCall == null && canSendCode) {
                    // Only the length is checked: a 10-digit phone is refused before any request
                    // is sent.
                    if (phone.length() != 11) {
                        ToastUtil.showToast(activity, "输入合法的手机号");
                    } else {
                        sendCodeCall = RemoteService.getInstance(activity).requestBindCode(new KResponse<CodeEntity>() {
                            @Override
                            public void onSuccess(CodeEntity entity) {
                                onCodeSuccess(entity);
                            }

                            public void onCodeSuccess(CodeEntity codeEntity) {
                                sendCodeCall = null;
                                // The countdown starts only after the server accepts the request.
                                // Failures leave canSendCode true, so the user can retry at once.
                                countDownTimer.start();
                                canSendCode = false;
                                ToastUtil.showToast(UnbindActivity.this, R.string.toast_sms_success);
                            }

                            @Override
                            public void onError(Throwable e) {
                                sendCodeCall = null;
                                ToastUtil.showToast(UnbindActivity.this, R.string.toast_net_error);
                            }

                            @Override
                            public void onFailure(String msg) {
                                sendCodeCall = null;
                                ToastUtil.showToast(UnbindActivity.this, msg);
                            }
                        }, phone);
                    }
                }
            }
        });
        mMotifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is captured here and reused by the dialog's request; empty input never
                // opens the dialog.
                code = mCodeEdit.getText().toString();
                if (code.length() == 0) {
                    ToastUtil.showToast(activity, "验证码不能为空");
                } else {
                    warningDialog.show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes, so its window is not left attached to a destroyed
        // activity.
        if(warningDialog.isShowing()) warningDialog.dismiss();
        super.onDestroy();
    }
}
