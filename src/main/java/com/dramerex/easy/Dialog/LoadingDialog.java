/*
 * Shows a blocking progress dialog that cannot be cancelled, built from the loading_dialog layout
 * with the given message, and closes it on request. start must run before dismiss, because the
 * dialog is only created in start, and each start builds and shows a new one.
 */
package com.dramerex.easy.Dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dramerex.easy.R;

public class LoadingDialog {

    private Activity activity;
    private AlertDialog dialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void start(String message) {
        View view = activity.getLayoutInflater().inflate(R.layout.loading_dialog, null);
        TextView txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        txtMessage.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
