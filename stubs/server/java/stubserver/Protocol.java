package stubserver;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's side of the app's parameter protocols, as the Javadoc of ParamSigner and
 * ParamEncoder states them.
 */
final class Protocol {
    /**
     * ParamSigner's secret, shared with the app.
     */
    static final String SIGN_SECRET = "gc-sign-secret-2016";
    /**
     * ParamEncoder's secret for the per-request key, shared with the app.
     */
    static final String KEY_SECRET = "gc-reqkey-secret";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Protocol() {
    }

    /**
     * True when sign is the lowercase hex HmacSHA256 of every other parameter (timestamp
     * included) as "k1=v1&k2=v2...", sorted by key, values raw.
     */
    static boolean verifySign(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null) {
            return false;
        }
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                data.append(data.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_SECRET.getBytes(UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.toString().getBytes(UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return MessageDigest.isEqual(hex.toString().getBytes(UTF_8), sign.getBytes(UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads back the "k1=v1&k2=v2" string of reqdata: reqkey holds the AES key under
     * KEY_SECRET (ECB, no padding), reqdata the iv followed by the AES/CBC/PKCS5Padding text.
     */
    static String decode(String reqdata, String reqkey) throws GeneralSecurityException {
        Cipher keyCipher = Cipher.getInstance("AES/ECB/NoPadding");
        keyCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY_SECRET.getBytes(UTF_8), "AES"));
        byte[] key = keyCipher.doFinal(Base64.getDecoder().decode(reqkey));
        byte[] data = Base64.getDecoder().decode(reqdata);
        Cipher dataCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        dataCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(Arrays.copyOf(data, 16)));
        return new String(dataCipher.doFinal(data, 16, data.length - 16), UTF_8);
    }
}
