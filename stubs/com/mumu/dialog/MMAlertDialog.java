// Stand-in for the MMAlertDialog library, which no registry here serves: a plain android.app.AlertDialog.
package com.mumu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class MMAlertDialog {

    /** A null negText shows no negative button. */
    public static AlertDialog showDialog(Context context, String title, String text, String negText, String posText,
                                         boolean cancelable, DialogInterface.OnClickListener negListener,
                                         DialogInterface.OnClickListener posListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(cancelable)
                .setPositiveButton(posText, posListener);
        if (negText != null) {
            builder.setNegativeButton(negText, negListener);
        }
        return builder.show();
    }
}
