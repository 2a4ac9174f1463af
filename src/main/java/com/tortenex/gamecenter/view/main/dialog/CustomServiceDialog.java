/*
 * Builds and shows a customer-service dialog with three entries: two open a QQ chat with one of
 * two fixed numbers, and the feedback entry opens the issue list. buildDialog inflates the view,
 * wires the three click handlers, and creates the dialog. showDialog only shows it, so buildDialog
 * must run first; otherwise dialog is still null.
 */
package com.tortenex.gamecenter.view.main.dialog;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.qq.QqChatHelper;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.gamecenter.view.login.NotLoginHandler;
import com.tortenex.gamecenter.view.service.IssueListActivity;

public class CustomServiceDialog {

    private final BaseDownloadActivity activity;
    private final NotLoginHandler loginHelper;
    private Dialog dialog;

    public CustomServiceDialog(BaseDownloadActivity activity) {
        this.activity = activity;
        loginHelper = new NotLoginHandler();
    }

    public void buildDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_service, null);
        view.findViewById(R.id.qq_group_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QqChatHelper.INSTANCE.openQqChat(activity, "1000000001");
            }
        });
        view.findViewById(R.id.qq_group_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QqChatHelper.INSTANCE.openQqChat(activity, "1000000002");
            }
        });
        view.findViewById(R.id.feedback_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback needs a bound account; without one, the user is sent to login instead
                // of the issue list.
                if (!App.isBinded()) {
                    loginHelper.redirectToLogin(activity);
                } else {
                    activity.startActivity(IssueListActivity.createIntent(activity));
                }
            }
        });

        dialog = new Dialog(activity, R.style.GiftDialogStyle);
        dialog.setContentView(view);
        // A transparent window background lets the inflated layout's own shape show in place of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activity, android.R.color.transparent));
        dialog.setCancelable(true);
    }

    public void showDialog() {
        // Nothing is shown once the activity is no longer active. A dialog that is already showing
        // is dismissed and then shown again.
        if (activity.active) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.show();
        }
    }
}
