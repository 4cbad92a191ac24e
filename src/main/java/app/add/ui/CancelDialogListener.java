/*
 * Dialog button callback that hands a captured two-argument Kotlin function, the dialog and the
 * clicked button to AddFragment's static cancel handler.
 */
package app.add.ui;

import kotlin.jvm.functions.Function2;

import android.content.DialogInterface;

import com.solvino.hurry.ui.add.AddFragment;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final Function2 helper;

    public CancelDialogListener(Function2 helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int it) {
        AddFragment.onCancelDialogClick(helper, dialog, it);
    }
}
