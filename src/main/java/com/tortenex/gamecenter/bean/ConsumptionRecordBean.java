/*
 * Wraps a list of consumption entries, each giving consumption_time, game_name and money as
 * strings. The list is null until setConsumption_arr runs, and because money is text, any total
 * needs the caller to parse it.
 */
package com.tortenex.gamecenter.bean;

import java.util.List;

public class ConsumptionRecordBean {

    private List<ConsumptionArrBean> consumption_arr;

    public List<ConsumptionArrBean> getConsumption_arr() {
        return consumption_arr;
    }

    public void setConsumption_arr(List<ConsumptionArrBean> consumption_arr) {
        this.consumption_arr = consumption_arr;
    }

    /**
     * One row of the record; no field is converted or checked here.
     */
    public static class ConsumptionArrBean {
        private String consumption_time;
        private String game_name;
        private String money;

        public String getConsumption_time() {
            return consumption_time;
        }

        public void setConsumption_time(String consumption_time) {
            this.consumption_time = consumption_time;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
