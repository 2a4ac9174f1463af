/*
 * Runs the login screen, which signs a user in either by account and password or by phone and a
 * four-digit SMS code, chosen by loginMode. The recent logins from LoginInfoManager feed a popup
 * dropdown and pre-fill the input fields through selectedLoginInfo. A login request goes through
 * RemoteService. A bound account is saved and the screen finishes in onLoginSuccess, while an
 * unbound one caches the entered credentials and opens BindActivity, whose result (request code 0)
 * completes the same success path. Registration (request code 1) also leads into BindActivity, and
 * smsCall and loginCall keep at most one request of each kind in flight until onDestroy cancels
 * them.
 */
package com.tortenex.gamecenter.view.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.adapter.ItemDecoration.DividerItemDecoration;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.LoginInfo;
import com.tortenex.gamecenter.bean.event.LoginEvent;
import com.tortenex.gamecenter.util.AppPreferences;
import com.tortenex.gamecenter.util.LoginInfoManager;
import com.tortenex.gamecenter.util.RechargeGuide;
import com.tortenex.gamecenter.util.SpeedFormatter;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.login.adapter.DropDownAdapter;
import com.tortenex.userinfolibrary.entity.CodeEntity;
import com.tortenex.userinfolibrary.entity.KResponse;
import com.tortenex.userinfolibrary.entity.LoginEntity;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.net.KCall;
import com.tortenex.userinfolibrary.net.RemoteService;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面<br>
 * 管理用户登录 <p>
 * <p/>
 * 登录 ==> {@code LoginEvent} <br>
 */
