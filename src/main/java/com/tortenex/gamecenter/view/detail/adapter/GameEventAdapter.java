/*
 * Lists a game's timeline of events, each row showing date, time and description. The last row
 * uses a second layout, chosen through getItemViewType, and all other rows use the first. Both
 * layouts are read by one holder type that looks views up by id. The event list is held by
 * reference from the constructor.
 */
package com.tortenex.gamecenter.view.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.GameDetailBean;

import java.util.List;

public class GameEventAdapter extends RecyclerView.Adapter<GameEventAdapter.MyViewHolder> {

    private Context context;
    private List<GameDetailBean.GameEvnetBean> events;
    private LayoutInflater inflater;

    public GameEventAdapter(Context c, List<GameDetailBean.GameEvnetBean> events){
        context = c;
        this.events = events;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public GameEventAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==0){
            return new MyViewHolder(inflater.inflate(R.layout.gameeventitem,parent,false));
        }else {
            return new MyViewHolder(inflater.inflate(R.layout.gameeventitem2,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(GameEventAdapter.MyViewHolder h, int position) {
        if (position > events.size() - 1) {
            h.pointImage.setVisibility(View.GONE);
        } else {
            GameDetailBean.GameEvnetBean eventBean = events.get(position);
            h.dateText.setText(eventBean.getEvent_date());
            h.timeText.setText(eventBean.getEvent_time());
            h.descText.setText(eventBean.getEvent_desc());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For 3 events, position 2 gets type 1 and positions 0 and 1 get type 0; a single event
        // uses only the second layout.
        if (position==events.size()-1){
            return 1;
        }else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView dateText;
        TextView timeText;
        TextView descText;
        ImageView pointImage;
        public MyViewHolder(View itemView) {
            super(itemView);
            // Both layouts are searched for the same ids; a text view missing from either layout
            // leaves its field null and fails when a row of that type is bound.
            dateText = (TextView)itemView.findViewById(R.id.datetextView);
            timeText = (TextView)itemView.findViewById(R.id.timetextView);
            descText = (TextView)itemView.findViewById(R.id.eventDesctextView);
            pointImage = (ImageView) itemView.findViewById(R.id.pointImageView);
        }
    }
}
