/*
 * A registration screen where the user enters an account name and password and ticks the agreement
 * box. The register button has a click listener only while the account field is non-empty and the
 * box is ticked. On click, the inputs are validated and sent through RemoteService.login. On
 * success, the login data and typed password are returned to the caller with RESULT_OK and the
 * screen closes. On failure, a toast is shown and another attempt is allowed.
 */
package com.tortenex.gamecenter.view.login;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.util.InputValidator;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.protocol.ProtocolActivity;
import com.tortenex.userinfolibrary.entity.KResponse;
import com.tortenex.userinfolibrary.entity.LoginEntity;
import com.tortenex.userinfolibrary.net.KCall;
import com.tortenex.userinfolibrary.net.RemoteService;

/**
 * 注册Activity
 */
public class RegisterActivity extends CommonToolbarActivity implements View.OnClickListener {

    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.iv_pwd_switch)
    ImageView ivPwdSwitch;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.cb_register)
    CheckBox cbRegister;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;
    @Bind(R.id.register_btn)
    Button registerBtn;
    /**
     * Copied from the fields on each register tap. The password is kept so the success callback
     * can put it into the result intent.
     */
    private String account;
    private String password;
    private boolean registerFlag = false;
    @Bind(R.id.layout_account)
    LinearLayout layoutAccount;

    @Override
    protected void initService() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        tvAgreement.setOnClickListener(this);
        // Html.fromHtml turns the u tag into underlined text, and tapping this view opens
        // ProtocolActivity through onClick.
        tvAgreement.setText(Html.fromHtml("我已阅读并<u>《示例应用用户协议》</u>"));
        ivPwdSwitch.setOnClickListener(this);

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit, so clearing the field removes the button's listener
                // at once.
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cbRegister.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {    //设置一个监听器
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateRegisterButton();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pwd_switch:
                // TYPE_MASK_VARIATION isolates the variation bits, so this branch runs when the
                // password is currently shown.
                if ((etPwd.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivPwdSwitch.setImageResource(R.drawable.pwd_switch_close);
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivPwdSwitch.setImageResource(R.drawable.pwd_switch);
                }
                // Puts the cursor back at the end of the text after the input type change.
                etPwd.setSelection(etPwd.getText().length());
                break;
            case R.id.tv_agreement:
                startActivity(ProtocolActivity.createIntent(this));
                break;
            // This case runs only while updateRegisterButton has attached the listener. The
            // username rule is checked before the password length, and the request is sent only
            // when both pass.
            case R.id.register_btn:
                account = etAccount.getText().toString();
                password = etPwd.getText().toString();
                if (!InputValidator.isValidUsername(account)) {
                    ToastUtil.showToast(this, "新账号需字母开头长度为6到16位");
                } else if (!InputValidator.isValidPassword(password)) {
                    ToastUtil.showToast(this, "密码长度需8到12位");
                } else {
                    requestLogin();
                }
                break;
        }
    }

    private KCall loginCall;

    private void requestLogin() {
        // loginCall is non-null while a request is in flight, so repeated taps are ignored until a
        // callback clears it. The success, failure and error callbacks all set it back to null.
        if (loginCall == null) {
            showLoadingDialog(false);
            loginCall = RemoteService.getInstance(this).login(new KResponse.SimpleKResponse() {
                                                                  public void onLoginSuccess(LoginEntity loginEntity) {
                                                                      hideLoading();
                                                                      loginCall = null;
                                                                      // Reuses the launching intent as the result data,
                                                                      // adding the entity's arr under "userEntity.result"
                                                                      // and the password under "pwd.result".
                                                                      Intent intent = getIntent();
                                                                      intent.putExtra("userEntity.result", loginEntity.getArr());
                                                                      intent.putExtra("pwd.result", password);
                                                                      setResult(RESULT_OK, intent);
                                                                      finish();
                                                                  }

                                                                  @Override
                                                                  public void onFailure(String msg) {
                                                                      ToastUtil.showToast(RegisterActivity.this, msg);
                                                                      hideLoading();
                                                                      loginCall = null;
                                                                  }

                                                                  @Override
                                                                  public void onError(Throwable e) {
                                                                      ToastUtil.showToast(RegisterActivity.this, R.string.toast_net_error);
                                                                      hideLoading();
                                                                      loginCall = null;
                                                                  }

                                                                  @Override
                                                                  public void onSuccess(Object result) {
                                                                      onLoginSuccess((LoginEntity) result);
                                                                  }
                                                              },
                    account, password, "", "0", "1");
        }
    }

    /**
     * Enables the button by attaching this activity as its listener and swapping the background,
     * or disables it by removing the listener. It is called only from the text watcher and the
     * checkbox listener, so the button gets no listener here until one of those first fires.
     */
    private void updateRegisterButton() {
        if (TextUtils.isEmpty(etAccount.getText()) || !cbRegister.isChecked()) {
            registerBtn.setOnClickListener(null);
            registerBtn.setBackgroundResource(R.drawable.bg_register_unable);
        } else {
            registerBtn.setOnClickListener(this);
            registerBtn.setBackgroundResource(R.drawable.bg_register_able);
        }
    }

}
