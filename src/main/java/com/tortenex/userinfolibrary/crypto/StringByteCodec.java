/*
 * Converts strings to and from ByteCodec bytes: encode turns the text into bytes before
 * ByteCodec.encode, and decode builds a String from ByteCodec.decode's output with the same
 * default charset.
 */
package com.tortenex.userinfolibrary.crypto;

import codec.support.impl.ByteCodec;

public final class StringByteCodec {
    // 使用平台默认编码转换字符串
    public static byte[] encode(String plain) throws Exception {
        return ByteCodec.encode(plain.getBytes());
    }

    public static String decode(byte[] cipher) throws Exception {
        return new String(ByteCodec.decode(cipher));
    }
}
