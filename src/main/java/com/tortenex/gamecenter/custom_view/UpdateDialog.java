package com.tortenex.gamecenter.custom_view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.tortenex.gamecenter.R;

/**
 * Offers an app update: the release notes with "update now" and "later" buttons. A click reports
 * a button code to the listener and then dismisses.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private final TextView descriptionView;
    private DialogInterface.OnClickListener buttonClickListener;

    public UpdateDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        // Transparent window background, so only the layout's own shape is visible.
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent));
        setContentView(R.layout.dialog_update);
        descriptionView = (TextView) findViewById(R.id.tv_update_description);
        findViewById(R.id.btn_update_now).setOnClickListener(this);
        findViewById(R.id.btn_update_later).setOnClickListener(this);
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
        buttonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (buttonClickListener != null) {
            buttonClickListener.onClick(this, v.getId() == R.id.btn_update_now
                    ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL);
        }
        dismiss();
    }
}
