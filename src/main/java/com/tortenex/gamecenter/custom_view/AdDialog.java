/*
 * Shows a dialog with one ad image and a close image. The constructor inflates the layout and
 * binds both views, which installs the binder's click handlers. setAd then stores a bean and
 * rebinds the views: a tap on the image opens the ad's page with a channel parameter, and a tap on
 * close dismisses the dialog.
 */
package com.tortenex.gamecenter.custom_view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.Home2Bean;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.gamecenter.view.web.WebActivity;
import com.tortenex.userinfolibrary.net.ChannelUtil;

public class AdDialog extends Dialog implements View.OnClickListener {
    @Bind(R.id.iv_fy)
    ImageView ivFy;
    @Bind(R.id.iv_fy_close)
    ImageView ivFyClose;
    private final Context context;
    private Home2Bean.FytBean ad;

    public AdDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        setContentView(R.layout.layout_ad_dialog);
        ButterKnife.bind(this);
    }

    private void bindAdViews() {
        if (!TextUtils.isEmpty(ad.getImg())) {
            // The constructor's context must be a BaseDownloadActivity or this cast throws. The
            // image loads only while its active flag is true, but the handlers below are set
            // either way.
            if (((BaseDownloadActivity) context).active) {
                Glide.with(context).load(ad.getImg()).placeholder(R.drawable.default_icon).into(ivFy);
            }
            ivFy.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // For a src of a/b, the page opened is a/b?channel=
                                            // followed by this context's channel, and the dialog
                                            // then closes.
                                            context.startActivity(WebActivity.createIntent(context, ad.getSrc() + "?channel=" + ChannelUtil.getChannel(context)));
                                            dismiss();
                                        }
                                    }
            );
            ivFyClose.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 dismiss();
                                             }
                                         }
            );
        } else {
            // An empty or null image URL removes the handlers from both views, including the
            // binder's ones, so taps on them do nothing.
            ivFy.setOnClickListener(null);
            ivFyClose.setOnClickListener(null);
        }
    }


    /**
     * A null argument is ignored, so any earlier ad and its handlers stay in place.
     */
    public void setAd(Home2Bean.FytBean fyt) {
        if (fyt != null) {
            ad = fyt;
            bindAdViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.iv_fy, R.id.iv_fy_close})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

}
