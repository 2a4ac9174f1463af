/*
 * Fills each consumption-record row of a RowAdapter list with a game name, a time, and the coins
 * spent shown as a negative amount.
 */
package com.tortenex.gamecenter.view.recharge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.adapter.RowAdapter;
import com.tortenex.gamecenter.bean.ConsumptionRecordBean;

/**
 * Rows of the consumption records: the game, when, and the platform coins spent.
 */
public class ConsumptionRecordAdapter extends RowAdapter<ConsumptionRecordBean.ConsumptionArrBean> {

    public ConsumptionRecordAdapter(Context context) {
        super(R.layout.item_consumption_record);
    }

    /**
     * The money is shown with a minus sign and the coin unit: a record with money 30 reads
     * "-30平台币".
     */
    @Override
    protected void bind(View row, ConsumptionRecordBean.ConsumptionArrBean record) {
        ((TextView) row.findViewById(R.id.tv_game_name)).setText(record.getGame_name());
        ((TextView) row.findViewById(R.id.tv_record_time)).setText(record.getConsumption_time());
        ((TextView) row.findViewById(R.id.tv_record_money)).setText("-" + record.getMoney() + "平台币");
    }
}
