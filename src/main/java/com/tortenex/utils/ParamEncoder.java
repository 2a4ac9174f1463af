package com.tortenex.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request parameters into the two fields the game-center API reads.
 * <p>
 * Protocol (Base64 = standard alphabet with padding, no line breaks):
 * <ul>
 * <li>plain = the non-null parameters in map order as "k1=v1&k2=v2&...", keys and values
 * URLEncoder-encoded in UTF-8, the whole string as UTF-8 bytes;</li>
 * <li>{@code reqdata} = Base64(iv + AES/CBC/PKCS5Padding(key, iv, plain)), with a fresh random
 * 16-byte key and a random 16-byte iv per request (the first 16 decoded bytes are the iv);</li>
 * <li>{@code reqkey} = Base64(AES/ECB/NoPadding(UTF-8 bytes of {@link #KEY_SECRET}, key)).</li>
 * </ul>
 */
public final class ParamEncoder {
    /**
     * 16 bytes, shared with the server, which uses it to read back the per-request key.
     */
    public static final String KEY_SECRET = "gc-reqkey-secret";

    private static final SecureRandom RANDOM = new SecureRandom();

    private ParamEncoder() {
    }

    /**
     * Returns a map holding exactly "reqdata" and "reqkey"; it is sent instead of params.
     */
    public static Map<String, String> encode(Map<String, String> params) {
        try {
            StringBuilder plain = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (plain.length() > 0) {
                    plain.append('&');
                }
                plain.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }

            byte[] key = new byte[16];
            byte[] iv = new byte[16];
            RANDOM.nextBytes(key);
            RANDOM.nextBytes(iv);

            Cipher dataCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            dataCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = dataCipher.doFinal(plain.toString().getBytes("UTF-8"));
            byte[] data = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, data, 0, iv.length);
            System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);

            Cipher keyCipher = Cipher.getInstance("AES/ECB/NoPadding");
            keyCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY_SECRET.getBytes("UTF-8"), "AES"));

            Map<String, String> result = new HashMap<>();
            result.put("reqdata", Base64.encodeToString(data, Base64.NO_WRAP));
            result.put("reqkey", Base64.encodeToString(keyCipher.doFinal(key), Base64.NO_WRAP));
            return result;
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
