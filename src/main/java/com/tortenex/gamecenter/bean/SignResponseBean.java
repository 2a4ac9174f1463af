package com.tortenex.gamecenter.bean;

/**
 * Reply of t202sdk/doSignAct (daily sign-in).
 */
public class SignResponseBean {
    /**
     * Coins awarded for this sign-in.
     */
    private int coin;

    public int getCoin() {
        return coin;
    }
}
