/*
 * A download button for the detail page that fills its background by progress and labels itself
 * from the game's URL and state. Like CustomProgressButton, it wraps a drawable in a left-anchored
 * ClipDrawable and paints it before the button's own drawing. Here the max is fixed at 1000,
 * matching progress stored in tenths of a percent. updateView, an override of BaseDownloadButton,
 * chooses for each state whether the fill shows, what the text says and which background to use.
 */
package com.tortenex.gamecenter.custom_view.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tortenex.gamecenter.R;

/**
 * 带进度显示的下载按钮
 */

public class ProgressDownloadButton extends BaseDownloadButton {
    private boolean progressVisible = true;
    private int progress = 0;
    /**
     * 1000 steps means a bean progress of 455 is 45.5%.
     */
    private final int maxProgress = 1000;
    private ClipDrawable clipDrawable;

    public ProgressDownloadButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ProgressDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ProgressDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        Drawable progressDrawable = null;

        if (null != attrs) {
            // Reuses CustomProgressButton's attributes but reads only the drawable and the
            // starting progress, since the max is fixed.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressButton);
            assert a != null;
            progressDrawable = a.getDrawable(0);
            progress = a.getInteger(1, progress);
            a.recycle();
        }

        if (progressDrawable == null)
            progressDrawable = getResources().getDrawable(R.drawable.custom_progress_bg);

        clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL
        );
    }

    private void drawProgress(Canvas canvas) {
        if (progressVisible) {
            // Bounds are set only while still empty, which happens on the first draw after the
            // view has a size.
            if (clipDrawable.getBounds() == null || clipDrawable.getBounds().bottom <= 0)
                clipDrawable.setBounds(0, 0, getWidth(), getHeight());

            // Example: progress 455 gives 455 * 10000 / 1000 = level 4550, so the left 45.5% of
            // the fill is visible.
            clipDrawable.setLevel(progress * 10000 / maxProgress);
            clipDrawable.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawProgress(canvas);
        super.onDraw(canvas);
    }

    /**
     * Clamps the value to 0–1000: 1200 becomes 1000, and -3 passes the first step unchanged and
     * becomes 0 in the second.
     */
    private void setProgress(int progress) {
        this.progress = progress < maxProgress ? progress : maxProgress;
        this.progress = progress < 0 ? 0 : this.progress;

        invalidate();
    }

    /**
     * Read by drawProgress on the next draw; when false, only the normal background and text are
     * painted.
     */
    private void setProgressIsShow(boolean isShow) {
        this.progressVisible = isShow;
    }

    /**
     * API 21 and up loads through Context.getDrawable, and API 16–20 uses setBackground with
     * Resources.getDrawable. Anything older falls back to setBackgroundDrawable.
     */
    private void setViewBackgroudDrawable(int drawableId){
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH){
            setBackground(getContext().getDrawable(drawableId));
        }else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
            setBackground(getResources().getDrawable(drawableId));
        }else {
            setBackgroundDrawable(getResources().getDrawable(drawableId));
        }
    }

    @Override
    protected void updateView() {
        // An empty URL disables the look and hides the fill, whatever the state is. The label
        // still shows the game size.
        if ("".equals(gameBean.getDownload_url())) {
            setProgressIsShow(false);
            setText("下载（" + gameBean.getSize() + "）");
            setBackgroundResource(R.drawable.gamedetail_download_disable_bg);
        } else {
            // States 3841 and 3842 share one background and differ only in text. Unlisted states
            // fall to the normal download look with the size in the label.
            switch (gameBean.getState()) {
                case 3841:// 已下载，打开
                    setProgressIsShow(false);
                    setText(R.string.open);
                    setViewBackgroudDrawable(R.drawable.gamedetail_open_bg);
                    break;
                case 3842: // 安装
                    setProgressIsShow(false);
                    setText(R.string.install);
                    setViewBackgroudDrawable(R.drawable.gamedetail_open_bg);
                    break;
                case 3843:// 暂停
                    setProgressIsShow(true);
                    // Progress is set before the text. The label shows whole percent, so 455 reads
                    // as 45%.
                    setProgress(gameBean.getProgress());
                    setText("暂停(" + gameBean.getProgress() / 10 + "%)");
                    setViewBackgroudDrawable(R.drawable.custom_progress_button_bg);
                    break;
                case 3845: // 继续下载
                    setProgressIsShow(true);
                    setProgress(gameBean.getProgress());
                    setText("继续(" + gameBean.getProgress() / 10 + "%)");
                    setViewBackgroudDrawable(R.drawable.custom_progress_button_bg);
                    break;
                default:
                    setProgressIsShow(false);
                    setText("下载（" + gameBean.getSize() + "）");
                    setViewBackgroudDrawable(R.drawable.gamedetail_download_bg);
            }
        }
    }
}
