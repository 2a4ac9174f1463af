package com.tortenex.gamecenter.view.mine_message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.MinemsgSubBean;

import java.util.List;

/**
 * One row per message: its title and time, with a dot while it is unread. Keeps the caller's
 * list itself, so the host flips a message's read flag and calls notifyDataSetChanged.
 */
public class MinemsgAdapter extends BaseAdapter {

    private final Context context;
    private final List<MinemsgSubBean> messages;

    public MinemsgAdapter(Context context, List<MinemsgSubBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_minemsg, parent, false);
            vh = new ViewHolder();
            vh.unread = convertView.findViewById(R.id.msg_unread);
            vh.title = (TextView) convertView.findViewById(R.id.msg_title);
            vh.time = (TextView) convertView.findViewById(R.id.msg_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MinemsgSubBean message = messages.get(position);
        vh.title.setText(message.getMsg_title());
        vh.time.setText(message.getMsg_time());
        // Set both ways because rows are recycled.
        vh.unread.setVisibility(message.is_read() ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        View unread;
        TextView title;
        TextView time;
    }
}
