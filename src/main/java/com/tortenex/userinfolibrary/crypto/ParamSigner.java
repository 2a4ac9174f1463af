package com.tortenex.userinfolibrary.crypto;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request parameters (account API and pay API).
 * <p>
 * Protocol: the returned map holds every non-null parameter as given, plus
 * {@code timestamp} = seconds since the epoch (decimal) and
 * {@code sign} = lowercase hex of HmacSHA256(key = UTF-8 bytes of {@link #SIGN_SECRET},
 * data = UTF-8 bytes of "k1=v1&k2=v2&..."), where the pairs are the non-null parameters and
 * the timestamp, sorted by key (String.compareTo), values raw (not URL-encoded).
 */
public final class ParamSigner {
    /**
     * Shared with the server.
     */
    public static final String SIGN_SECRET = "gc-sign-secret-2016";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private ParamSigner() {
    }

    public static Map<String, String> sign(Map<String, String> params) {
        Map<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                signed.put(entry.getKey(), entry.getValue());
            }
        }
        signed.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            if (data.length() > 0) {
                data.append('&');
            }
            data.append(entry.getKey()).append('=').append(entry.getValue());
        }
        signed.put("sign", hmacSha256Hex(data.toString()));
        return signed;
    }

    private static String hmacSha256Hex(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_SECRET.getBytes(UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
