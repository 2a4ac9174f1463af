/*
 * Simpler list row for one game: it inflates the same layout as DownloadItemView and binds icon,
 * name, description, tags, discount label and download progress from a GameBean. It registers
 * itself as the embedded download button's DownloadListener2, so every progress or state callback
 * rebinds the row. Unlike DownloadItemView, it shows the game description in the category field,
 * has no size text or H5 button, and a card tap always opens GameDetail2Activity. setGameBean must
 * come before any callback or click, and unregisterButton should be called when the row is
 * discarded.
 */
package com.tortenex.gamecenter.custom_view.download;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.flyco.labelview.LabelView;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.download.DownloadListener2;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.util.SpeedFormatter;
import com.tortenex.gamecenter.custom_view.RoundTextView;
import com.tortenex.gamecenter.view.detail.GameDetail2Activity;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.util.List;

public class SimpleDownloadItemView extends RelativeLayout implements View.OnClickListener, DownloadListener2 {

    private LinearLayout marks;
    private ImageView icon;
    private TextView gameName;
    private TextView category;// 游戏分类
    private TextView progressText;// 进度条百分比
    private TextView content;// 下载内容
    private TextView paused;// 下载暂停
    private View progressLayout;// 进度条
    private View buttonLayout;// 下载按钮
    private LabelView labelView;

    private CommonDownloadButton downloadButton;
    private ProgressBar progressBar;
    private View cardView;

    private GameBean gameBean;

    private int position;

    /**
     * Inflates layout_download_item into this view and caches its children; the size and H5 views
     * of that layout are not touched here.
     */
    public SimpleDownloadItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_download_item, this);
        cardView = findViewById(R.id.card_view);
        cardView.setOnClickListener(this);
        icon = (ImageView) findViewById(R.id.iv_icon);
        gameName = (TextView) findViewById(R.id.tv_gamename);
        content = (TextView) findViewById(R.id.tv_content);
        paused = (TextView) findViewById(R.id.tv_paused);
        progressText = (TextView) findViewById(R.id.tv_progress);
        category = (TextView) findViewById(R.id.tv_category);
        progressBar = (ProgressBar) findViewById(R.id.progresss);
        downloadButton = (CommonDownloadButton) findViewById(R.id.btn_download);
        downloadButton.setDownloadListener(this);
        buttonLayout = findViewById(R.id.layout_btn);
        progressLayout = findViewById(R.id.layout_progress);
        labelView = (LabelView) findViewById(R.id.label_view);
        marks = (LinearLayout) findViewById(R.id.ll_marks);
    }

    /**
     * Redraws every view from gameBean on each call, including each progress tick. The context
     * cast means this row must live in a BaseDownloadActivity.
     */
    private void bindData() {
        progressBar.setProgress(gameBean.getProgress());
        gameName.setText(gameBean.getGame_name());
        content.setText(gameBean.getGame_name());
        category.setText(gameBean.getGame_desc());
        // The stored progress is divided by 10 with integer division, e.g. 999 shows as 99%.
        progressText.setText((gameBean.getProgress() / 10) + "%");
        // Icon loads are skipped while the activity is not active, leaving the current image in
        // place.
        if (((BaseDownloadActivity) getContext()).active) {
            Glide.with(getContext()).load(gameBean.getIcon())
                    .asBitmap()
                    .transform(new BitmapTransformation[]{new RoundedBitmapTransform(InnerAPI.context)})
                    .placeholder(R.drawable.default_icon)
                    .into(icon);
        }
        setBtnState(gameBean.getState());

        List<GameBean.TagsBean> tags = gameBean.getTags();
        // Cleared before refilling so repeated binds don't duplicate tags. Since the count is then
        // 0, any non-empty tag list is drawn in full.
        marks.removeAllViews();
        if (tags != null && tags.size() > marks.getChildCount()) {
            for (GameBean.TagsBean bean : tags) {
                View markLayout = LayoutInflater.from(getContext()).inflate(R.layout.mark_layout, null);
                RoundTextView tagView = (RoundTextView) markLayout.findViewById(R.id.tv_mark);
                tagView.setColor(bean.getColor());
                tagView.setText(bean.getStr());
                marks.addView(markLayout);
            }
        }

        // A match replaces the description with a red warning. The grey reset in the else branch
        // matters when a row is rebound.
        if (gameBean.isMatch()) {
            category.setText(getContext().getString(R.string.no_weal_wraning));
            category.setTextColor(Color.parseColor("#F44336"));
        } else {
            category.setTextColor(Color.parseColor("#B8B8B8"));
        }
        labelView.setText(gameBean.getDiscount());
        // Only discount_info 2 shows the label; the text is set either way.
        switch (gameBean.getDiscount_info()) {
            case 2:
                labelView.setVisibility(View.VISIBLE);
                break;
            default:
                labelView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Only the downloading and paused states show the progress area. Downloading writes the
     * formatted speed into the paused text; paused writes the paused string and swaps the bar
     * drawable. All other states show the button area.
     */
    private void setBtnState(int state) {
        switch (state) {
            case 3841: // installed
                buttonLayout.setVisibility(VISIBLE);
                progressLayout.setVisibility(INVISIBLE);
                break;
            case 3842: // download complete
                buttonLayout.setVisibility(VISIBLE);
                progressLayout.setVisibility(INVISIBLE);
                break;
            case 3843: // downloading
                progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.download_progress_bg));
                paused.setText(SpeedFormatter.formatSpeed(getContext(), gameBean.getSpeed()));
                buttonLayout.setVisibility(INVISIBLE);
                progressLayout.setVisibility(VISIBLE);
                break;
            case 3845: // paused
                progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.download_progress_pause_bg));
                paused.setText(getContext().getString(R.string.paused));
                buttonLayout.setVisibility(INVISIBLE);
                progressLayout.setVisibility(VISIBLE);
                break;
            default:
                buttonLayout.setVisibility(VISIBLE);
                progressLayout.setVisibility(INVISIBLE);
                break;
        }
    }

    public void unregisterButton() {
        downloadButton.unregister();
    }

    /**
     * Sets the bar and the percent text from the argument, then bindData redraws the row from the
     * bean's own values.
     */
    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText((progress / 10) + "%");
        bindData();
    }

    @Override
    public void onGameChanged(GameBean gameBean) {
        bindData();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only the card reacts, and web games get no separate detail screen here.
        if (v == cardView) {
            getContext().startActivity(GameDetail2Activity.createIntent(getContext(), gameBean.getGame_id()));
        }
    }

    /**
     * The bean must not be null; the button receives it before the row binds.
     */
    public void setGameBean(GameBean gameBean) {
        this.gameBean = gameBean;
        downloadButton.setGameBean(this.gameBean);
        bindData();
    }
}
