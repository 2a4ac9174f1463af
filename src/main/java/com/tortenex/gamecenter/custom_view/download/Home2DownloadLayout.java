/*
 * A home-page card for one game. It shows the icon, name, description, tags, discount label, and
 * either a download button or a progress bar with status text. setGameBean binds the bean, passes
 * it to the embedded CommonDownloadButton and calls refreshViews, which redraws everything from
 * the bean. initViews registers this layout with the button through setDownloadListener, and the
 * onProgress and onGameChanged callbacks also end in refreshViews. Tapping the card opens the
 * game's detail activity. The host Context must be a BaseDownloadActivity, because refreshViews
 * casts it to read the active flag.
 */
package com.tortenex.gamecenter.custom_view.download;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.flyco.labelview.LabelView;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.anim.ImageFlyAnimator;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.custom_view.RoundTextView;
import com.tortenex.gamecenter.download.DownloadListener2;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.util.SpeedFormatter;
import com.tortenex.gamecenter.view.detail.GameDetail2Activity;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.util.List;

/**
 * 首页下载布局
 */

public class Home2DownloadLayout extends RelativeLayout implements View.OnClickListener, DownloadListener2 {
    private View dividerLine;
    private ImageView iconView;
    private TextView nameText;
    private TextView contentText;
    private TextView categoryText;
    /**
     * Stays null until setGameBean. refreshViews, onProgress and onClick all read it, so
     * setGameBean has to come first.
     */
    private GameBean gameBean;
    private TextView sizeText;
    private ProgressBar progressBar;
    private TextView progressText;
    private CommonDownloadButton downloadButton;
    /**
     * Only stored and returned for callers; nothing in this class reads it.
     */
    private int position;
    private LabelView labelView;
    private View buttonLayout;
    private View progressLayout;
    private TextView pausedText;
    private View cardView;
    private LinearLayout marksLayout;
    /**
     * These three fields are null until setAnimViews, and the fly animation in onProgress is
     * skipped while animParent is null.
     */
    private ViewGroup animParent;
    private View animTarget;
    private ImageView animImage;

    public Home2DownloadLayout(Context context) {
        super(context);
        initViews(context);
    }

