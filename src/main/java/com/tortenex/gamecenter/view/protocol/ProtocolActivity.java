package com.tortenex.gamecenter.view.protocol;

import android.content.Context;
import android.content.Intent;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;

/**
 * 用户协议: shows the user agreement that registration asks the user to accept.
 */
public class ProtocolActivity extends CommonToolbarActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ProtocolActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }
}
