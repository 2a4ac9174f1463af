/*
 * Copies the login screen's widgets from a layout source into the matching fields of a
 * LoginActivity, and clears them again afterward. bind must run before the activity reads any of
 * these fields. unbind sets every one of the same fourteen fields back to null, so the activity
 * stops holding the views.
 */
package com.tortenex.gamecenter.view.login;

import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;

/**
 * The bound T lets the same binder fill any LoginActivity subtype, because every field is reached
 * through T.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity>
    implements ButterKnife.ViewBinder<T>
{

    /**
     * Each field follows the same two-step pattern. findRequiredView looks up the id in source and
     * fails with the quoted field name if the id is absent. castView then converts the found view
     * to the field's declared type, again naming the field if the cast fails. Because every lookup
     * is required, a layout that lacks any of these ids stops binding at that field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T activity, Object source)
    {
        activity.tvSwitchAccount = finder.castView(finder.findRequiredView(source, R.id.tv_switch_account,
                "field 'tvSwitchAccount'"), R.id.tv_switch_account, "field 'tvSwitchAccount'");
        activity.tvSwitchSms = finder.castView(finder.findRequiredView(source, R.id.tv_switch_sms,
                "field 'tvSwitchSms'"), R.id.tv_switch_sms, "field 'tvSwitchSms'");
        activity.etAccount = finder.castView(finder.findRequiredView(source, R.id.et_account,
                "field 'etAccount'"), R.id.et_account, "field 'etAccount'");
        activity.etPwd = finder.castView(finder.findRequiredView(source, R.id.et_pwd,
                "field 'etPwd'"), R.id.et_pwd, "field 'etPwd'");
        activity.ivPwdSwitch = finder.castView(finder.findRequiredView(source, R.id.iv_pwd_switch,
                "field 'ivPwdSwitch'"), R.id.iv_pwd_switch, "field 'ivPwdSwitch'");
        activity.layoutAccount = finder.castView(finder.findRequiredView(source, R.id.layout_account,
                "field 'layoutAccount'"), R.id.layout_account, "field 'layoutAccount'");
        activity.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone,
                "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
        activity.etSms = finder.castView(finder.findRequiredView(source, R.id.et_sms,
                "field 'etSms'"), R.id.et_sms, "field 'etSms'");
        activity.tvGetSms = finder.castView(finder.findRequiredView(source, R.id.tv_get_sms,
                "field 'tvGetSms'"), R.id.tv_get_sms, "field 'tvGetSms'");
        activity.layoutSms = finder.castView(finder.findRequiredView(source, R.id.layout_sms,
                "field 'layoutSms'"), R.id.layout_sms, "field 'layoutSms'");
        activity.tvRegister = finder.castView(finder.findRequiredView(source, R.id.tv_register,
                "field 'tvRegister'"), R.id.tv_register, "field 'tvRegister'");
        activity.loginButton = finder.castView(finder.findRequiredView(source, R.id.login_button,
                "field 'loginButton'"), R.id.login_button, "field 'loginButton'");
        // Both dropdown arrows are bound, and the activity handles a click on either one the same
        // way.
        activity.ivAccountDropdown = finder.castView(finder.findRequiredView(source,
                R.id.iv_account_dropdown, "field 'ivAccountDropdown'"), R.id.iv_account_dropdown,
                "field 'ivAccountDropdown'");
        activity.ivPhoneDropdown = finder.castView(finder.findRequiredView(source,
                R.id.iv_phone_dropdown, "field 'ivPhoneDropdown'"), R.id.iv_phone_dropdown,
                "field 'ivPhoneDropdown'");
    }

    /**
     * Releases exactly the views that bind filled, so any field added to bind needs a matching
     * null assignment here.
     */
    @Override
    public void unbind(T loginactivity)
    {
        loginactivity.tvSwitchAccount = null;
        loginactivity.tvSwitchSms = null;
        loginactivity.etAccount = null;
        loginactivity.etPwd = null;
        loginactivity.ivPwdSwitch = null;
        loginactivity.layoutAccount = null;
        loginactivity.etPhone = null;
        loginactivity.etSms = null;
        loginactivity.tvGetSms = null;
        loginactivity.layoutSms = null;
        loginactivity.tvRegister = null;
        loginactivity.loginButton = null;
        loginactivity.ivAccountDropdown = null;
        loginactivity.ivPhoneDropdown = null;
    }
}
