/*
 * Lists FAQ titles in a RecyclerView, and a tap on a title opens that entry's URL in WebActivity
 * under the title "问题详情". There is a single view type: onCreateViewHolder inflates one row layout,
 * and onBindViewHolder fills its title and click target. setItems replaces the whole list and
 * redraws it.
 */
package com.tortenex.gamecenter.view.service.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.FAQBean;
import com.tortenex.gamecenter.view.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class FAQAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter: setItems copies entries into it, so later changes to the caller's list
     * are not seen.
     */
    private final List<FAQBean> items = new ArrayList<>();

    public FAQAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only TitleViewHolder.
        TitleViewHolder titleHolder = (TitleViewHolder) holder;
        final FAQBean bean = items.get(position);
        titleHolder.titleView.setText(bean.getQ_title());

        // Set on every bind because a recycled holder shows a different bean each time; the final
        // bean is captured for the click.
        titleHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(
                        WebActivity.createIntentWithTitle(context, bean.getQ_url(), "问题详情"));
            }
        });
    }

    public void setItems(List<FAQBean> faqs) {
        // faqs must not be null, since addAll would throw a NullPointerException.
        items.clear();
        items.addAll(faqs);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_faq_item, parent, false);
        return new TitleViewHolder(view);
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TitleViewHolder(View rootView) {
            super(rootView);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
        }
    }
}
