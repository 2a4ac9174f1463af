/*
 * Backs an AdapterView list of H5 games in which each row shows a rounded icon, the name, a
 * description, a strip of colored tag marks and a play button. getView reuses convertView through
 * a ViewHolder stored as its tag, then rebinds every shown field from the game at that position. A
 * tap on the button passes the game's app id, game id and name to H5GameLauncher, and a tap on the
 * row opens the detail screen. The button gets a disabled background and is made unclickable when
 * the game has no H5 URL.
 */
package com.tortenex.gamecenter.view.h5game.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.H5GameBean;
import com.tortenex.gamecenter.custom_view.RoundTextView;
import com.tortenex.gamecenter.h5game.H5GameLauncher;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.gamecenter.view.h5game.H5gameDetailActivity;

import java.util.List;

public class H5GameAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount reads its size on every call, so the caller's edits
     * to this list change what is shown.
     */
    private List<H5GameBean> gameList;
    /**
     * Cast to BaseDownloadActivity in getView to read its active flag, so it must be of that type.
     */
    private Context context;

    public H5GameAdapter(Context context, List<H5GameBean> gameList) {
        super();
        this.context = context;
        this.gameList = gameList;
    }

    @Override
    public int getCount() {
        return gameList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //convertView为null的时候初始化convertView。
        ViewHolder holder = null;
        // On first use the row is inflated and its holder is cached in the view tag; recycled rows
        // take the holder back from the tag and skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_game_h5, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final H5GameBean game = gameList.get(position);

        // When the host's active flag is false the game's icon is never requested; both branches
        // set default_icon as the placeholder.
        if (((BaseDownloadActivity) context).active) {
            Glide.with(context)
                    .load(game.getIcon())
                    .asBitmap()
                    .transform(new RoundedBitmapTransform(context))
                    .placeholder(R.drawable.default_icon)
                    .into(holder.ivIcon);
        } else {
            Glide.with(context)
                    .load("")
                    .asBitmap()
                    .transform(new RoundedBitmapTransform(context))
                    .placeholder(R.drawable.default_icon)
                    .into(holder.ivIcon);
        }

        holder.tvContent.setText(game.getGame_name());
        holder.tvCategory.setText(game.getGame_desc());

        List<H5GameBean.TagsBean> tags = game.getTags();

        // Recycled rows still hold the previous game's marks, so they are cleared first. The child
        // count is then 0, so the size check passes for any non-empty tag list; for example, 3
        // tags inflate 3 mark views in tag order.
        holder.llMarks.removeAllViews();
        if (tags != null && tags.size() > holder.llMarks.getChildCount()) {
            for (H5GameBean.TagsBean tag : tags) {
                @SuppressLint("InflateParams")
                View markLayout = LayoutInflater.from(context).inflate(R.layout.mark_layout, null);
                RoundTextView tvMark = (RoundTextView) markLayout.findViewById(R.id.tv_mark);
                // Each mark takes its color and text straight from the tag entry.
                tvMark.setColor(tag.getColor());
                tvMark.setText(tag.getStr());
                holder.llMarks.addView(markLayout);
            }
        }

        holder.btnInstallOrOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               H5GameLauncher.launch(context,game.getApp_id(),game.getGame_id(),game.getGame_name());
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(H5gameDetailActivity.newIntent(context,game.getGame_id()));
            }
        });

        // This runs after setOnClickListener, which in Android makes the view clickable again.
        // Calling setClickable(false) afterwards is what keeps the button inert when the URL is
        // null or empty. Example: a game with URL "" gets the disabled background and ignores
        // taps.
        if (TextUtils.isEmpty(game.getH5game_url())) {
            holder.btnInstallOrOpen.setClickable(false);
            holder.btnInstallOrOpen.setBackgroundResource(R.drawable.download_button_disable_bg);
        } else {
            holder.btnInstallOrOpen.setClickable(true);
            holder.btnInstallOrOpen.setBackgroundResource(R.drawable.open_button_bg);
            }


        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.card_view)
        RelativeLayout cardView;
        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.tv_category)
        TextView tvCategory;
        @Bind(R.id.tv_gamesize)
        TextView tvGamesize;
        @Bind(R.id.ll_marks)
        LinearLayout llMarks;
        @Bind(R.id.btn_installOrOpen)
        Button btnInstallOrOpen;
        @Bind(R.id.layout_btn)
        RelativeLayout layoutBtn;

        ViewHolder(View view) {
            // ButterKnife fills the @Bind fields from the ids in the row view.
            ButterKnife.bind(this, view);
        }
    }

}
