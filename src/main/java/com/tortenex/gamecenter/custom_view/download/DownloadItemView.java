/*
 * List row showing one game: icon, name, category, size, tags, discount label and download
 * progress, with an embedded CommonDownloadButton. setGameBean stores the bean, passes it to the
 * button and binds every view from it. The row is also the button's DownloadListener2, so each
 * progress or state callback rebinds the whole row from the bean. Web games swap the download
 * button for one that opens the H5 game, and a tap on the card opens the matching detail screen.
 * unregisterButton should be called when the row is discarded.
 */
package com.tortenex.gamecenter.custom_view.download;

import android.app.Activity;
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
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.download.DownloadListener2;
import com.tortenex.gamecenter.h5game.H5GameActivity;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.util.SpeedFormatter;
import com.tortenex.gamecenter.custom_view.RoundTextView;
import com.tortenex.gamecenter.view.detail.GameDetail2Activity;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.gamecenter.view.h5game.H5gameDetailActivity;
import com.tortenex.gamecenter.view.login.NotLoginHandler;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.util.List;

public class DownloadItemView extends RelativeLayout implements View.OnClickListener, DownloadListener2 {

    private LinearLayout marks;
    private ImageView icon;
    private TextView gameName;
    private TextView gameSize;// 游戏大小
    private TextView category;// 游戏分类
    private TextView progressText;// 进度条百分比
    private TextView content;// 下载内容
    private TextView paused;// 下载暂停
    private View progressLayout;// 进度条
    private View buttonLayout;// 下载按钮
    private View h5Button;
    private LabelView labelView;

    private CommonDownloadButton downloadButton;
    private ProgressBar progressBar;
    private View cardView;

    private GameBean gameBean;

    /**
     * Index stored for the owning list; nothing in this class reads it.
     */
    private int position;

    public DownloadItemView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflates the layout into this view itself, so findViewById finds its children. It must run
     * before any bind, since bindData and the callbacks use these fields.
     */
    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_download_item, this);
        cardView = findViewById(R.id.card_view);
        cardView.setOnClickListener(this);
        icon = (ImageView) findViewById(R.id.iv_icon);
        gameName = (TextView) findViewById(R.id.tv_gamename);
        content = (TextView) findViewById(R.id.tv_content);
        paused = (TextView) findViewById(R.id.tv_paused);
        progressText = (TextView) findViewById(R.id.tv_progress);
        category = (TextView) findViewById(R.id.tv_category);
        gameSize = (TextView) findViewById(R.id.tv_gamesize);
        progressBar = (ProgressBar) findViewById(R.id.progresss);
        downloadButton = (CommonDownloadButton) findViewById(R.id.btn_download);
        downloadButton.setDownloadListener(this);
        buttonLayout = findViewById(R.id.layout_btn);
        progressLayout = findViewById(R.id.layout_progress);
        labelView = (LabelView) findViewById(R.id.label_view);
        marks = (LinearLayout) findViewById(R.id.ll_marks);
        h5Button = findViewById(R.id.btn_h5);
    }

    /**
     * Rebuilds every view from gameBean, so it can be repeated; it runs on each progress tick and
     * each state change. The context must be a BaseDownloadActivity because of the cast below.
     */
    private void bindData() {
        progressBar.setProgress(gameBean.getProgress());
        gameName.setText(gameBean.getGame_name());
        content.setText(gameBean.getGame_name());
        category.setText(gameBean.getCategory());
        gameSize.setText(gameBean.getSize());
        // Integer division of the stored progress, e.g. 457 shows as 45%.
        progressText.setText((gameBean.getProgress() / 10) + "%");
        // The icon is only loaded while the activity reports itself active; otherwise the current
        // image stays.
        if (((BaseDownloadActivity) getContext()).active) {
            Glide.with(getContext()).load(gameBean.getIcon())
                    .asBitmap()
                    .transform(new BitmapTransformation[]{new RoundedBitmapTransform(InnerAPI.context)})
                    .placeholder(R.drawable.default_icon)
                    .into(icon);
        }
        setBtnState(gameBean.getState());

        List<GameBean.TagsBean> tags = gameBean.getTags();
        // Old tag views are cleared first so repeated binds don't stack them. After this the child
        // count is 0, so the test only requires at least one tag, and three tags always give three
        // mark views.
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

        // A matching bean replaces the category with a red warning and blanks the size. The else
        // branch restores grey, because the same row may be rebound with another bean.
        if (gameBean.isMatch()) {
            category.setText(getContext().getString(R.string.no_weal_wraning));
            category.setTextColor(Color.parseColor("#F44336"));
            gameSize.setText("");
        } else {
            category.setTextColor(Color.parseColor("#B8B8B8"));
        }
        labelView.setText(gameBean.getDiscount());
        // The discount label shows only when discount_info is 2; its text is set either way.
        switch (gameBean.getDiscount_info()) {
            case 2:
                labelView.setVisibility(View.VISIBLE);
                break;
            default:
                labelView.setVisibility(View.GONE);
                break;
        }

        // Web games swap in the H5 button. For others the download button is only made visible
        // here, never hidden. Hiding it while downloads are disabled is left to the button itself.
        if (1 == gameBean.getWebgame()){
            downloadButton.setVisibility(GONE);
            h5Button.setVisibility(VISIBLE);
            h5Button.setOnClickListener(this);
        } else {
            if (App.isDownloadEnable()) {
                downloadButton.setVisibility(VISIBLE);
            }
            h5Button.setVisibility(GONE);
            h5Button.setOnClickListener(null);
        }

    }

    /**
     * Downloading and paused states show the progress area and hide the button area. Downloading
     * puts the formatted speed into the paused text view; paused puts the paused string there and
     * uses a different bar drawable. Installed, complete and any other state show the button area.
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
     * Sets the bar and the percent text from the argument, then bindData redraws the full row from
     * the bean.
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
        // The card opens the H5 detail screen for web games and the native detail screen
        // otherwise. The H5 button starts the game only with a bound account and otherwise
        // redirects to login, which needs an Activity context.
        if (v == cardView) {
            if (1 == gameBean.getWebgame()) {
                getContext().startActivity(H5gameDetailActivity.newIntent(getContext(), gameBean.getGame_id()));
            } else {
                getContext().startActivity(GameDetail2Activity.createIntent(getContext(), gameBean.getGame_id()));
            }
        } else if (v == h5Button) {
            if (App.isBinded()) {
                getContext().startActivity(H5GameActivity.createIntent(getContext(),
                        gameBean.getApp_id(),
                        gameBean.getGame_id(),
                        gameBean.getGame_name()));
            } else {
                new NotLoginHandler().redirectToLogin((Activity)getContext());
            }
        }
    }

    /**
     * The bean must not be null, since the button and bindData read it at once. The button
     * receives the bean before the row binds.
     */
    public void setGameBean(GameBean gameBean) {
        this.gameBean = gameBean;
        downloadButton.setGameBean(this.gameBean);
        bindData();
    }
}
