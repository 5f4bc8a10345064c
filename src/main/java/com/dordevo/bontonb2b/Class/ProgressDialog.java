/*
 * Wraps a title-less Dialog using the dialog_progress layout; callers set the message, show it and
 * close it with hide().
 */
package com.dordevo.bontonb2b.Class;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.dordevo.bontonb2b.R;

/** A small wait dialog: a spinner and a message. Not cancelable unless setCancelOnOuterTouch(true). */
public class ProgressDialog {

    private final Dialog dialog;
    private final TextView txtMessage;

    public ProgressDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress);
        txtMessage = dialog.findViewById(R.id.txt_progress_message);
        // Starts locked, so back presses and outside touches cannot close it before hide().
        setCancelOnOuterTouch(false);
    }

    public void setMessage(String message) {
        txtMessage.setText(message);
    }

    public void setCancelOnOuterTouch(boolean cancel) {
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        // dismiss removes the window; a later show() can put it up again.
        dialog.dismiss();
    }
}
