/*
 * Holds the data for a withdrawal: a gold total as an int, and a name, bank account and bank name
 * as Strings, all stored and returned without checks.
 */
package com.tortenex.gamecenter.bean;

/**
 * <p/> WithdrawalBean
 * 提现
 */
public class WithdrawalBean {

    /**
     * A primitive int, so it reads 0 when never set and stores negative values unchanged.
     */
    private int gold_sum;
    private String name;
    private String bank_account;
    private String bank_name;

    public int getGold_sum() {
        return gold_sum;
    }

    public void setGold_sum(int gold_sum) {
        this.gold_sum = gold_sum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}
