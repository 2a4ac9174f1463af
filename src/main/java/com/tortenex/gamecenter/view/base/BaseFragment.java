/*
 * Base for fragments that start or pause downloads after the user answers a warning dialog.
 * onCreate builds two CustomDialogs that share one click listener. The listener reacts only to the
 * negative button of the download warning dialog, and then hands pendingItem and clickedView to
 * the subclass's startDownload or pauseDownload. onDestroy dismisses whichever dialog is still
 * showing before the fragment goes away.
 */
package com.tortenex.gamecenter.view.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.custom_view.CustomDialog;
import com.tortenex.kddownloadsdk.beans.DownloadItem;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    private DownloadItem pendingItem;
    private TextView clickedView;
    private CustomDialog downloadWarningDialog;
    private CustomDialog networkErrorDialog;

    /**
     * With no clicked view the item is started. Otherwise the view's current label decides: a
     * label equal to the download string starts the item, and any other label pauses it. Clicks
     * from the network error dialog fail the identity check and are ignored.
     */
    private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE && dialog == downloadWarningDialog) {
                if (clickedView == null) {
                    startDownload(pendingItem, null);
                } else {
                    if (getString(R.string.download).equals(clickedView.getText().toString())) {
                        startDownload(pendingItem, clickedView);
                    } else {
                        pauseDownload(pendingItem, clickedView);
                    }
                }
            }
        }
    };

    /**
     * Needs _mActivity, so it runs from onCreate. The network error dialog gets only an OK button.
     */
    private void initDialogs() {
        networkErrorDialog = new CustomDialog(_mActivity);
        networkErrorDialog.setMessage(R.string.neterror_warning);
        networkErrorDialog.setOkText(R.string.ok);
        networkErrorDialog.hideCancelButton();
        networkErrorDialog.setClickListener(dialogClickListener);

        downloadWarningDialog = new CustomDialog(_mActivity);
        downloadWarningDialog.setMessage(R.string.download_warning);
        downloadWarningDialog.setOkText(R.string.yes);
        downloadWarningDialog.setCancelText(R.string.no);
        downloadWarningDialog.setClickListener(dialogClickListener);
    }

    protected abstract void startDownload(DownloadItem item, TextView tv);

    protected abstract void pauseDownload(DownloadItem item, TextView tv);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogs();
    }

    @Override
    public void onDestroy() {
        // Relies on onCreate having run initDialogs; if it has not, both dialog fields are still
        // null here.
        if (downloadWarningDialog.isShowing()) {
            downloadWarningDialog.dismiss();
        }
        if (networkErrorDialog.isShowing()) {
            networkErrorDialog.dismiss();
        }
        super.onDestroy();
    }
}
