package com.tortenex.gamecenter.view.events.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.SignInfoBean;
import com.tortenex.gamecenter.bean.SignInfoBean.SignArrBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in table, a cell a day: the day, its red packet (opened once signed, with its coins)
 * and, on a day that needs a make-up sign, the make-up button. The red packet
 * (R.id.iv_sign_red_packet) and the make-up button (R.id.iv_sign_replenish) carry the cell's
 * Integer index as tag and report taps to the host's listener.
 */
public class SignAdapter extends RecyclerView.Adapter<SignAdapter.ViewHolder> {
    private final Context context;
    private final View.OnClickListener cellListener;
    private List<SignArrBean> days = new ArrayList<>();

    public SignAdapter(Context context, View.OnClickListener cellListener) {
        this.context = context;
        this.cellListener = cellListener;
    }

    /**
     * Keeps the caller's list and shows it anew.
     */
    public void setData(List<SignArrBean> days) {
        this.days = days;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sign, parent, false));
        holder.redPacket.setOnClickListener(cellListener);
        holder.replenish.setOnClickListener(cellListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SignArrBean day = days.get(position);
        int status = day.getStatus();
        boolean opened = status == SignInfoBean.STATUS_SIGN_DONE || status == SignInfoBean.STATUS_AWARD_DONE;
        holder.day.setText(day.getDay());
        holder.redPacket.setTag(position);
        holder.redPacket.setImageResource(opened ? R.drawable.sign_red_packet_open : R.drawable.sign_red_packet);
        // A red packet that can no longer be opened is greyed out.
        holder.redPacket.setAlpha(status == SignInfoBean.STATUS_AWARD_INVALID
                || status == SignInfoBean.STATUS_SIGN_INVALID ? 0.4f : 1f);
        holder.coin.setText(opened ? "+" + day.getCoin() : "");
        holder.replenish.setTag(position);
        holder.replenish.setVisibility(status == SignInfoBean.STATUS_SIGN_REPLENISH
                || status == SignInfoBean.STATUS_AWARD_NEED_REPLENISH ? View.VISIBLE : View.INVISIBLE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView day;
        final ImageView redPacket;
        final TextView coin;
        final ImageView replenish;

        ViewHolder(View itemView) {
            super(itemView);
            day = (TextView) itemView.findViewById(R.id.tv_day);
            redPacket = (ImageView) itemView.findViewById(R.id.iv_sign_red_packet);
            coin = (TextView) itemView.findViewById(R.id.tv_coin);
            replenish = (ImageView) itemView.findViewById(R.id.iv_sign_replenish);
        }
    }
}
