/*
 * Base for activities displayed as dialogs: onCreate sets the subclass's layout, sizes the window
 * to a share of the display width, then calls initViews and initData in that order.
 */
package com.tortenex.h5sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.tortenex.h5sdk.util.DeviceUtil;

public abstract class DialogActivity extends Activity {

    /**
     * Tablets get 60% of the display width and others 90%, truncated by the int cast; a 1080-pixel
     * display gives 972 on a phone.
     */
    protected void adjustWidth(Display d, WindowManager.LayoutParams lp) {
        if (DeviceUtil.isTablet(this)) {
            lp.width = (int) (d.getWidth() * 0.6);
        } else {
            lp.width = (int) (d.getWidth() * 0.9);
        }
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public void applyWindowSize() {
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        adjustWidth(d, lp);
        // The changed width only takes effect once the attributes are written back.
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        applyWindowSize();
        // This runs after setContentView, so the subclass can look up views from its layout here.
        initViews();
        initData();
    }

}
