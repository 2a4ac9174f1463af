/*
 * Shows an about screen: once the views are bound it fills the version label from VersionUtil, and
 * a tap on the protocol text opens ProtocolActivity. Other screens open it through createIntent.
 */
package com.tortenex.gamecenter.view.about;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.util.VersionUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.protocol.ProtocolActivity;

/**
 * 关于Activity
 */

public class AboutActivity extends CommonToolbarActivity {

    @Bind(R.id.icon_image_view)
    ImageView mIconImageView;
    @Bind(R.id.version_text_view)
    TextView mVersionTextView;
    @Bind(R.id.protocol_text_view)
    TextView mProtocolTextView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to come before the version label is used below, because the bound fields
        // stay null until this call.
        ButterKnife.bind(this);

        mVersionTextView.setText(VersionUtil.getVersionName(this));
    }

    @Override
    protected void initData() {

    }

    /**
     * ButterKnife wires this handler to the protocol text view during initViews.
     */
    @OnClick(R.id.protocol_text_view)
    public void onClick() {
        startActivity(ProtocolActivity.createIntent(this));
    }

    /**
     * Builds the explicit intent that callers pass to startActivity to open this screen.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }
}
