package com.tortenex.gamecenter.view.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.PayRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the recharge records: what was bought, when, and the amount paid.
 */
public class PayRecordAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<PayRecordBean.PayArrBean> data = new ArrayList<>();

    public PayRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list and shows it anew.
     */
    public void setData(List<PayRecordBean.PayArrBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PayRecordBean.PayArrBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pay_record, parent, false);
        }
        PayRecordBean.PayArrBean record = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_good)).setText(record.getGood());
        ((TextView) convertView.findViewById(R.id.tv_record_time)).setText(record.getPay_time());
        ((TextView) convertView.findViewById(R.id.tv_record_money)).setText("￥" + record.getPay_money());
        return convertView;
    }
}
