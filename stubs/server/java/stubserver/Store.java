package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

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
        public final String username;
        public String password;
        /**
         * Empty until a phone is bound; an account without a phone is not "binded".
         */
        public String cellphone;
        public String openid = "";
        public String usernick;
        public String gender = "0";
        public String avatar = "";
        public int coin;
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
        Account account = createAccount("user" + nextUid, "", "");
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

    /**
     * Starts a login of the account: gives it a new token.
     */
    synchronized void logIn(Account account) {
        account.token = UUID.randomUUID().toString();
    }
}
