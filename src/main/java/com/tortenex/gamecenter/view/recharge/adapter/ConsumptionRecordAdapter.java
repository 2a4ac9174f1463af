package com.tortenex.gamecenter.view.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.ConsumptionRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the consumption records: the game, when, and the platform coins spent.
 */
public class ConsumptionRecordAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<ConsumptionRecordBean.ConsumptionArrBean> data = new ArrayList<>();

    public ConsumptionRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list and shows it anew.
     */
    public void setData(List<ConsumptionRecordBean.ConsumptionArrBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ConsumptionRecordBean.ConsumptionArrBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_consumption_record, parent, false);
        }
        ConsumptionRecordBean.ConsumptionArrBean record = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_game_name)).setText(record.getGame_name());
        ((TextView) convertView.findViewById(R.id.tv_record_time)).setText(record.getConsumption_time());
        ((TextView) convertView.findViewById(R.id.tv_record_money)).setText("-" + record.getMoney() + "平台币");
        return convertView;
    }
}