public class LoginActivity extends CommonToolbarActivity implements
        View.OnClickListener, TagAliasCallback,
        DropDownAdapter.OnDeleteListener,
        DropDownAdapter.OnItemClickListener
{

    /**
     * These fields are filled by the view binder when initViews calls ButterKnife.bind, and they
     * must not be used before that.
     */
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.et_sms)
    EditText etSms;

    @Bind(R.id.iv_account_dropdown)
    ImageView ivAccountDropdown;
    @Bind(R.id.iv_phone_dropdown)
    ImageView ivPhoneDropdown;
    @Bind(R.id.iv_pwd_switch)
    ImageView ivPwdSwitch;

    @Bind(R.id.layout_account)
    LinearLayout layoutAccount;
    @Bind(R.id.layout_sms)
    LinearLayout layoutSms;

    @Bind(R.id.login_button)
    Button loginButton;

    @Bind(R.id.tv_get_sms)
    TextView tvGetSms;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.tv_switch_account)
    TextView tvSwitchAccount;
    @Bind(R.id.tv_switch_sms)
    TextView tvSwitchSms;

    /**
     * Popup that lists recent logins; it is built once in initDropDown and shown under etAccount
     * from either dropdown arrow.
     */
    private PopupWindow dropDownWindow;
    private DropDownAdapter dropDownAdapter;
    /**
     * Recent logins from LoginInfoManager, loaded in initVariables and reloaded after each
     * deletion; the code calls size() on it without a null check.
     */
    private List<LoginInfo> loginInfoList;
    /**
     * The record whose values fill the fields: the first recent login at start, then whichever
     * entry is picked in the dropdown, or null when there are none.
     */
    private LoginInfo selectedLoginInfo;

    /**
     * Credentials kept while the bind screen is open so the bind result can store them; they
     * survive activity recreation through onSaveInstanceState.
     */
    private String savedAccount;
    private String savedPassword;
    private String savedSms;
    private String savedOpenid;

    private boolean smsInProgress = false;
    // 0: 账号登录, 1: 验证码登录
    private int loginMode = 0;
    /**
     * Non-null while an SMS or login request is pending; every callback path resets it to null,
     * which allows the action again.
     */
    private KCall smsCall;
    private KCall loginCall;

    /**
     * False from a successful SMS request until the countdown ends, which blocks new requests
     * during that window.
     */
    private boolean smsCodeAvailable = true;
    /**
     * 验证码倒计时
     */
    private CountDownTimer smsCountDownTimer;

    /**
     * 记录登录类型
     */
    private int loginType = 0;

    /**
     * Builds a plain launch intent, and this screen reads no extras from it.
     */
    public static Intent newIntent(Context context)
    {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_login;
    }

    //登录成功
    private void onLoginSuccess(UserEntity userEntity)
    {

        // Marks the app as bound and stores the user first; the guide check below then reads the
        // current user through App.
        App.setBinded(true);
        App.saveUser(userEntity);

        // Registers the user's uid as the push alias; the outcome arrives in gotResult, which
        // ignores it.
        JPushInterface.setAlias(this, userEntity.getUid(), this);

        EventBus.getDefault().post(new LoginEvent()); //通知其他登录相关事件
        AppPreferences.getInstance(this).setLoggedIn(true);

        //判断是否显示引导
        if ("1".equals(App.getCurrentUser().getGuide()))
        {
            // The recharge guide is enabled only when the user's guide flag is the string "1" and
            // the guide has not been shown before.
            if (!RechargeGuide.INSTANCE.isGuideShown(LoginActivity
                    .this))
            {
                RechargeGuide.INSTANCE.enableGuide(LoginActivity.this);
            }
        }

        // Closes the login screen only after the event has been posted and the logged-in flag has
        // been set.
        finish();
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags)
    {
    }

    //启动绑定账号界面
    private void startBindActivity(String uid)
    {
        // Request code 0 routes the bind result back to the bind branch of onActivityResult.
        Intent intent = BindActivity.createIntent(this, uid);
        startActivityForResult(intent, 0);
    }

    /**
     * Passes every credential to LoginInfoManager; password or sms may be null, depending on which
     * mode produced them.
     */
    private void saveLoginInfo(String uid, String phone, String account,
                               String password,
                               String sms, String openid, int loginType)
    {
        LoginInfoManager.INSTANCE.saveLogin(uid, phone, account, password, sms, openid, loginType);
    }

    //切换登录模式
    private void switchLoginMode(int mode)
    {
        // Returning early on the current mode keeps a repeated tap from refilling the fields and
        // overwriting what the user typed.
        if (mode == loginMode)
            return;
        loginMode = mode;
        // Mode 0 shows the account panel and highlights the account tab, and mode 1 shows the SMS
        // panel and highlights the SMS tab. Any other value changes loginMode but leaves every
        // view as it was.
        switch (loginMode)
        {
            case 0:
                //账号登录模式
                layoutAccount.setVisibility(View.VISIBLE);
                layoutSms.setVisibility(View.GONE);
                //设置选项切换按钮样式
                tvSwitchAccount
                        .setBackgroundResource(R.drawable.login_switch_bg_sel);
                tvSwitchAccount.setTextColor(Color.parseColor("#333333"));
                tvSwitchSms.setBackgroundResource(R.color.transparent);
                tvSwitchSms.setTextColor(Color.parseColor("#999999"));
                break;
            case 1:
                //验证码登录模式
                layoutAccount.setVisibility(View.GONE);
                layoutSms.setVisibility(View.VISIBLE);
                //设置选项切换按钮样式
                tvSwitchAccount.setBackgroundResource(R.color.transparent);
                tvSwitchAccount.setTextColor(Color.parseColor("#999999"));
                tvSwitchSms.setBackgroundResource(R.drawable.login_switch_bg_sel);
                tvSwitchSms.setTextColor(Color.parseColor("#333333"));
                break;
        }

        // Refills the newly shown panel from selectedLoginInfo, if a record is selected.
        fillLoginFields(loginMode);
    }

    /**
     * Replaces the list reference rather than updating the old list, so the adapter must be handed
     * the new list afterward, as onDelete does.
     */
    private void loadLoginInfoList()
    {
        loginInfoList = LoginInfoManager.INSTANCE.getRecentLogins();
    }

    private void initDropDown()
    {
        // Inflated with a null parent because the view becomes the popup's own content.
        View content = LayoutInflater.from(this).inflate(R.layout.view_drop_down,
                null);
        dropDownAdapter = new DropDownAdapter();
        dropDownAdapter.setItemClickListener(this);
        dropDownAdapter.setDeleteListener(this);
        RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id
                .user_info_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                1, R.color.line, false, false));
        recyclerView.setAdapter(dropDownAdapter);
        dropDownAdapter.setData(loginInfoList);
        dropDownWindow = new PopupWindow(content, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background drawable, together with the focusable and outside-touchable flags,
        // lets a tap outside the popup dismiss it.
        dropDownWindow.setBackgroundDrawable(new BitmapDrawable());
        dropDownWindow.setFocusable(true);
        dropDownWindow.setOutsideTouchable(true);
        dropDownWindow.update();

        dropDownWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
            }
        });
        // Runs after the adapter has the list, so the first recent login pre-fills the account
        // fields at start.
        fillFirstLoginInfo();
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        // Binding must come before the listener calls below, because they read the bound fields.
        ButterKnife.bind(this);

        tvSwitchAccount.setOnClickListener(this);
        tvSwitchSms.setOnClickListener(this);

        tvGetSms.setOnClickListener(this);

        loginButton.setOnClickListener(this);

        ivPwdSwitch.setOnClickListener(this);

        ivAccountDropdown.setOnClickListener(this);
        ivPhoneDropdown.setOnClickListener(this);

        tvRegister.setOnClickListener(this);

        // Expects loginInfoList to be loaded already by initVariables.
        initDropDown();

        // Counts down 60 seconds in one-second ticks; for example, a tick at 59400 ms left shows
        // "59s". onFinish restores the button text and allows SMS requests again.
        smsCountDownTimer = new CountDownTimer(60000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {

                tvGetSms.setText(millisUntilFinished / 1000 + "s后重新发送");
            }

            @Override
            public void onFinish()
            {
                smsCodeAvailable = true;
                tvGetSms.setText(R.string.text_get_sms);
            }
        };
    }

    @Override
    protected void initVariables()
    {
        loadLoginInfoList();
    }

    @Override
    protected void initListener()
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data)
    {
        // Handles two request codes, 1 from RegisterActivity and 0 from BindActivity, and passes
        // any other code to the base class.
        switch (requestCode)
        {
            case 1:
                //注册
                if (resultCode == RESULT_OK)
                {
                    // Registration returns the new user and its password; the password is cached
                    // so the later bind result can store it.
                    UserEntity entity = data.getParcelableExtra
                            ("userEntity.result");
                    savedPassword = data.getStringExtra
                            ("pwd.result");
                    startBindActivity(entity.getUid());
                }
                break;
            case 0:
                //绑定
                if (resultCode == RESULT_OK)
                {
                    // A successful bind needs both RESULT_OK and a true bind.result; if
                    // bind.result is false, nothing is saved and the screen stays open.
                    boolean bindResult = data.getBooleanExtra
                            ("bind.result", false);

                    UserEntity user = data
                            .getParcelableExtra("user.result");
                    if (bindResult)
                    {
                        // Stores the bound user's phone and name together with the credentials
                        // cached before the bind screen opened, using the loginType field.
                        saveLoginInfo(user.getUid(), user.getCellphone(), user
                                .getUsername(), savedPassword,
                                savedSms, savedOpenid, loginType);

                        onLoginSuccess(user);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void requestSmsCode()
    {
        // Skips the request while one is pending or the countdown is running, so repeated taps
        // send only one request.
        if (smsCall != null || !smsCodeAvailable)
            return;
        String phone = etPhone.getText().toString();
        // An invalid phone number only shows a toast, and no request is made.
        if (!SpeedFormatter.isPhoneNumber(phone))
        {
            ToastUtil.showToast(LoginActivity.this,
                    R.string.toast_pn_format_error);
        }
        else
        {
            // The response object routes onSuccess to onCodeSuccess, casting the result to
            // CodeEntity. Every path clears smsCall first so that a new request can be made.
            smsCall = RemoteService.getInstance(this)
                    .requestSmsCode(new
                                            KResponse.SimpleKResponse()
                                    {
                                        public void onCodeSuccess(CodeEntity
                                                                          codeEntity)
                                        {
                                            smsCall = null;
                                            // 使用之前沿用的倒计时
                                            smsCountDownTimer.start();
                                            // Blocks new requests until the timer's onFinish sets
                                            // this back to true.
                                            smsCodeAvailable = false;
                                            ToastUtil.showToast(LoginActivity
                                                            .this,
                                                    R.string.toast_sms_success);
                                        }

                                        @Override
                                        public void onError(Throwable e)
                                        {
                                            smsCall = null;
                                            ToastUtil.showToast(LoginActivity
                                                            .this,
                                                    R.string.toast_net_error);
                                        }

                                        @Override
                                        public void onFailure(String reason)
                                        {
                                            smsCall = null;
                                            ToastUtil.showToast(LoginActivity
                                                    .this, reason);
                                        }

                                        @Override
                                        public void onSuccess(Object result)
                                        {
                                            onCodeSuccess((CodeEntity) result);
                                        }
                                    }, phone);
        }
    }

    private void doLogin()
    {

        // Ignores taps while a login request is pending.
        if (loginCall != null)
            return;

        final String account;
        // The identifier comes from the account field in mode 0 and from the phone field in mode
        // 1.
        if (loginMode == 0)
            account = etAccount.getText().toString();
        else
            account = etPhone.getText().toString();
        if (TextUtils.isEmpty(account))
        {
            ToastUtil.showToast(LoginActivity.this,
                    R.string.toast_name_empty);
            return;
        }

        String password = etPwd.getText().toString();
        final String sms = etSms.getText().toString();

        final String loginSms;
        if (loginMode == 0)
        {
            if (TextUtils.isEmpty(password))
            {
                ToastUtil.showToast(LoginActivity.this,
                        R.string.toast_pwd_empty);
                return;
            }
            loginSms = null;
        }
        else
        {
            // The SMS code must be exactly four characters: "123" and "12345" are rejected, and
            // "1234" passes.
            if (TextUtils.isEmpty(sms) || sms.length() != 4)
            {
                ToastUtil
                        .showToast(LoginActivity.this,
                                R.string.toast_sms_format_error);
                return;
            }
            // 验证码登录不提交密码
            password = null;
            loginSms = sms;
        }

        // Every callback path hides this loading dialog again.
        showLoadingDialog(false);
        // These final copies exist because the anonymous callback reads them.
        final String loginPassword = password;
        // The last two arguments are fixed strings passed unchanged to the login request.
        loginCall = RemoteService
                .getInstance(LoginActivity.this)
                .login(new KResponse.SimpleKResponse()
                {
                    public void onLoginResult(LoginEntity loginEntity)
                    {
                        hideLoading();
                        loginCall = null;
                        // A bound account is saved with login type 1 and the screen finishes.
                        // Otherwise the entered values are cached and the bind screen opens with
                        // the returned uid, and the flow finishes through onActivityResult.
                        if (loginEntity.isBinded())
                        {
                            saveLoginInfo(loginEntity.getArr().getUid(),
                                    loginEntity.getArr().getCellphone(),
                                    loginEntity.getArr().getUsername(), loginPassword,
                                    loginSms, "", 1);
                            onLoginSuccess(loginEntity
                                    .getArr());
                        }
                        else
                        {
                            // 缓存账号密码等, 绑定后会用到
                            savedAccount = account;
                            savedPassword = loginPassword;
                            savedSms = loginSms;
                            startBindActivity(loginEntity.getArr()
                                    .getUid());
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        ToastUtil.showToast(LoginActivity.this,
                                R.string.toast_net_error);
                        hideLoading();
                        loginCall = null;
                    }

                    @Override
                    public void onFailure(String reason)
                    {
                        ToastUtil.showToast(LoginActivity.this,
                                reason);
                        hideLoading();
                        loginCall = null;
                    }

                    @Override
                    public void onSuccess(Object result)
                    {
                        // Casts the result to LoginEntity and hands it to onLoginResult.
                        onLoginResult((LoginEntity) result);
                    }
                }, account, loginPassword, loginSms,
                        "0", "2");
    }


    //填充第一条登录信息
    private void fillFirstLoginInfo()
    {
        // With no recent logins, selectedLoginInfo stays null and the fields stay empty.
        if (loginInfoList.size() > 0)
        {
            selectedLoginInfo = loginInfoList.get(0);
            // Fills the account panel (mode 0), whatever loginMode is.
            fillLoginFields(0);
        }
    }



    /**
     * The parameter shadows the field, so the argument decides which panel is filled. Both
     * branches also set etSms and etPwd from the record.
     */
    public void fillLoginFields(int loginMode)
    {
        if (loginMode == 1)
        {
            if (selectedLoginInfo != null)
            {
                etPhone.setText(selectedLoginInfo.getPhone());
                etSms.setText(selectedLoginInfo.getSms());
                etPwd.setText(selectedLoginInfo.getPwd());
            }
        }
        else
        {
            if (selectedLoginInfo != null)
            {
                etAccount.setText(selectedLoginInfo.getAccount());
                etSms.setText(selectedLoginInfo.getSms());
                etPwd.setText(selectedLoginInfo.getPwd());
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches by comparing the clicked view's identity against the bound views.
        if (v == tvGetSms)
        {
            requestSmsCode();
        }
        else if (v == loginButton)
        {
            doLogin();
        }
        else if (v == tvSwitchAccount)
        {
            switchLoginMode(0);
        }
        else if (v == tvSwitchSms)
        {
            switchLoginMode(1);
        }
        else if (v == ivAccountDropdown || v == ivPhoneDropdown)
        {
            // No dropdown opens when there are no recent logins.
            if (loginInfoList.size() == 0)
                return;
            // Tells the adapter which mode's values to show before the popup opens.
            dropDownAdapter.setLoginType(this.loginMode);
            if (dropDownWindow.isShowing())
                dropDownWindow.dismiss();
            // Both dropdown arrows anchor the popup under etAccount.
            dropDownWindow.showAsDropDown(etAccount);
        }
        else if (v == tvRegister)
        {
            // Request code 1 sends the registration result to onActivityResult.
            startActivityForResult(new Intent(LoginActivity.this,
                    RegisterActivity.class), 1);
        }
        else if (v == ivPwdSwitch)
        {
            // Masking with TYPE_MASK_VARIATION isolates the variation bits, so the check holds
            // whatever class flag is set. A visible password switches to hidden, and anything else
            // switches to visible.
            if ((etPwd.getInputType()
                    & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            {
                etPwd
                        .setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivPwdSwitch.setImageResource(R.drawable.pwd_switch_close);
            }
            else
            {
                etPwd
                        .setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivPwdSwitch.setImageResource(R.drawable.pwd_switch);
            }
            // Puts the cursor back at the end of the text after the input type changes.
            etPwd.setSelection(etPwd.getText().length());
        }
    }

    @Override
    public void onItemClick(LoginInfo loginInfo, int position)
    {
        // In SMS mode only the phone and SMS fields are filled; in account mode only the account
        // and password fields.
        dropDownWindow.dismiss();
        selectedLoginInfo = loginInfo;
        if (loginMode == 1)
        {
            etPhone.setText(loginInfo.getPhone());
            etSms.setText(loginInfo.getSms());
        }
        else
        {
            etAccount.setText(loginInfo.getAccount());
            etPwd.setText(loginInfo.getPwd());
        }
    }

    @Override
    public void onDelete(LoginInfo loginInfo, int position)
    {
        dropDownWindow.dismiss();
        // Reloads from LoginInfoManager after deleting, so the dropdown shows the refreshed list.
        loginInfo.delete();
        loadLoginInfoList();
        dropDownAdapter.setData(loginInfoList);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy()
    {
        // Stops the countdown so no tick writes to tvGetSms after destruction, then cancels any
        // pending request and clears its field.
        smsCountDownTimer.cancel();
        if (smsCall != null)
        {
            if (!smsCall.isCanceled())
                smsCall.cancel();
            smsCall = null;
        }
        if (loginCall != null)
        {
            if (!loginCall.isCanceled())
                loginCall.cancel();
            loginCall = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Restores the cached bind-flow credentials, using the same keys that onSaveInstanceState
        // writes.
        savedAccount = savedInstanceState.getString("account.save");
        savedPassword = savedInstanceState.getString("pwd.save");
        savedSms = savedInstanceState.getString("sms.save");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Keeps the bind-flow credentials across activity recreation.
        outState.putString("account.save", savedAccount);
        outState.putString("pwd.save", savedPassword);
        outState.putString("sms.save", savedSms);
        super.onSaveInstanceState(outState);
    }
}
