/*
 * Shows a message dialog with OK and cancel buttons on a transparent window. The views are looked
 * up once in the constructor and the setters change their texts. A click on either button is
 * passed to a single DialogInterface listener, and then the dialog closes.
 */
package com.tortenex.gamecenter.custom_view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tortenex.gamecenter.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private Button okButton;
    private Button cancelButton;

    private DialogInterface.OnClickListener clickListener;


    public CustomDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        initViews();
    }


    private void initViews() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        setContentView(R.layout.custom_dialog_layout);

        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        messageView = (TextView) findViewById(R.id.tv_dialog_message);
        okButton = (Button) findViewById(R.id.btn_dialog_ok);
        cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
        // The divider between the buttons is hidden too, which leaves OK alone.
        findViewById(R.id.divider_btn).setVisibility(View.GONE);
    }

    public void setMessage(@StringRes int id) {
        messageView.setText(id);
    }

    public void setClickListener(DialogInterface.OnClickListener listener) {
        clickListener = listener;
    }

    public void setOkText(@StringRes int id) {
        okButton.setText(id);
    }

    public void setCancelText(@StringRes int id) {
        cancelButton.setText(id);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a button click neither reports anything nor dismisses, so the
        // dialog stays open.
        if (clickListener != null) {
            // OK reports BUTTON_NEGATIVE, and every other id, meaning cancel, reports
            // BUTTON_NEUTRAL. Listeners must test for these two values.
            int which = DialogInterface.BUTTON_NEUTRAL;
            switch (v.getId()) {
                case R.id.btn_dialog_ok:
                    which = DialogInterface.BUTTON_NEGATIVE;
                    break;
            }
            clickListener.onClick(this, which);
            // Dismissal comes after the callback, so the dialog is still showing while the
            // listener runs.
            dismiss();
        }
    }
}
