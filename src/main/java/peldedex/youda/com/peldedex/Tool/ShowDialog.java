/*
 * Wraps a ProgressDialog that cannot be cancelled and shows a message. dismiss checks isShowing
 * first, so calling it on a hidden dialog does nothing.
 */
package peldedex.youda.com.peldedex.Tool;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带文字的等待框。
 */
public class ShowDialog {
    ProgressDialog dialog;

    public ShowDialog(Context context, String msg) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
