/*
 * Dismisses the dialog given at construction whenever the view it is attached to is clicked.
 */
package com.dranotro.dashmatelib;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
    final ActionBarActivity activity;
    private final Dialog dialog;

    DialogDismissListener(ActionBarActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick (View v)
    {
        dialog.dismiss();
    }
}
