/*
 * Dialog click callback that forwards its fragment, the dialog and the clicked index to
 * AddFragment.onRecurTypeClick.
 */
package app.add.ui;

import android.content.DialogInterface;

import com.solvino.hurry.ui.add.AddFragment;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final AddFragment fragment;

    public DialogDismissListener(AddFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(DialogInterface dialog, int index) {
        AddFragment.onRecurTypeClick(fragment, dialog, index);
    }
}
