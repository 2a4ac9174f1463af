package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import stubserver.Router.Params;
import stubserver.Router.Refusal;
import stubserver.Router.Wrapper;
import stubserver.Store.Account;

/**
 * The account API (RemoteService: signed parameters, IResponseData replies) and the third-party
 * login of the game API.
 */
final class AccountEndpoints {
    /**
     * Where an account's avatar is served, given to the account when it is made; the URL stays the
     * same for every upload of the user (the app reloads it under a new Glide signature).
     */
    static final String AVATAR_URL = "http://api.host.example/avatar/";

    private AccountEndpoints() {
    }

    static void register(Router router, final Data data, final Store store) {
        router.add("account/askForCode", Params.SIGNED, Wrapper.I_RESPONSE_DATA, request -> askForCode(store, request));
        router.add("account/login", Params.SIGNED, Wrapper.I_RESPONSE_DATA, request -> login(data, store, request));
        router.add("account/getUserInfo", Params.SIGNED, Wrapper.I_RESPONSE_DATA,
                request -> userInfo(account(store, request)));
        router.add("account/getQxzCoin", Params.SIGNED, Wrapper.I_RESPONSE_DATA,
                request -> coinBalance(account(store, request)));
        router.add("t204sdk/thirdLoginOrReg", Params.ENCODED, Wrapper.RESPONSE_DATA,
                request -> loginEntity(data, store, store.accountForOpenid(request.require("openid"))));
        router.add("account/bindPhone", Params.SIGNED, Wrapper.I_RESPONSE_DATA,
                request -> bindPhone(data, store, request));
        router.add("account/unbindPhone", Params.SIGNED, Wrapper.I_RESPONSE_DATA, request -> unbindPhone(store, request));
        router.add("account/modifyUserInfo", Params.SIGNED, Wrapper.I_RESPONSE_DATA,
                request -> modifyUserInfo(store, request));
        router.add("account/motifyAccount", Params.SIGNED, Wrapper.I_RESPONSE_DATA,
                request -> setAccount(store, request));
        router.add("account/modifyPwd", Params.SIGNED, Wrapper.I_RESPONSE_DATA,
                request -> resetPassword(store, request));
        router.add("account/modifyPwd2", Params.SIGNED, Wrapper.I_RESPONSE_DATA,
                request -> changePassword(store, request));
        // The avatars uploaded, by uid: a JPEG or PNG each.
        final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
        router.add("account/modifyHeadSculpture", Params.PLAIN, Wrapper.RAW,
                request -> uploadAvatar(store, avatars, request));
        router.add("avatar/*", Params.PLAIN, Wrapper.RAW, request -> avatar(avatars, request));
    }

