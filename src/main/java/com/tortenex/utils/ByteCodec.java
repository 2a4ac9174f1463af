/*
 * Converts between text and bytes: toBytes runs the string's default-charset bytes through
 * ByteTransformer.encode, and toText runs bytes through ByteTransformer.decode before building the
 * string.
 */
package com.tortenex.utils;

import lib.codec.bytes.ByteTransformer;

public final class ByteCodec {

    public static String toText(byte[] buffer) throws Exception {
        buffer = ByteTransformer.decode(buffer);
        return new String(buffer);
    }

    public static byte[] toBytes(String text) throws Exception {
        byte[] buffer = text.getBytes();
        buffer = ByteTransformer.encode(buffer);
        return buffer;
    }
}
