/*
 * Feeds a list whose first row shows the game's icon, name and gift total, and whose other rows
 * each show one gift pack with an animated circular progress bar. Row 0 maps to mGameInfo and row
 * n to mGrabList entry n-1, which is why getCount adds one and there are two view types. setData
 * replaces both sources, appendGrabs adds more packs, and a tap on a pack's progress bar hands
 * that pack to the GrabClickListener given to the constructor.
 */
package com.tortenex.gamecenter.view.gift.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.GiftDetailListBean;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailAdapter2 extends BaseAdapter {

    /**
     * Taken from the parent on every getView and cast to BaseDownloadActivity by both row kinds,
     * so the list has to live in such an activity or the cast throws.
     */
    private Context mContext;
    private List<GiftDetailListBean.GrabListBean> mGrabList = new ArrayList<>();
    /**
     * Starts as an empty bean, so row 0 has an object to read before setData is called.
     */
    private GiftDetailListBean.GameInfoBean mGameInfo = new GiftDetailListBean.GameInfoBean();
    private final GrabClickListener mListener;

    public GiftDetailAdapter2(GrabClickListener listener) {
        this.mListener = listener;
    }

    private void onGrabClick(GiftDetailListBean.GrabListBean grabListBean) {
        mListener.onGrabClick(grabListBean);
    }

    public void setData(GiftDetailListBean.GameInfoBean gameInfo, List<GiftDetailListBean.GrabListBean> grabList) {
        mGameInfo = gameInfo;
        // Empties the list held so far, then copies the new list into it, so the caller may pass
        // the same list again; appendGrabs later adds to the adapter's own list.
        mGrabList.clear();
        mGrabList.addAll(grabList);
        notifyDataSetChanged();
    }

    public void appendGrabs(List<GiftDetailListBean.GrabListBean> grabList) {
        mGrabList.addAll(grabList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra one is the game-info header, so with no packs the count is still 1.
        return mGrabList.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 gives the game info, and position p gives the pack at index p-1.
        return position==0?mGameInfo:mGrabList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Keeping two view types makes the list hand back only a recycled row of the same kind, so
        // the holder cast from convertView's tag below matches.
        return (position==0)?0:1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameInfoViewHolder vh1 = null;
        GrabViewHolder vh2 = null;
        mContext = parent.getContext();
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
            case 0:
                vh1 = new GameInfoViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_detail_game_info, null);
                vh1.icon = (ImageView) convertView.findViewById(R.id.game_info_img);
                vh1.name = (TextView) convertView.findViewById(R.id.game_info_name);
                vh1.grabNum = (TextView) convertView.findViewById(R.id.game_info_gift_num);
                convertView.setTag(vh1);
                break;
            case 1:
                vh2 = new GrabViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_detail_grab_list, null);
                vh2.name = (TextView) convertView.findViewById(R.id.grab_name);
                vh2.progress = (CircleProgressBar) convertView.findViewById(R.id.gift_progress);
                vh2.content = (TextView) convertView.findViewById(R.id.gift_content);
                convertView.setTag(vh2);
                break;
            }

        } else {
            switch (type) {
            case 0:
                vh1 = (GameInfoViewHolder) convertView.getTag();
                break;
            case 1:
                vh2 = (GrabViewHolder) convertView.getTag();
                break;
            }
        }

        switch (type) {
        case 0:
            // The icon is loaded through Glide only while the host activity's active flag is true.
            // It is rounded with a radius argument of 8, and default_icon is shown until it
            // arrives.
            if (((BaseDownloadActivity) mContext).active) {
                Glide.with(mContext).load(mGameInfo.getIcon())
                    .transform(new RoundedBitmapTransform(mContext, 8))
                    .placeholder(R.drawable.default_icon)
                    .into(vh1.icon);
            }
            vh1.name.setText(mGameInfo.getGame_name());
            vh1.grabNum.setText("礼包总数	" + mGameInfo.getGrab_num());
            break;
        case 1:
            final GiftDetailListBean.GrabListBean bean = mGrabList.get(position - 1);
            // Remain and total arrive as strings, and Integer.valueOf throws NumberFormatException
            // on any value that isn't a plain integer.
            int remain = Integer.valueOf(bean.getGrab_remain());
            int total = Integer.valueOf(bean.getGrab_total());
            // Gives the percentage of packs left, rounded down by integer division and 0 when
            // total is 0. For example, remain 3 and total 8 give 300 / 8 = 37.
            int progress = (total == 0 ? 0 : (remain * 100) / total);
            vh2.name.setText(bean.getGrab_name());
            // A maximum of 100 matches the percentage computed above.
            vh2.progress.setMax(100);

            vh2.content.setText("内容：" + bean.getGrab_info());

            // Packs flagged ketao get the amoy colours and the text "淘号", and all other packs get
            // the receive colours and "领取". Both branches set every colour, so a recycled bar
            // never keeps the other style.
            if (bean.isGrab_ketao()) {
                vh2.progress.setProgressBackgroundColor(mContext.getResources().getColor(R.color.gift_progress_amoy_bg));
                vh2.progress.setProgressStartColor(mContext.getResources().getColor(R.color.gift_progress_amoy));
                vh2.progress.setProgressEndColor(mContext.getResources().getColor(R.color.gift_progress_amoy));
                vh2.progress.setProgressTextFormatPattern("淘号");
                vh2.progress.setProgressTextColor(mContext.getResources().getColor(R.color.gift_progress_amoy));

            } else {
                vh2.progress.setProgressBackgroundColor(mContext.getResources().getColor(R.color.gift_progress_receive_bg));
                vh2.progress.setProgressStartColor(mContext.getResources().getColor(R.color.gift_progress_receive));
                vh2.progress.setProgressEndColor(mContext.getResources().getColor(R.color.gift_progress_receive));
                vh2.progress.setProgressTextFormatPattern("领取");
                vh2.progress.setProgressTextColor(mContext.getResources().getColor(R.color.gift_progress_receive));
            }
            // The listener reads the pack from the view's tag, which is reset on each bind, so a
            // recycled bar reports the pack it now shows.
            vh2.progress.setTag(bean);
            vh2.progress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftDetailListBean.GrabListBean tag = (GiftDetailListBean.GrabListBean) v.getTag();
                    onGrabClick(tag);
                }
            });
            // Each bind starts a new two-second animation from 0 up to the percentage, so a row
            // scrolled back into view plays it again.
            ValueAnimator anim = ValueAnimator.ofInt(0, progress);
            anim.addUpdateListener(new ProgressAnimatorListener(vh2.progress));
            anim.setDuration(2000);
            anim.start();

            break;
        }

        return convertView;
    }

    public class GameInfoViewHolder {
        public ImageView     icon;
        public TextView      name;
        public TextView      grabNum;
    }

    public class GrabViewHolder {
        public TextView      name;
        public CircleProgressBar  progress;
        public TextView      content;
    }

    /**
     * Receives the pack whose progress bar was tapped.
     */
    public interface GrabClickListener {
        void onGrabClick(GiftDetailListBean.GrabListBean bean);
    }

    /**
     * Copies each animated int into the one bar it was made for. Being static, it holds no
     * reference to the adapter.
     */
    private static class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

        private final CircleProgressBar progressBar;

        public ProgressAnimatorListener(CircleProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int progress = (int) animation.getAnimatedValue();
            progressBar.setProgress(progress);
        }
    }
}
