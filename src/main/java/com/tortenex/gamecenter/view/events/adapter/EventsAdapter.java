/*
 * Binds event cards in a RecyclerView from a list that setData replaces wholesale. Each bind loads
 * the picture through Glide with a default image, fills in the title and time, and sets a click
 * that opens the event's url in WebActivity with the event's title in the toolbar.
 */
package com.tortenex.gamecenter.view.events.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.EventsBean.EventBean;
import com.tortenex.gamecenter.view.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's events: picture, title and time; a tap opens the event's page.
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {
    private final Context context;
    /**
     * Starts empty so the list can be laid out, with zero items, before setData is first called.
     */
    private List<EventBean> events = new ArrayList<>();

    public EventsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list and shows it anew.
     */
    public void setData(List<EventBean> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; the RecyclerView
        // attaches it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_events, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final EventBean event = events.get(position);
        Glide.with(context).load(event.getImg()).placeholder(R.drawable.active_defult).into(holder.img);
        holder.title.setText(event.getTitle());
        holder.time.setText(event.getTime());
        // A fresh listener on each bind captures this position's event, so a recycled holder opens
        // the event it now shows rather than the one it was created for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(WebActivity.createIntentWithTitle(context, event.getUrl(), event.getTitle()));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView title;
        final TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_event_img);
            title = (TextView) itemView.findViewById(R.id.tv_event_title);
            time = (TextView) itemView.findViewById(R.id.tv_event_time);
        }
    }
}
