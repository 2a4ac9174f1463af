/*
 * Fills each recharge-record row of a RowAdapter list with the purchased item, the payment time
 * and the amount.
 */
package com.tortenex.gamecenter.view.recharge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.adapter.RowAdapter;
import com.tortenex.gamecenter.bean.PayRecordBean;

/**
 * Rows of the recharge records: what was bought, when, and the amount paid.
 */
public class PayRecordAdapter extends RowAdapter<PayRecordBean.PayArrBean> {

    public PayRecordAdapter(Context context) {
        super(R.layout.item_pay_record);
    }

    /**
     * The amount is prefixed with the yuan sign, so a pay_money of 6 shows as "￥6"; no unit or
     * sign change is added.
     */
    @Override
    protected void bind(View row, PayRecordBean.PayArrBean record) {
        ((TextView) row.findViewById(R.id.tv_good)).setText(record.getGood());
        ((TextView) row.findViewById(R.id.tv_record_time)).setText(record.getPay_time());
        ((TextView) row.findViewById(R.id.tv_record_money)).setText("￥" + record.getPay_money());
    }
}
