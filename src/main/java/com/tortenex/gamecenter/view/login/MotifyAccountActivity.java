/*
 * Lets the current user change the account name and password. The form is checked locally, then a
 * single modifyAccount request is sent with the current user's uid. On success, the new name is
 * put into the launching intent as RESULT_ACCOUNT and returned with RESULT_OK. Errors and failures
 * show a toast and leave the form open. Views are bound in initListener, so clicks work only after
 * it has run.
 */
package com.tortenex.gamecenter.view.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.util.InputValidator;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.userinfolibrary.entity.KResponse;
import com.tortenex.userinfolibrary.net.KCall;
import com.tortenex.userinfolibrary.net.RemoteService;

import java.util.ArrayList;

public class MotifyAccountActivity extends CommonToolbarActivity implements
        View.OnClickListener
{

    @Bind(R.id.new_account)
    EditText newAccount;
    @Bind(R.id.new_pw)
    EditText newPw;
    @Bind(R.id.confirm_pw)
    EditText confirmPw;
    @Bind(R.id.motify_btn)
    Button motifyBtn;

    /**
     * Non-null while a request is pending; every callback clears it so the form can be submitted
     * again.
     */
    private KCall modifyCall = null;


    public static Intent newIntent(Context context)
    {
        return new Intent(context, MotifyAccountActivity.class);
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_motify_account;
    }

    @Override
    protected void initListener()
    {
        // Binding happens here so the listener can be attached to the bound button.
        ButterKnife.bind(this);
        motifyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v == motifyBtn)
        {
            String newAccoutntText = newAccount.getText().toString();
            String newPwText = newPw.getText().toString();
            String confirmPwText = confirmPw.getText().toString();

            // Checks run in order and stop at the first failure: the name, then the password
            // length, then the match. The length must be 8 to 12 inclusive, so 7 or 13 characters
            // are rejected while 8 and 12 pass.
            if (!InputValidator.isValidUsername(newAccoutntText))
            {
                ToastUtil.showToast(this, "新账号需字母开头长度为6到16位");
            }
            else if (newPwText.length() < 8 || newPwText.length() > 12)
            {
                ToastUtil.showToast(this, "密码长度需8到12位");
            }
            else if (!newPwText.equals(confirmPwText))
            {
                ToastUtil.showToast(this, "两次密码不一致");
            }
            else
            {
                requestAccountChange(newAccoutntText, newPwText, confirmPwText);
            }

        }
    }

    private void requestAccountChange(String newUserName, String newPwd,
                                      String confirmPwd)
    {
        // Ignores the submission while a request is pending.
        if (modifyCall == null)
        {
            modifyCall = RemoteService.getInstance(this).modifyAccount(new KResponse()
            {
                public void onModifySuccess(ArrayList list)
                {
                    modifyCall = null;
                    ToastUtil.showToast(MotifyAccountActivity.this, "修改成功");
                    // Reuses the launching intent to carry RESULT_ACCOUNT back to the caller.
                    Intent intent = getIntent();
                    intent.putExtra("RESULT_ACCOUNT", newUserName);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(Throwable throwable)
                {
                    modifyCall = null;
                    ToastUtil.showToast(MotifyAccountActivity.this, R.string
                            .toast_net_error);
                }

                @Override
                public void onFailure(String result)
                {
                    modifyCall = null;
                    ToastUtil.showToast(MotifyAccountActivity.this, result);
                }

                @Override
                public void onSuccess(Object result)
                {
                    // Casts the result to ArrayList and hands it to onModifySuccess, which does
                    // not read the list.
                    onModifySuccess((ArrayList) result);
                }
            }, App.getCurrentUser().getUid(), newUserName, newPwd, confirmPwd);
        }
    }
}
