/*
 * Fills an ArrayAdapter-backed list with gift records. Each row shows the gift name, its
 * redemption key and its description, plus a copy control. getView reuses recycled row views,
 * keeps a ButterKnife-bound ViewHolder in each view's tag, and points every copy control at one
 * shared listener. That listener reads the row position from the control's tag, copies that
 * record's key to the clipboard, logs an analytics event and shows a confirmation toast.
 */
package com.tortenex.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.GiftRecord;
import com.tortenex.gamecenter.util.ClipboardUtil;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;

import java.util.List;

public final class GiftRecordAdapter extends ArrayAdapter<GiftRecord> {

    private final LayoutInflater inflater;

    public GiftRecordAdapter(Context context, List<GiftRecord> list) {
        super(context, R.layout.item_gift_record, list);
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available. The code inflates one and stores
        // its holder as the tag, so later calls can skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gift_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GiftRecord giftRecord = getItem(position);

        holder.mGameNameTextView.setText(giftRecord.getGrab_name());
        // The key and the description get fixed text prefixes before display.
        holder.mGameKeyTextView.setText("兑换码:" + giftRecord.getGrab_key());
        holder.mGameDescTextView.setText("内容:" + giftRecord.getGrab_desc());

        // The single shared listener learns which row was tapped only from this tag. The tag is
        // rewritten on every bind, so a recycled view always points at its current record.
        holder.mCopyTextView.setTag(position);
        holder.mCopyTextView.setOnClickListener(copyListener);

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.game_name_text_view)
        TextView mGameNameTextView;
        @Bind(R.id.game_key_text_view)
        TextView mGameKeyTextView;
        @Bind(R.id.game_desc_text_view)
        TextView mGameDescTextView;
        @Bind(R.id.copy_text_view)
        TextView mCopyTextView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private final View.OnClickListener copyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UmengEventUtil.onEvent(v.getContext(), "APP_CLICK_EVENT_COPY_GIFT_CODE");
            // Reads back the Integer set in getView and looks up the record at that index in this
            // adapter.
            int position = (Integer) v.getTag();
            ClipboardUtil.copyToClipboard(getItem(position).getGrab_key(), v.getContext());
            ToastUtil.showToast(v.getContext(), "已复制到剪切板");
        }
    };

}
