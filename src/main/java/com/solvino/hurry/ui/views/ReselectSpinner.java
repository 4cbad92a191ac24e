/*
 * Spinner that keeps its item-selected listener to itself and calls that listener from
 * setSelection(int) whenever the position read back matches the requested one. Picking the already
 * selected item therefore still produces a callback.
 */
package com.solvino.hurry.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

public final class ReselectSpinner extends androidx.appcompat.widget.AppCompatSpinner {
  private AdapterView.OnItemSelectedListener listener;

  public ReselectSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final AdapterView.OnItemSelectedListener getListener$app_release() {
    return listener;
  }

  public final void setListener$app_release(AdapterView.OnItemSelectedListener onItemSelectedListener) {
    listener = onItemSelectedListener;
  }

  @Override public void setSelection(int position) {
    super.setSelection(position);

    // Report the selection again even when the same item is picked.
    if (position == getSelectedItemPosition()) {
      if (listener != null) {
        // A null parent, a null view and id 0 are passed, so the listener may use only the
        // position.
        listener.onItemSelected(null, null, position, 0L);
      }
    }
  }

  /**
   * super is not called, so the base class never receives this listener; callbacks come only from
   * setSelection above.
   */
  @Override public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
    this.listener = listener;
  }
}
