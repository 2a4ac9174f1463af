/*
 * Lists a game's gift packs, each row with a name, content and a circular progress bar that shows
 * the share still left and also serves as the grab button. Binding parses the remaining and total
 * counts, turns them into a whole percentage and animates the bar from 0 to it over two seconds. A
 * tap reads the pack from the bar's tag and passes it to the GrabClickListener given at
 * construction. The pack's ketao flag picks one of two colour and label schemes. Callers replace
 * rows with setGrabs or append with addGrabs.
 */
package com.tortenex.gamecenter.view.detail.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.GiftDetailListBean;
import com.tortenex.gamecenter.bean.GiftDetailListBean.GrabListBean;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailAdapter extends RecyclerView.Adapter<GiftDetailAdapter.ViewHolder> {

    private List<GiftDetailListBean.GrabListBean> grabList = new ArrayList<>();
    private Context context;
    /**
     * Receives every tap on a row's progress bar through dispatchGrabClick.
     */
    private final GrabClickListener listener;

    public interface GrabClickListener{
        void onGrabClick(GrabListBean entity);
    }

    public GiftDetailAdapter(GrabClickListener listener){
        this.listener = listener;
    }

    private void dispatchGrabClick(GrabListBean entity){
        this.listener.onGrabClick(entity);
    }

    @Override
    public int getItemCount() {
        return grabList.size();
    }

    @Override
    public long getItemId(int i) {
        // Item ids are just positions, so an id does not stay with its pack when the list changes.
        return i;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Saved for onBindViewHolder, which reads colours from its resources.
        context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gift_detail_grab_list, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int i) {
        //礼包数据
        GrabListBean grabBean = grabList.get(i);
        //礼包剩余
        int remain = Integer.valueOf(grabBean.getGrab_remain());
        //礼包总数
        int total = Integer.valueOf(grabBean.getGrab_total());
        //剩余百分比
        int percent = total == 0 ? 0 :(remain * 100) / total;

        //礼包名称
        h.mGrabName.setText(grabBean.getGrab_name());

        // A max of 100 matches the percent computed above. For example, 30 left of 120 gives 3000
        // / 120 = 25. Integer.valueOf throws NumberFormatException on a non-numeric count, and a
        // zero total gives 0 percent instead of dividing by zero.
        h.mGiftProgress.setMax(100);
        h.mGiftContent.setText("内容：" + grabBean.getGrab_info());

        // The ketao flag picks the amoy colours and the 淘号 text pattern; otherwise the receive
        // colours and the 领取 pattern are used.
        if (grabBean.isGrab_ketao()) {
            h.mGiftProgress.setProgressBackgroundColor(context.getResources().getColor(R.color.gift_progress_amoy_bg));
            h.mGiftProgress.setProgressStartColor(context.getResources().getColor(R.color.gift_progress_amoy));
            h.mGiftProgress.setProgressEndColor(context.getResources().getColor(R.color.gift_progress_amoy));
            h.mGiftProgress.setProgressTextFormatPattern("淘号");
            h.mGiftProgress.setProgressTextColor(context.getResources().getColor(R.color.gift_progress_amoy));
        } else {
            h.mGiftProgress.setProgressBackgroundColor(context.getResources().getColor(R.color.gift_progress_receive_bg));
            h.mGiftProgress.setProgressStartColor(context.getResources().getColor(R.color.gift_progress_receive));
            h.mGiftProgress.setProgressEndColor(context.getResources().getColor(R.color.gift_progress_receive));
            h.mGiftProgress.setProgressTextFormatPattern("领取");
            h.mGiftProgress.setProgressTextColor(context.getResources().getColor(R.color.gift_progress_receive));
        }

        // The pack travels in the tag, so a tap reports whichever pack was last bound to this
        // recycled holder.
        h.mGiftProgress.setTag(grabBean);
        h.mGiftProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrabListBean entity = (GrabListBean) v.getTag();
                dispatchGrabClick(entity);
            }
        });
        // A new animator starts on each bind, including rebinds after notifyDataSetChanged, so the
        // bar replays from 0 whenever a row is redrawn.
        ValueAnimator animator = ValueAnimator.ofInt(0, percent);
        animator.addUpdateListener(new ProgressAnimatorListener(h.mGiftProgress));
        animator.setDuration(2 * 1000);
        animator.start();
    }

    /**
     * Clears the list held so far, then copies the caller's list into it, so the caller may pass
     * the same list again. addGrabs then appends to the adapter's own list.
     */
    public void setGrabs(List<GiftDetailListBean.GrabListBean> mGrabList) {
        grabList.clear();
        grabList.addAll(mGrabList);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so passing packs that are already shown duplicates them.
     */
    public void addGrabs(List<GiftDetailListBean.GrabListBean> mGrabList) {
        grabList.addAll(mGrabList);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.gift_img)
        ImageView mGiftImg;
        @Bind(R.id.gift_progress)
        CircleProgressBar mGiftProgress;
        @Bind(R.id.grab_name)
        TextView mGrabName;
        @Bind(R.id.gift_content)
        TextView mGiftContent;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Copies each animated integer into the bar it was built for; one listener and one animator
     * are created per bind.
     */
    private static class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

        private final CircleProgressBar progressBar;

        public ProgressAnimatorListener(CircleProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast holds because the animator was built with ofInt, whose animated values are
            // Integers.
            int progress = (int) animation.getAnimatedValue();
            progressBar.setProgress(progress);
        }
    }
}
