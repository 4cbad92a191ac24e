package app.add.ui;

import android.content.DialogInterface;

import com.solvino.hurry.ui.add.AddFragment;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final z8.p_2 helper;

    public CancelDialogListener(z8.p_2 helper) {
        this.helper = helper;
    }

    /**
     * Forwards the click and the captured helper to onCancelDialogClick.
     */
    @Override
    public final void onClick(DialogInterface dialog, int it) {
        AddFragment.onCancelDialogClick(helper, dialog, it);
    }
}
