package com.tortenex.gamecenter.custom_view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.TextView;

import com.tortenex.gamecenter.R;

/**
 * Offers an app update: the release notes with "later" (cancel) and "update now" (OK) buttons.
 */
public class UpdateDialog extends CustomDialog {

    private final TextView descriptionView;

    public UpdateDialog(Context context) {
        super(context);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.update_title);
        setOkText(R.string.update_now);
        setCancelText(R.string.update_later);
        ((TextView) findViewById(R.id.btn_dialog_ok)).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        descriptionView = (TextView) findViewById(R.id.tv_dialog_message);
        descriptionView.setGravity(Gravity.START);
    }

    /**
     * The release notes of the offered version.
     */
    public void setDescription(String text) {
        descriptionView.setText(text);
    }

    /**
     * "Update now" reports BUTTON_NEGATIVE and "later" BUTTON_NEUTRAL.
     */
    public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        setClickListener(listener);
    }
}
