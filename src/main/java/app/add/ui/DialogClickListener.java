/*
 * Dialog button callback that passes its fragment, the dialog and the clicked button to
 * AddFragment's delete confirmation handler.
 */
package app.add.ui;

import android.content.DialogInterface;

import com.solvino.hurry.ui.add.AddFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final AddFragment fragment;

    public DialogClickListener(AddFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(DialogInterface dialog, int index) {
        AddFragment.onDeleteConfirm(fragment, dialog, index);
    }
}
