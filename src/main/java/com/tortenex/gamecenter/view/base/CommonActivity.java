/*
 * Base activity that fixes the creation order for its subclasses. onCreate is final: it runs
 * initVariables before the platform onCreate, then initViews and initData, and finally tints the
 * status bar with the primary color. It also owns one lazily built loading dialog that
 * showLoadingDialog, hideLoading and onDestroy share.
 */
package com.tortenex.gamecenter.view.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.statusbar.util.StatusBarUtil;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;

public abstract class CommonActivity extends BaseDownloadActivity {

    public Bundle savedState;
    private Dialog loadingDialog;

    /**
     * The dialog is built once, so the cancelable flag takes effect only on the first call, and
     * later calls with another value do not change it. The dialog is shown only while the
     * inherited active flag is true.
     */
    protected final void showLoadingDialog(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.LoadingDialogStyle);
            loadingDialog.setContentView(R.layout.layout_loading);
            loadingDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
            loadingDialog.setCancelable(cancelable);
        }
        if (active) {
            loadingDialog.show();
        }
    }


    protected final void showLoading() {
        showLoadingDialog(true);
    }

    protected final void hideLoading() {
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Stored before any init hook runs, so subclasses can read the saved state from
        // initVariables onward.
        savedState = savedInstanceState;
        initVariables();
        super.onCreate(savedInstanceState);

        initViews();
        initData();

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary), 0);
    }

    @Override
    protected void onDestroy() {
        // The dialog is cancelled before the activity is destroyed, and the reference is dropped
        // so that any later show builds a fresh one.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
            loadingDialog = null;
        }
        super.onDestroy();
    }

    protected abstract void initVariables();

    protected abstract void initViews();

    protected abstract void initData();

}
