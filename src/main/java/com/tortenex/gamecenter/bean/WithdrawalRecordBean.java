/*
 * Holds a list of withdrawal records. Each WithdrawalsBean carries ali_account and ali_name, a
 * message, an amount, a time, an int state and a text state_name. The outer class defines the
 * STATE_ codes that the int state takes. Code that branches on a record's status compares state
 * with those constants, while state_name is separate text that nothing here ties to state.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

/**
 * <p/>
 *          WithdrawalRecordBean
 */
public class WithdrawalRecordBean {

    /**
     * 提现状态
     * 0未审核 1通过 2拒绝 3已发放
     */
    public static final int STATE_WAIT = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_REFUSE = 2;
    public static final int STATE_PAID = 3;

    /**
     * Null until setWithdrawals runs, and the list is stored by reference rather than copied.
     */
    private List<WithdrawalsBean> withdrawals;

    public List<WithdrawalsBean> getWithdrawals() {
        return withdrawals;
    }

    public void setWithdrawals(List<WithdrawalsBean> withdrawals) {
        this.withdrawals = withdrawals;
    }

    public static class WithdrawalsBean {

        private String ali_account;
        private String ali_name;
        private String msg;
        /**
         * A String, so an amount such as "50.00" must be parsed before any arithmetic.
         */
        private String money;
        /**
         * A primitive int, so an unset record reads 0, which is STATE_WAIT. setState accepts any
         * value, including ones outside 0 to 3.
         */
        private int state;
        private String state_name;
        private String time;

        public String getAli_account() {
            return ali_account;
        }

        public void setAli_account(String ali_account) {
            this.ali_account = ali_account;
        }

        public String getAli_name() {
            return ali_name;
        }

        public void setAli_name(String ali_name) {
            this.ali_name = ali_name;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getState_name() {
            return state_name;
        }

        public void setState_name(String state_name) {
            this.state_name = state_name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
