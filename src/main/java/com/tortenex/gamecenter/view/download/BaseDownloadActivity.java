/*
 * Base activity for download screens that checks the network before handing a download request to
 * subclass hooks. startDownload and onDownloadClick run the same check. With no network the error
 * dialog is shown, and on Wi-Fi the request goes straight to onDownloadStart or onDownloadOther.
 * On any other network the item and button are stored in pendingItem and clickedView and the
 * warning dialog is shown; dialogListener later reads that stored pair to finish the request, so a
 * new request overwrites an earlier one. Both dialogs are built in onCreate, so the download
 * methods need onCreate to have run first.
 */
package com.tortenex.gamecenter.view.download;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.custom_view.CustomDialog;
import com.tortenex.gamecenter.util.NetworkUtil;
import com.tortenex.kddownloadsdk.beans.DownloadItem;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 下载管理界面基类
 */

public class BaseDownloadActivity extends SupportActivity
{
    /**
     * Button of the request that is waiting on the warning dialog; null when the request came from
     * startDownload, which has no button.
     */
    private TextView clickedView;
    private DownloadItem pendingItem;
    private CustomDialog networkErrorDialog;
    private CustomDialog downloadWarningDialog;
    /**
     * Set to true in onCreate and to false at the end of onDestroy.
     */
    public boolean active = true;

    /**
     * Shared by both dialogs, but only a BUTTON_NEGATIVE click on the warning dialog continues the
     * stored request, so clicks on the network error dialog do nothing here.
     */
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
    {
        @Override public void onClick(DialogInterface dialog, int which)
        {
            if (which == DialogInterface.BUTTON_NEGATIVE && dialog == downloadWarningDialog)
            {
                if (clickedView == null)
                {
                    onDownloadStart(pendingItem, null);
                }
                else
                {
                    // A label that starts with the download string counts as a start, as in
                    // onDownloadClick. Any other label is passed to onDownloadOther.
                    if (clickedView.getText().toString().startsWith(getString(R.string.download)))
                    {
                        onDownloadStart(pendingItem, clickedView);
                    }
                    else
                    {
                        onDownloadOther(pendingItem, clickedView);
                    }
                }
            }
        }
    };

    private void initDialogs()
    {
        // The network error dialog has only an OK button and just informs the user.
        networkErrorDialog = new CustomDialog(this);
        networkErrorDialog.setMessage(R.string.neterror_warning);
        networkErrorDialog.setOkText(R.string.ok);
        networkErrorDialog.hideCancelButton();
        networkErrorDialog.setClickListener(dialogListener);
        downloadWarningDialog = new CustomDialog(this);
        downloadWarningDialog.setMessage(R.string.download_warning);
        downloadWarningDialog.setOkText(R.string.yes);
        downloadWarningDialog.setCancelText(R.string.no);
        downloadWarningDialog.setClickListener(dialogListener);
    }

    /**
     * Entry point without a button: a null item is ignored, and on Wi-Fi onDownloadStart receives
     * a null button, as it does when this request is confirmed through the dialog.
     */
    protected void startDownload(DownloadItem downloadItem)
    {
        if (downloadItem != null)
        {
            if (!NetworkUtil.isNetworkAvailable(BaseDownloadActivity.this))
            {
                networkErrorDialog.show();
            }
            else if (NetworkUtil.NETWORK_WIFI == NetworkUtil.getNetworkType(BaseDownloadActivity.this))
            {
                onDownloadStart(downloadItem, null);
            }
            else
            {
                // Clearing clickedView makes dialogListener call onDownloadStart instead of
                // testing a label left over from an earlier onDownloadClick.
                clickedView = null;
                pendingItem = downloadItem;
                downloadWarningDialog.show();
            }
        }
    }

    /**
     * Empty hook for subclasses; btn can be null when the request came from startDownload.
     */
    protected void onDownloadStart(DownloadItem item, TextView btn)
    {
    }

    /**
     * Empty hook for subclasses, reached when the button label does not start with the download
     * string.
     */
    protected void onDownloadOther(DownloadItem downloadItem, TextView btn)
    {
    }

    public void onDownloadClick(DownloadItem downloadItem, TextView btn)
    {
        if (downloadItem != null)
        {
            if (!NetworkUtil.isNetworkAvailable(BaseDownloadActivity.this))
            {
                networkErrorDialog.show();
            }
            else if (NetworkUtil.NETWORK_WIFI == NetworkUtil.getNetworkType(BaseDownloadActivity.this))
            {
                // btn must be non-null on this path because its label picks the route. For
                // example, a label made of the download string followed by a size goes to
                // onDownloadStart, while a pause or restart label goes to onDownloadOther.
                if (!TextUtils.isEmpty(btn.getText().toString()) && btn.getText().toString().startsWith(getString(R
                        .string.download)))
                {
                    onDownloadStart(downloadItem, btn);
                }
                else
                {
                    onDownloadOther(downloadItem, btn);
                }
            }
            else
            {
                clickedView = btn;
                pendingItem = downloadItem;
                downloadWarningDialog.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        active = true;
        initDialogs();
    }

    @Override
    protected void onDestroy()
    {
        // The dialogs are dismissed before super.onDestroy, while the activity window still
        // exists.
        if (downloadWarningDialog.isShowing())
        {
            downloadWarningDialog.dismiss();
        }
        if (networkErrorDialog.isShowing())
        {
            networkErrorDialog.dismiss();
        }
        super.onDestroy();
        active = false;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