    /**
     * Issues a code for pn (an 11-digit mobile number); the reply is an empty CodeEntity.
     */
    private static JsonObject askForCode(Store store, Request request) {
        String phone = request.require("pn");
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal("手机号格式错误");
        }
        store.issueCode(phone);
        return new JsonObject();
    }

    /**
     * login_state 1 registers name with pwd (no phone yet); 2 logs in, with the SMS code when sms
     * is non-empty (name is then the phone), else with pwd (name is the username).
     */
    private static JsonObject login(Data data, Store store, Request request) {
        String name = request.require("name");
        String state = request.require("login_state");
        if ("1".equals(state)) {
            return loginEntity(data, store, store.createAccount(name, request.require("pwd"), ""));
        }
        if (!"2".equals(state)) {
            throw new Refusal("未知的登录方式");
        }
        String sms = request.param("sms");
        Account account;
        if (sms != null && !sms.isEmpty()) {
            account = store.findByPhone(name);
            if (account == null) {
                throw new Refusal("该手机号未注册");
            }
            store.checkCode(name, sms);
        } else {
            account = store.findByName(name);
            if (account == null) {
                throw new Refusal("账号不存在");
            }
            if (!account.password.equals(request.require("pwd"))) {
                throw new Refusal("密码错误");
            }
        }
        return loginEntity(data, store, account);
    }

    /**
     * Binds pn to the account with the code issued for pn; refuses a phone bound to another account.
     * The reply is the account's UserEntity.
     */
    private static JsonObject bindPhone(Data data, Store store, Request request) {
        Account account = account(store, request);
        String phone = request.require("pn");
        store.checkCode(phone, request.require("sms"));
        synchronized (store) {
            Account owner = store.findByPhone(phone);
            if (owner != null && owner != account) {
                throw new Refusal("该手机号已绑定其他账号");
            }
            account.cellphone = phone;
        }
        return userEntity(data, account);
    }

    /**
     * Unbinds the account's phone with the code issued for it; an account without a password of
     * its own (a third-party one) must set one first, or it could no longer log in.
     */
    private static JsonArray unbindPhone(Store store, Request request) {
        Account account = account(store, request);
        String phone = request.require("phone");
        if (account.cellphone.isEmpty() || !account.cellphone.equals(phone)) {
            throw new Refusal("该手机号未绑定此账号");
        }
        if (account.password.isEmpty()) {
            throw new Refusal("请先设置账号和密码");
        }
        store.checkCode(phone, request.require("verify_code"));
        account.cellphone = "";
        return new JsonArray();
    }

    /**
     * Saves nickname and gender (1 male, 2 female); the username can only be sent unchanged.
     */
    private static String modifyUserInfo(Store store, Request request) {
        Account account = account(store, request);
        if (!account.username.equals(request.require("username"))) {
            throw new Refusal("账号不可修改");
        }
        String gender = request.require("gender");
        if (!gender.equals("1") && !gender.equals("2")) {
            throw new Refusal("性别错误");
        }
        account.usernick = request.require("usernick");
        account.gender = gender;
        return "";
    }

    /**
     * Sets the username and password of an account that has none of its own yet (a third-party
     * one), with the app's rules for both.
     */
    private static JsonArray setAccount(Store store, Request request) {
        Account account = account(store, request);
        String username = request.require("new_account");
        String password = request.require("new_password");
        if (usernameChosen(account)) {
            throw new Refusal("账号已设置，不可修改");
        }
        if (!username.matches("[A-Za-z][A-Za-z0-9_]{5,15}")) {
            throw new Refusal("新账号需字母开头长度为6到16位");
        }
        checkPasswordLength(password);
        if (!password.equals(request.require("repeat_password"))) {
            throw new Refusal("两次密码不一致");
        }
        synchronized (store) {
            if (store.findByName(username) != null) {
                throw new Refusal("该账号已被注册");
            }
            account.username = username;
            account.password = password;
        }
        return new JsonArray();
    }

    /**
     * Sets a new password with the code issued for the account's bound phone (the phone is not
     * sent).
     */
    private static String resetPassword(Store store, Request request) {
        Account account = account(store, request);
        if (account.cellphone.isEmpty()) {
            throw new Refusal("请先绑定手机号");
        }
        String password = request.require("newpw");
        checkPasswordLength(password);
        store.checkCode(account.cellphone, request.require("sms"));
        account.password = password;
        return "";
    }

    /**
     * Sets a new password in place of the old one.
     */
    private static String changePassword(Store store, Request request) {
        Account account = account(store, request);
        if (!account.password.equals(request.require("oldpw"))) {
            throw new Refusal("原密码错误");
        }
        String password = request.require("newpw");
        checkPasswordLength(password);
        account.password = password;
        return "";
    }

    private static void checkPasswordLength(String password) {
        if (password.length() < 8 || password.length() > 12) {
            throw new Refusal("密码必须为8-12位");
        }
    }

    /**
     * Multipart {uid, key, headSculpture}: keeps the image as the user's avatar. The reply is the
     * bare number the app reads: 1 stored, 0 for an unknown user or a file that is no image.
     */
    private static Integer uploadAvatar(Store store, Map<String, byte[]> avatars, Request request) {
        byte[] image = request.files.get("headSculpture");
        Account account = store.findByUid(request.require("uid"));
        if (account == null || image == null || !isImage(image)) {
            return 0;
        }
        avatars.put(account.uid, image);
        return 1;
    }

    private static boolean isImage(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes)) != null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The avatar last uploaded by the uid that ends the path.
     */
    private static Router.Reply avatar(Map<String, byte[]> avatars, Request request) {
        byte[] image = avatars.get(request.path.substring(request.path.lastIndexOf('/') + 1));
        if (image == null) {
            return new Router.Reply(404, "text/plain", new byte[0]);
        }
        return new Router.Reply(200, "image/jpeg", image);
    }

    private static Account account(Store store, Request request) {
        return store.requireByUid(request.require("uid"));
    }

    /**
     * LoginEntity {arr: UserEntity, isBinded: 1 when a phone is bound} of a new login.
     */
    private static JsonObject loginEntity(Data data, Store store, Account account) {
        store.logIn(account);
        JsonObject entity = new JsonObject();
        entity.add("arr", userEntity(data, account));
        entity.addProperty("isBinded", account.cellphone.isEmpty() ? 0 : 1);
        return entity;
    }

    /**
     * UserEntity of the account; gender is the text the profile shows (男, 女, empty when unset),
     * notice_no_read the number of the data's notices the account has not read.
     */
    private static JsonObject userEntity(Data data, Account account) {
        int unread = 0;
        for (JsonObject notice : data.list("notices")) {
            if (!account.readNotices.contains(notice.get("msg_id").getAsString())) {
                unread++;
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", account.uid);
        user.addProperty("username", account.username);
        user.addProperty("cellphone", account.cellphone);
        user.addProperty("coin", account.coin);
        user.addProperty("gender", genderText(account.gender));
        user.addProperty("avatar", account.avatar);
        user.addProperty("token", account.token);
        user.addProperty("usernick", account.usernick);
        user.addProperty("grab_number", "0");
        user.addProperty("game_number", "0");
        user.addProperty("H5_number", "0");
        user.addProperty("guidecoin", "0");
        user.addProperty("guide", "0");
        user.addProperty("notice_no_read", String.valueOf(unread));
        user.addProperty("level", "1");
        return user;
    }

    /**
     * UserInfoBean; is_username_init is "true" once the user has chosen the username (not for the
     * generated username of a third-party login until motifyAccount), which locks it on the profile
     * screen.
     */
    private static JsonObject userInfo(Account account) {
        JsonObject info = new JsonObject();
        info.addProperty("uid", account.uid);
        info.addProperty("qiguoid", account.uid);
        info.addProperty("username", account.username);
        info.addProperty("is_username_init", String.valueOf(usernameChosen(account)));
        info.addProperty("usernick", account.usernick);
        info.addProperty("cellphone", account.cellphone);
        info.addProperty("coin", account.coin);
        info.addProperty("gender", genderText(account.gender));
        info.addProperty("gender_int", Integer.parseInt(account.gender));
        info.addProperty("avatar", account.avatar);
        info.addProperty("grab_number", "0");
        info.addProperty("game_number", "0");
        info.addProperty("guidecoin", 0);
        info.addProperty("guide", "0");
        info.addProperty("age", "");
        return info;
    }

    /**
     * A third-party account gets a generated username and no password until it sets both.
     */
    private static boolean usernameChosen(Account account) {
        return account.openid.isEmpty() || !account.password.isEmpty();
    }

    private static String genderText(String gender) {
        return gender.equals("1") ? "男" : gender.equals("2") ? "女" : "";
    }

    /**
     * CoinEntity {usercoin}.
     */
    private static JsonObject coinBalance(Account account) {
        JsonObject coin = new JsonObject();
        coin.addProperty("usercoin", account.coin);
        return coin;
    }
}
