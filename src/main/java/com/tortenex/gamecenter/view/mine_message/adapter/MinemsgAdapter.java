package com.tortenex.gamecenter.view.mine_message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.adapter.RowAdapter;
import com.tortenex.gamecenter.bean.MinemsgSubBean;

import java.util.List;

/**
 * One row per message: its title and time, with a dot while it is unread. Keeps the caller's
 * list itself, so the host flips a message's read flag and calls notifyDataSetChanged.
 */
public class MinemsgAdapter extends RowAdapter<MinemsgSubBean> {

    public MinemsgAdapter(Context context, List<MinemsgSubBean> messages) {
        super(R.layout.item_minemsg);
        setData(messages);
    }

    @Override
    protected void bind(View row, MinemsgSubBean message) {
        ((TextView) row.findViewById(R.id.msg_title)).setText(message.getMsg_title());
        ((TextView) row.findViewById(R.id.msg_time)).setText(message.getMsg_time());
        // Set both ways because rows are recycled.
        row.findViewById(R.id.msg_unread).setVisibility(message.is_read() ? View.INVISIBLE : View.VISIBLE);
    }
}
