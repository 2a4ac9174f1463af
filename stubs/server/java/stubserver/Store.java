package stubserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's state, kept in memory for the life of the process: accounts, the SMS codes it has
 * issued and the logins. All methods are synchronized on the store.
 */
public final class Store {
    /**
     * How long an issued code can be used.
     */
    static final long CODE_LIFETIME_MILLIS = 5 * 60 * 1000;

    public static final class Account {
        public final String uid;
        /**
         * Chosen once by a third-party account (motifyAccount), in place of the generated one.
         */
        public String username;
        public String password;
        /**
         * Empty until a phone is bound; an account without a phone is not "binded".
         */
        public String cellphone;
        public String openid = "";
        public String usernick;
        public String gender = "0";
        /**
         * Where the account's avatar is served, from the start (answered once one is uploaded).
         */
        public final String avatar;
        public int coin;
        /**
         * The payments made with coins, oldest first (see {@link Store#spendCoins}).
         */
        public final List<Consumption> consumptions = new ArrayList<>();
        /**
         * The ids of the coupons the account holds, bought with coins or exchanged by code, oldest
         * first.
         */
        public final List<String> vouchers = new ArrayList<>();
        /**
         * The ids of the data's notices the account has read.
         */
        public final Set<String> readNotices = ConcurrentHashMap.newKeySet();
        /**
         * Set anew by every login.
         */
        public String token = "";

        Account(String uid, String username, String password, String cellphone) {
            this.uid = uid;
            this.username = username;
            this.password = password;
            this.cellphone = cellphone;
            this.usernick = username;
            this.avatar = AccountEndpoints.AVATAR_URL + uid;
        }
    }

    /**
     * One payment with platform coins, as the consumption records list it.
     */
    public static final class Consumption {
        public final String gameName;
        public final int coins;
        public final long time;

        Consumption(String gameName, int coins, long time) {
            this.gameName = gameName;
            this.coins = coins;
            this.time = time;
        }
    }

    private static final class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Random random = new Random();
    private int nextUid = 10001;
    /**
     * The app's update package, served at the version reply's url: at first the build's own
     * resource package (stubserver.update), a file of the app's own package.
     */
    private File updateFile = new File(System.getProperty("stubserver.update", "target/resources.ap_"));

    /**
     * Refuses a username that is already taken; cellphone may be empty (not bound).
     */
    public synchronized Account createAccount(String username, String password, String cellphone) {
        if (findByName(username) != null) {
            throw new Router.Refusal("该账号已被注册");
        }
        Account account = new Account(String.valueOf(nextUid++), username, password, cellphone);
        accounts.put(account.uid, account);
        return account;
    }

    public synchronized Account findByUid(String uid) {
        return accounts.get(uid);
    }

    /**
     * The account of uid; refused when there is none.
     */
    public synchronized Account requireByUid(String uid) {
        Account account = accounts.get(uid);
        if (account == null) {
            throw new Router.Refusal("用户不存在");
        }
        return account;
    }

    public synchronized Account findByName(String username) {
        for (Account account : accounts.values()) {
            if (account.username.equals(username)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account findByPhone(String cellphone) {
        for (Account account : accounts.values()) {
            if (account.cellphone.equals(cellphone)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The account of a third-party login, made on its first use with a generated username.
     */
    synchronized Account accountForOpenid(String openid) {
        for (Account account : accounts.values()) {
            if (account.openid.equals(openid)) {
                return account;
            }
        }
        // a generated name that a registered user may have taken already is skipped
        String name = "user" + nextUid;
        for (int i = 1; findByName(name) != null; i++) {
            name = "user" + nextUid + "_" + i;
        }
        Account account = createAccount(name, "", "");
        account.openid = openid;
        return account;
    }

    /**
     * Issues a new 4-digit code for the phone, replacing any earlier one. No SMS is sent: the code
     * is printed on the console.
     */
    synchronized String issueCode(String phone) {
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        codes.put(phone, new Code(code, System.currentTimeMillis() + CODE_LIFETIME_MILLIS));
        System.out.println("[stub server] SMS code for " + phone + ": " + code);
        return code;
    }

    /**
     * The code last issued for the phone, or null.
     */
    public synchronized String lastCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.code;
    }

    /**
     * Refuses a code that is not the phone's last one or has expired. A code stays usable until
     * it expires, as the app's auto-login sends the saved code again.
     */
    synchronized void checkCode(String phone, String code) {
        Code issued = codes.get(phone);
        if (issued == null || !issued.code.equals(code)) {
            throw new Router.Refusal("验证码错误");
        }
        if (issued.expires < System.currentTimeMillis()) {
            throw new Router.Refusal("验证码已过期");
        }
    }

    public synchronized File getUpdateFile() {
        return updateFile;
    }

    /**
     * Publishes another file as the app's update package.
     */
    public synchronized void setUpdateFile(File file) {
        updateFile = file;
    }

    /**
     * Platform coins a yuan buys.
     */
    static final int COINS_PER_YUAN = 10;

    /**
     * Takes coins from the account for a payment in gameName and records it; refuses a payment of
     * no coins and one the balance does not cover.
     */
    public synchronized void spendCoins(Account account, int coins, String gameName) {
        if (coins <= 0) {
            throw new Router.Refusal("支付金额错误");
        }
        if (account.coin < coins) {
            throw new Router.Refusal("平台币余额不足");
        }
        account.coin -= coins;
        account.consumptions.add(new Consumption(gameName, coins, System.currentTimeMillis()));
    }

    /**
     * Starts a login of the account: gives it a new token.
     */
    synchronized void logIn(Account account) {
        account.token = UUID.randomUUID().toString();
    }
}
