package com.tortenex.utils;

import com.tortenex.userinfolibrary.crypto.ParamSigner;

import java.util.Map;

/**
 * Signs the pay API parameters the same way as the account API: see {@link ParamSigner}.
 */
public final class SignUtils {

    private SignUtils() {
    }

    public static Map<String, String> sign(Map<String, String> params) {
        return ParamSigner.sign(params);
    }
}
