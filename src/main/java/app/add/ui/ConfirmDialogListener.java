package app.add.ui;

import android.content.DialogInterface;

import com.solvino.hurry.ui.add.AddFragment;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final z8.p_2 helper;

    public ConfirmDialogListener(z8.p_2 helper) {
        this.helper = helper;
    }

    /**
     * Forwards the click and the helper captured at construction to onConfirmDialogClick.
     */
    @Override
    public final void onClick(DialogInterface dialog, int index) {
        AddFragment.onConfirmDialogClick(helper, dialog, index);
    }
}
