package com.tortenex.gamecenter.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.net.ChannelUtil;

/**
 * Persistent app settings and the saved user, in one SharedPreferences file.
 */
public class AppPreferences {

    private static final String FILE_NAME = "app_preferences";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_USER = "user";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    private static final String KEY_SETTING = "setting_";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_AVATAR_TAG = "avatar_tag";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";
    private static final String KEY_SPLASH_SHOWN = "splash_shown";
    private static final String KEY_COUPON_STORE_TIP = "coupon_store_tip";

    private static AppPreferences instance;

    private final Context context;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    /**
     * Stores a copy of the user's fields; a later change to the entity is not saved until this
     * runs again.
     */
    public void saveUser(UserEntity user) {
        preferences.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    /**
     * On until a logout turns it off.
     */
    public boolean isAutoLogin() {
        return preferences.getBoolean(KEY_AUTO_LOGIN, true);
    }

    public void setAutoLogin(boolean autoLogin) {
        preferences.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
    }

    public boolean isPushEnabled() {
        return preferences.getBoolean(KEY_PUSH_ENABLED, true);
    }

    public void setPushEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_PUSH_ENABLED, enabled).apply();
    }

    /**
     * Whether the setting of the given type is on; settings are on until turned off.
     */
    public boolean isSettingEnabled(int type) {
        return preferences.getBoolean(KEY_SETTING + type, true);
    }

    /**
     * The channel recorded when the first-launch guide was shown, or null before that.
     */
    public String getSavedChannel() {
        return preferences.getString(KEY_CHANNEL, null);
    }

    /**
     * Glide signature for the avatar; it changes with every {@link #clearCache()}.
     */
    public String getAvatarTag() {
        return preferences.getString(KEY_AVATAR_TAG, "");
    }

    /**
     * Makes the cached avatar stale after a new one is uploaded at the same URL, by changing the
     * avatar signature.
     */
    public void clearCache() {
        preferences.edit().putString(KEY_AVATAR_TAG, String.valueOf(System.currentTimeMillis())).apply();
    }

    /**
     * Forgets the previous run's login: the logged-in flag and the saved user. A login stores
     * them again.
     */
    public void clearSession() {
        preferences.edit().remove(KEY_LOGGED_IN).remove(KEY_USER).apply();
    }

    /**
     * Showing the guide also records the current channel as the saved channel, so the guide
     * comes back only when the app is installed from another channel.
     */
    public void setGuideShown(boolean shown) {
        preferences.edit().putBoolean(KEY_GUIDE_SHOWN, shown)
                .putString(KEY_CHANNEL, shown ? ChannelUtil.getChannel(context) : null).apply();
    }

    public void setSplashShown(boolean shown) {
        preferences.edit().putBoolean(KEY_SPLASH_SHOWN, shown).apply();
    }

    /**
     * True until the coupon store tip has been turned off.
     */
    public boolean shouldShowCouponStoreTip() {
        return preferences.getBoolean(KEY_COUPON_STORE_TIP, true);
    }

    public void setShowCouponStoreTip(boolean show) {
        preferences.edit().putBoolean(KEY_COUPON_STORE_TIP, show).apply();
    }
}
