/*
 * Lists recharge amount options in a RecyclerView and keeps at most one of them marked selected.
 * The selection lives in each bean's own selected flag: a click runs selectBean, which clears
 * every flag, sets the clicked one and redraws all rows. bindHolder then reads the flags, gives
 * the row and its two texts the selected look, records the bean in selectedBean and reports it to
 * the listener. Because the report happens during binding, the listener hears about the selected
 * bean each time its row is bound, not once per click.
 */
package com.tortenex.gamecenter.view.recharge.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortenex.bean.MoneyBean;
import com.tortenex.gamecenter.R;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setBeans runs. setBeans stores the caller's
     * list itself, and the selection flags are written into those same beans.
     */
    private List<MoneyBean.DataBean.ArrBean> beans = new ArrayList<>();

    public interface SelectionListener {
        void onSelected(MoneyBean.DataBean.ArrBean bean);
    }

    private SelectionListener listener;

    /**
     * Set only when a selected bean's row is bound and cleared only by clearSelection, so it can
     * lag behind selectBean until the rows rebind.
     */
    public MoneyBean.DataBean.ArrBean selectedBean;

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge, parent, false);
        return new ViewHolder(view);
    }

    public void bindHolder(ViewHolder holder, int position) {
        MoneyBean.DataBean.ArrBean bean = beans.get(position);
        // The (int) casts drop fractions, so a money value of 9.9 shows as 9.
        holder.moneyText.setText((int) bean.getMoney() + "元");
        holder.payText.setText("售价:" + (int) bean.getPaymoney() + "元");
        if (bean.isSelected()) {
            holder.itemView.setSelected(true);
            holder.moneyText.setSelected(true);
            holder.payText.setSelected(true);
            // Fires on every bind of the selected row, including each rebind caused by
            // notifyDataSetChanged.
            if (listener != null) listener.onSelected(bean);
            selectedBean = bean;
        } else {
            holder.itemView.setSelected(false);
            holder.moneyText.setSelected(false);
            holder.payText.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectBean(bean);
            }
        });
    }

    /**
     * Single selection holds because all flags are cleared before one is set. The full
     * notifyDataSetChanged rebinds every row, so the previously selected row loses its selected
     * look.
     */
    public void selectBean(MoneyBean.DataBean.ArrBean bean) {
        for (MoneyBean.DataBean.ArrBean b : beans) {
            b.setSelected(false);
        }
        bean.setSelected(true);
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setBeans(List<MoneyBean.DataBean.ArrBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView moneyText;
        private final TextView payText;

        public ViewHolder(View itemView) {
            super(itemView);
            moneyText = (TextView) itemView.findViewById(R.id.money);
            payText = (TextView) itemView.findViewById(R.id.pay_money);
        }
    }

    /**
     * Unlike selectBean, this drops selectedBean at once and never calls the listener.
     */
    public void clearSelection() {
        selectedBean = null;
        for (MoneyBean.DataBean.ArrBean b : beans) {
            b.setSelected(false);
        }
        notifyDataSetChanged();
    }
}
