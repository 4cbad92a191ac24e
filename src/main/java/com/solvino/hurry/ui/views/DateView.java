/*
 * A TextView that shows the current date in the default locale's date style. The text is set in
 * the constructor and again only when refresh() or updateText() is called, so it does not change
 * on its own at midnight.
 */
package com.solvino.hurry.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateView extends AppCompatTextView {
  private final DateFormat dateFormat;

  public DateView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    // The formatter uses the locale at construction time; a later locale change does not affect
    // it.
    this.dateFormat = SimpleDateFormat.getDateInstance();
    refresh();
  }

  public final void refresh() {
    updateText();
  }

  public final void updateText() {
    // new Date() reads the clock at each call, so the text shows the date at the moment of the
    // last refresh.
    setText(dateFormat.format(new Date()));
  }

  public final DateFormat getDateFormat() {
    return dateFormat;
  }
}
