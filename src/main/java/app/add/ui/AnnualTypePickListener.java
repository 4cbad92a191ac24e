/*
 * Dialog click callback that forwards the picked index, together with the RecurAnnualType array
 * captured at construction, to AddFragment's static type handler.
 */
package app.add.ui;

import android.content.DialogInterface;

import com.solvino.hurry.model.entity.RecurAnnualType;
import com.solvino.hurry.ui.add.AddFragment;

public final class AnnualTypePickListener implements DialogInterface.OnClickListener {
    public final AddFragment fragment;

    public final RecurAnnualType[] types;

    public AnnualTypePickListener(AddFragment fragment, RecurAnnualType[] types) {
        this.fragment = fragment;
        this.types = types;
    }


    @Override
    public final void onClick(DialogInterface dialog, int index) {
        AddFragment.onAnnualTypeClick(fragment, types, dialog, index);
    }
}
