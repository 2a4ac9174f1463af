/*
 * Payload of the getQxzCoin reply, read through getUsercoin.
 */
package com.tortenex.userinfolibrary.entity;

public final class CoinEntity {
    private int usercoin;

    public int getUsercoin() {
        return usercoin;
    }
}
