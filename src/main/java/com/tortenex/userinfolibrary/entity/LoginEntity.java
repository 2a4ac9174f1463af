/*
 * Holds a login result: the user record in arr and an int binding flag that is checked against
 * NOT_BINDED (0) and BINDED (1).
 */
package com.tortenex.userinfolibrary.entity;

public final class LoginEntity {
    public static final int NOT_BINDED = 0;
    public static final int BINDED = 1;

    private UserEntity arr;
    private int isBinded;

    public UserEntity getArr() {
        return arr;
    }

    public void setArr(UserEntity arr) {
        this.arr = arr;
    }

    public int getIsBinded() {
        return isBinded;
    }

    public void setIsBinded(int isBinded) {
        this.isBinded = isBinded;
    }

    /**
     * True only when the flag is exactly 1. Any other value, including one outside the two
     * constants, reads as not bound.
     */
    public boolean isBinded() {
        return isBinded == BINDED;
    }
}
