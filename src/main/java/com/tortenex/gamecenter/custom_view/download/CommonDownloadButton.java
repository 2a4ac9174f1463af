/*
 * A download button that picks its label and background from the bound game's download URL and
 * state. updateView reads gameBean, which it inherits from BaseDownloadButton.
 */
package com.tortenex.gamecenter.custom_view.download;

import android.content.Context;
import android.util.AttributeSet;

import com.tortenex.gamecenter.R;

/**
 * 按下载状态切换文字和背景的按钮
 */

public class CommonDownloadButton extends BaseDownloadButton {
    public CommonDownloadButton(Context context) {
        super(context);
    }

    public CommonDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void updateView() {
        // An empty URL shows the disabled download look whatever the state is. A null URL does not
        // equal the empty string, so it falls through to the state switch.
        if ("".equals(gameBean.getDownload_url())) {
            setText(R.string.download);
            setBackgroundResource(R.drawable.download_button_disable_bg);
        } else {
            // Only the four listed state codes get their own look. Any other value shows the
            // normal download label and background.
            switch (gameBean.getState()) {
                case 3841:// 已下载，打开
                    setText(R.string.open);
                    setBackgroundResource(R.drawable.open_button_bg);
                    break;
                case 3842: // 安装
                    setText(R.string.install);
                    setBackgroundResource(R.drawable.install_button_bg);
                    break;
                case 3843:// 暂停
                    setText(R.string.pause);
                    setBackgroundResource(R.drawable.pause_button_bg);
                    break;
                case 3845: // 重新开始下载
                    setText(R.string.restart);
                    setBackgroundResource(R.drawable.restart_button_bg);
                    break;
                default:
                    setText(R.string.download);
                    setBackgroundResource(R.drawable.download_button_bg);
            }
        }
    }
}
