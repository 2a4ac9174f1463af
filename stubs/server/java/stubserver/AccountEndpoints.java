package stubserver;

import com.google.gson.JsonObject;

import stubserver.Router.Params;
import stubserver.Router.Refusal;
import stubserver.Router.Wrapper;
import stubserver.Store.Account;

/**
 * The account API (RemoteService: signed parameters, IResponseData replies) and the third-party
 * login of the game API.
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(Router router, final Store store) {
        router.add("account/askForCode", Params.SIGNED, Wrapper.I_RESPONSE_DATA, request -> askForCode(store, request));
        router.add("account/login", Params.SIGNED, Wrapper.I_RESPONSE_DATA, request -> login(store, request));
        router.add("account/getUserInfo", Params.SIGNED, Wrapper.I_RESPONSE_DATA,
                request -> userInfo(account(store, request)));
        router.add("account/getQxzCoin", Params.SIGNED, Wrapper.I_RESPONSE_DATA,
                request -> coinBalance(account(store, request)));
        router.add("t204sdk/thirdLoginOrReg", Params.ENCODED, Wrapper.RESPONSE_DATA,
                request -> loginEntity(store, store.accountForOpenid(request.require("openid"))));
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
    private static JsonObject login(Store store, Request request) {
        String name = request.require("name");
        String state = request.require("login_state");
        if ("1".equals(state)) {
            return loginEntity(store, store.createAccount(name, request.require("pwd"), ""));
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
        return loginEntity(store, account);
    }

    private static Account account(Store store, Request request) {
        Account account = store.findByUid(request.require("uid"));
        if (account == null) {
            throw new Refusal("用户不存在");
        }
        return account;
    }

    /**
     * LoginEntity {arr: UserEntity, isBinded: 1 when a phone is bound} of a new login.
     */
    private static JsonObject loginEntity(Store store, Account account) {
        store.logIn(account);
        JsonObject user = new JsonObject();
        user.addProperty("uid", account.uid);
        user.addProperty("username", account.username);
        user.addProperty("cellphone", account.cellphone);
        user.addProperty("coin", account.coin);
        user.addProperty("gender", account.gender);
        user.addProperty("avatar", account.avatar);
        user.addProperty("token", account.token);
        user.addProperty("usernick", account.usernick);
        user.addProperty("grab_number", "0");
        user.addProperty("game_number", "0");
        user.addProperty("H5_number", "0");
        user.addProperty("guidecoin", "0");
        user.addProperty("guide", "0");
        user.addProperty("notice_no_read", "0");
        user.addProperty("level", "1");
        JsonObject entity = new JsonObject();
        entity.add("arr", user);
        entity.addProperty("isBinded", account.cellphone.isEmpty() ? 0 : 1);
        return entity;
    }

    /**
     * UserInfoBean; is_username_init is "true" once the user has chosen the username (not for the
     * generated username of a third-party login), which locks it on the profile screen.
     */
    private static JsonObject userInfo(Account account) {
        JsonObject info = new JsonObject();
        info.addProperty("uid", account.uid);
        info.addProperty("qiguoid", account.uid);
        info.addProperty("username", account.username);
        info.addProperty("is_username_init", String.valueOf(account.openid.isEmpty()));
        info.addProperty("usernick", account.usernick);
        info.addProperty("cellphone", account.cellphone);
        info.addProperty("coin", account.coin);
        info.addProperty("gender", account.gender);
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
     * CoinEntity {usercoin}.
     */
    private static JsonObject coinBalance(Account account) {
        JsonObject coin = new JsonObject();
        coin.addProperty("usercoin", account.coin);
        return coin;
    }
}
