/*
 * Download list screen that shows the download manager's items in a RecyclerView and acts as the
 * click and checkbox listener for every row. Each row view carries its list position as a tag,
 * which the handlers use to index downloadTaskManager.getDownloadItems(), the same list the
 * adapter shows. An edit mode toggled by btnEdit shows the delete bar and collects checked items
 * in the adapter's selection. Confirming the clear dialog removes those items and posts a string
 * event that resets the UI. Download progress arrives as DownloadItem events on the main thread
 * and refreshes single rows.
 */
package com.tortenex.gamecenter.view.download;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.custom_view.CustomDialog;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.util.SpeedFormatter;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.detail.GameDetail2Activity;
import com.tortenex.gamecenter.view.download.adapter.DowloadListAdapter;
import com.tortenex.kddownloadsdk.beans.DownloadItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载列表界面
 */
public class DownloadMangerActivity extends BaseDownloadActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    private DowloadListAdapter adapter;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.btn_edit)
    TextView btnEdit;
    private CustomDialog clearDialog;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.ll_delete)
    LinearLayout llDelete;
    private LinearLayoutManager mLayoutManager;
    @Bind(R.id.rv_download_list)
    RecyclerView rvDownloadList;
    private DownloadManager downloadTaskManager;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * True from the clear confirmation until onEvent receives DELETE_COMPLETE; while it is set,
     * onEventMainThread ignores item events.
     */
    private boolean deleting = false;
    /**
     * Runs on the main thread, where the adapter binds its list and selection. It removes the
     * selected items, then hands the UI reset to onEvent via the DELETE_COMPLETE string event.
     */
    private Runnable deleteTask = new Runnable() {
        @Override
        public void run() {
            downloadTaskManager.removeDownloads(adapter.getSelectedItems());
            adapter.setEditMode(false);
            adapter.clearSelection();
            EventBus.getDefault().post("DELETE_COMPLETE");
        }
    };

    //删除按钮是否可用
    private void setDeleteEnabled(boolean enabled) {
        // The clickable flag of llDelete doubles as the current enabled state, so repeated calls
        // with the same value leave the text colour and icon alone.
        if (llDelete.isClickable() != enabled) {
            llDelete.setClickable(enabled);
            if (enabled) {
                tvDelete.setTextColor(getResources().getColor(R.color.text_title));
                ivDelete.setImageResource(R.drawable.trash_black);
            } else {
                tvDelete.setTextColor(Color.parseColor("#969696"));
                ivDelete.setImageResource(R.drawable.trash_grey);
            }
        }
    }

    //初始化布局
    private void initViews() {
        // With no item animator, notifyItemChanged redraws a row in place without change animations.
        rvDownloadList.setItemAnimator(null);
        btnBack.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the bar is switched back to disabled here;
        // setDeleteEnabled relies on this starting state.
        llDelete.setClickable(false);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvDownloadList.setLayoutManager(mLayoutManager);
        //初始化adapter
        adapter = new DowloadListAdapter(this, downloadTaskManager.getDownloadItems(), this, this);
        rvDownloadList.setAdapter(adapter);
        updateTitle();
    }

    //更新title
    private void updateTitle() {
        // An empty list shows the plain title; otherwise download_title is formatted with the
        // count, for example 3 items gives that string with 3 filled in.
        int size = downloadTaskManager.getDownloadItems().size();
        if (size == 0) {
            tvTitle.setText("下载管理");
        } else {
            tvTitle.setText(String.format(getResources().getString(R.string.download_title), size));
        }
    }

    private DialogInterface.OnClickListener clearListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // deleting is set before the task runs, so the item events it posts are dropped.
            if (which == DialogInterface.BUTTON_NEGATIVE && dialog == clearDialog) {
                deleting = true;
                deleteTask.run();
            }
        }
    };

    //init dialog
    private void initClearDialog() {
        // No OK or cancel text is set here, unlike the dialogs in the base class, so the dialog
        // keeps whatever CustomDialog shows by default.
        clearDialog = new CustomDialog(this);
        clearDialog.setMessage(R.string.clear_warning);
        clearDialog.setClickListener(clearListener);
    }

    @Override
    protected void onDownloadStart(DownloadItem item, TextView btn) {
    }

    @Override
    protected void onDownloadOther(DownloadItem downloadItem, TextView btn) {
        // In this screen, any label other than one starting with the download string reaches this
        // method, such as the restart label passed on by the pause/restart button. The row is then
        // switched back to the pause look, with the current speed in place of the paused text.
        downloadTaskManager.stopDownload(downloadItem);
        btn.setText(R.string.pause);
        btn.setBackgroundResource(R.drawable.pause_button_bg);
        ((TextView) ((View) btn.getParent()).findViewById(R.id.tv_paused)).setText(SpeedFormatter.formatSpeed(this,
                downloadItem.getmSpeed()));
        ((ProgressBar) ((View) btn.getParent()).findViewById(R.id.progresss)).setProgressDrawable(
                getResources().getDrawable(R.drawable.download_progress_bg));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The checkbox tag holds the row position, which is also the index into the manager's item
        // list.
        int position = (Integer) compoundButton.getTag();
        DownloadItem downloadItem = downloadTaskManager.getDownloadItems().get(position);
        if (isChecked) {
            // The contains checks stop duplicates in the selection; the delete bar is enabled by
            // the first selected item and disabled when the last one is removed.
            if (!adapter.getSelectedItems().contains(downloadItem)) {
                adapter.getSelectedItems().add(downloadItem);
                setDeleteEnabled(true);
            }
        } else if (adapter.getSelectedItems().contains(downloadItem)) {
            adapter.getSelectedItems().remove(downloadItem);
            if (adapter.getSelectedItems().size() == 0) {
                setDeleteEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            finish();
        } else if (v == llDelete) {
            clearDialog.show();
        } else if (v == btnEdit) {
            // Edit mode can only be entered or left while the list has items, and the current
            // button label decides which way the toggle goes.
            if (downloadTaskManager.getDownloadItems().size() > 0) {
                if (getString(R.string.edit).equals(btnEdit.getText().toString())) {
                    btnEdit.setText(getString(R.string.cancel));
                    llDelete.setVisibility(View.VISIBLE);
                    adapter.setEditMode(true);
                    adapter.notifyDataSetChanged();
                } else {
                    btnEdit.setText(getString(R.string.edit));
                    llDelete.setVisibility(View.GONE);
                    setDeleteEnabled(false);
                    // Leaving edit mode clears the selection and disables the delete bar, so the
                    // next edit starts with nothing checked.
                    adapter.clearSelection();
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (v.getId() == R.id.btn_installOrOpen) {
            if (v instanceof Button) {
                int position = (Integer) v.getTag();
                DownloadItem downloadItem = downloadTaskManager.getDownloadItems().get(position);
                if (getResources().getString(R.string.install).equals(((Button) v).getText())) {
                    // The full file path is the plain concatenation of the item's directory and
                    // file name.
                    downloadTaskManager.installApk(downloadItem.getFilePath() + downloadItem.getFileName());
                } else {
                    downloadTaskManager.launchApp(downloadItem.getPkgname());
                }
            }
        } else if (v.getId() == R.id.btn_pauseOrRestart) {
            if (v instanceof Button) {
                Button btn = (Button) v;
                int position = (Integer) v.getTag();
                DownloadItem downloadItem = downloadTaskManager.getDownloadItems().get(position);
                // A pause label pauses the download and sets the row to the paused look in place.
                // Any other label goes through the base class network check, so on a non-Wi-Fi
                // network the warning dialog asks first.
                if (getResources().getString(R.string.pause).equals(btn.getText())) {
                    downloadTaskManager.pauseDownload(downloadItem);
                    btn.setText(R.string.restart);
                    btn.setBackgroundResource(R.drawable.restart_button_bg);
                    ((TextView) ((View) btn.getParent()).findViewById(R.id.tv_paused)).setText(R.string.paused);
                    ((ProgressBar) ((View) btn.getParent()).findViewById(R.id.progresss)).setProgressDrawable(
                            getResources().getDrawable(R.drawable.download_progress_pause_bg));
                } else {
                    onDownloadClick(downloadItem, btn);
                }
            }
        } else if (v.getId() == R.id.card_view) {
            // A visible delete bar means edit mode, where tapping a card toggles its checkbox;
            // that change reaches onCheckedChanged, which updates the selection.
            if (llDelete.getVisibility() == View.VISIBLE) {
                CheckBox cb = (CheckBox) v.findViewById(R.id.cb_item);
                cb.setChecked(!cb.isChecked());
            } else {
                int position = (Integer) v.getTag();
                DownloadItem downloadItem = downloadTaskManager.getDownloadItems().get(position);
                startActivity(GameDetail2Activity.createIntent(DownloadMangerActivity.this, downloadItem
                .getGameid()));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadmanger);
        ButterKnife.bind(this);
        downloadTaskManager = DownloadManager.getInstance(this);
        //监听下载事件回调
        downloadTaskManager.addListener(this);
        initViews();
        initClearDialog();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the dialog is dismissed and before the base class tears
        // down its own dialogs.
        downloadTaskManager.removeListener(this);
        if (clearDialog.isShowing()) {
            clearDialog.dismiss();
        }
        super.onDestroy();
    }

    //接收批量删除完成事件 完成ui更新.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String result) {
        if ("DELETE_COMPLETE".equals(result)) {
            // Reset after a batch delete: deleting is cleared, the activity leaves edit mode, and
            // the title is refreshed with the new item count.
            deleting = false;
            btnEdit.setText(R.string.edit);
            setDeleteEnabled(false);
            llDelete.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadItem item) {
        // Items whose game id is "UPDATE" are skipped, as are all events while a delete is
        // running, because their positions may no longer match the list.
        if (deleting || "UPDATE".equals(item.getGameid())) return;
        // The item carries its own list position, which is used to refresh only that row.
        int position = item.getPosition();
        switch (item.getDownloadState()) {
            case DownloadItem.DOWNLOAD_SUCCESS:
                ToastUtil.showToast(DownloadMangerActivity.this, "下载成功");
                adapter.notifyItemChanged(position);
                break;
            case DownloadItem.DOWNLOAD_FAILURE:
                ToastUtil.showToast(DownloadMangerActivity.this, "下载失败");
                adapter.notifyItemChanged(position);
                break;
            case DownloadItem.DOWNLOADING:
                adapter.notifyItemChanged(position);
                break;
            // Pause and cancel only show a toast; for a pause started from this screen, the click
            // handler has already redrawn the row.
            case DownloadItem.DOWNLOAD_PAUSE:
                ToastUtil.showToast(DownloadMangerActivity.this, "暂停下载");
                break;
            case DownloadItem.DOWNLOAD_CANCEL:
                ToastUtil.showToast(DownloadMangerActivity.this, "取消下载");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The whole list is redrawn on resume, because item states can change while the screen is
        // not in front.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