    public Home2DownloadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Home2DownloadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void refreshViews() {
        progressBar.setProgress(gameBean.getProgress());
        nameText.setText(gameBean.getGame_name());
        contentText.setText(gameBean.getGame_name());
        categoryText.setText(gameBean.getGame_desc());
        // Progress is stored in tenths of a percent: 455 shows as 45% after integer division.
        progressText.setText(gameBean.getProgress() / 10 + "%");
        // The cast throws ClassCastException if the Context is not a BaseDownloadActivity. The
        // icon is only requested while that activity's active flag is true.
        if(((BaseDownloadActivity)getContext()).active){
            com.bumptech.glide.Glide.with(getContext()).load(gameBean.getIcon()).asBitmap().transform(new BitmapTransformation[]{new RoundedBitmapTransform(InnerAPI.context)}).placeholder(R.drawable.default_icon).into(iconView);
        }

        setBtnState(gameBean.getState());

        List<GameBean.TagsBean> tags = gameBean.getTags();
        // Tags are rebuilt from scratch on each refresh. After removeAllViews the child count is
        // 0, so the check reduces to a non-null, non-empty list.
        marksLayout.removeAllViews();
        if(null != tags && tags.size() > marksLayout.getChildCount()){
            for (GameBean.TagsBean tag : tags) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.mark_layout, null);
                RoundTextView markText = (RoundTextView) v.findViewById(R.id.tv_mark);
                markText.setColor(tag.getColor());
                markText.setText(tag.getStr());
                marksLayout.addView(v);
            }
        }

        // A matching game replaces the description set above with a red warning string. Otherwise
        // the description stays and is shown in grey.
        if (gameBean.isMatch()){
            categoryText.setText(getContext().getString(R.string.no_weal_wraning));
            categoryText.setTextColor(Color.parseColor("#F44336"));
        }else {
            categoryText.setTextColor(Color.parseColor("#B8B8B8"));
        }

        labelView.setText(gameBean.getDiscount());
        // The discount label is shown only when discount_info is 2; its text is set either way.
        switch (gameBean.getDiscount_info()){
            case 2:
                labelView.setVisibility(View.VISIBLE);
                break;
            default:
                labelView.setVisibility(View.GONE);
                break;
        }

    }



    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_home2_download_item, this);
        cardView = this.findViewById(R.id.card_view);
        cardView.setOnClickListener(this);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        nameText = (TextView) findViewById(R.id.tv_gamename);
        contentText = (TextView) findViewById(R.id.tv_content);
        pausedText = (TextView) findViewById(R.id.tv_paused);
        progressText = (TextView) findViewById(R.id.tv_progress);
        categoryText = (TextView) findViewById(R.id.tv_category);
        sizeText = (TextView) findViewById(R.id.tv_gamesize);
        progressBar = (ProgressBar) findViewById(R.id.progresss);
        downloadButton = (CommonDownloadButton) findViewById(R.id.btn_download);
        downloadButton.setDownloadListener(this);
        buttonLayout = findViewById(R.id.layout_btn);
        progressLayout = findViewById(R.id.layout_progress);

        labelView = (LabelView) findViewById(R.id.label_view);

        marksLayout = (LinearLayout) findViewById(R.id.ll_marks);

        dividerLine = findViewById(R.id.line);
    }

    /**
     * States 3841, 3842 and any unlisted value show the button area. States 3843 and 3845 show the
     * progress area, with the download speed or a paused label respectively. INVISIBLE rather than
     * GONE keeps both areas taking space, so the card does not shift.
     */
    private void setBtnState(int state) {
        switch (state) {
            case 3841:
            case 3842:
                buttonLayout.setVisibility(VISIBLE);
                progressLayout.setVisibility(INVISIBLE);
                break;
            case 3843:
                // The progress drawable is swapped on every refresh in these states, so the bar's
                // look follows the state.
                progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.download_progress_bg));
                pausedText.setText(SpeedFormatter.formatSpeed(getContext(),gameBean.getSpeed()));
                buttonLayout.setVisibility(INVISIBLE);
                progressLayout.setVisibility(VISIBLE);
                break;
            case 3845:
                progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.download_progress_pause_bg));
                pausedText.setText(getContext().getString(R.string.paused));
                buttonLayout.setVisibility(INVISIBLE);
                progressLayout.setVisibility(VISIBLE);
                break;
            default:
                buttonLayout.setVisibility(VISIBLE);
                progressLayout.setVisibility(INVISIBLE);
                break;
        }

    }

    @Override
    public void onProgress(int progress) {
        // The icon fly animation plays when the bean's stored progress is still 0 and the
        // animation views have been set.
        if (gameBean.getProgress() == 0 && animParent != null) {
            ImageFlyAnimator.play(animParent, iconView, animTarget, animImage);
        }
        progressBar.setProgress(progress);
        progressText.setText(progress / 10 + "%");
        // refreshViews sets the bar and the text again from the bean, so the bean's progress is
        // what remains shown.
        refreshViews();
    }

    /**
     * The views handed to ImageFlyAnimator.play in onProgress; passing a null parent turns the
     * animation off.
     */
    public void setAnimViews(ViewGroup parent, View target, ImageView image) {
        this.animParent = parent;
        this.animTarget = target;
        this.animImage = image;
    }

    @Override
    public void onGameChanged(GameBean bean) {
        refreshViews();
    }

    public void setDividerVisible(boolean dividerVisible) {
        // The divider is looked up in the inflated layout and may be null, so the call does
        // nothing in that case.
        if (dividerLine != null) {
            dividerLine.setVisibility(dividerVisible ? VISIBLE : GONE);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the card view are handled. The game id is read from the current bean.
        if (v == cardView) {
            getContext().startActivity(GameDetail2Activity.createIntent(getContext(), gameBean.getGame_id()));
        }
    }

    /**
     * The bean is stored before the button and the views read it, so both see the same object.
     */
    public void setGameBean(GameBean bean) {
        this.gameBean = bean;
        downloadButton.setGameBean(gameBean);
        refreshViews();

    }
}
