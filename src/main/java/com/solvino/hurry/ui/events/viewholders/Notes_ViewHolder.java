/*
 * Details card holding an editable notes field with clickable web links. Each edit is saved
 * through the outer callback, and bind reloads the text without triggering that save. A touch
 * listener keeps parent views from taking over vertical drags. For the card at adapter position 1,
 * an entrance slide plays once per event.
 */
package com.solvino.hurry.ui.events.viewholders;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import butterknife.BindView;

import com.solvino.hurry.R;
import com.solvino.hurry.model.entity.Event;

import app.events.ui.DeviceUtils;
import app.events.ui.MiscUtilsKt;


public final class Notes_ViewHolder extends Details_ViewHolder implements TextWatcher {

  public Notes_ViewHolder(View itemView) {
    super(itemView);
    DeviceUtils deviceUtils = DeviceUtils.INSTANCE;
    Context context = itemView.getContext();
    // Read once at construction; it decides the direction of the entrance slide.
    mirrored = deviceUtils.isRtl(context);
    getNotes().addTextChangedListener(this);
    getNotes().setOnTouchListener((view, event) -> onNotesTouch(this, view, event));
    getNotes().setLinksClickable(true);
    getNotes().setAutoLinkMask(Linkify.WEB_URLS);
    getNotes().setMovementMethod(LinkMovementMethod.getInstance());
    Linkify.addLinks(getNotes(), Linkify.WEB_URLS);
  }

  // Keeps the parent from intercepting touches unless the drag is clearly horizontal.
  private static final boolean onNotesTouch(Notes_ViewHolder holder, View view, MotionEvent event) {
    ViewParent parent = view.getParent();
    parent.requestDisallowInterceptTouchEvent(true);
    switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
      case MotionEvent.ACTION_DOWN:
        holder.downX = event.getX();
        holder.downY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        // Example: down at (100, 50) and a move to (140, 60) give delta 40 and offsetY 10, so the
        // parent may intercept again once 40 also exceeds dpToPx(10).
        float delta = Math.abs(event.getX() - holder.downX);
        float offsetY = Math.abs(event.getY() - holder.downY);
        if (delta > offsetY) {
          float pixels = MiscUtilsKt.dpToPx(10);
          if (delta > pixels) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        // Lifting the finger always gives interception back; the case then falls through into
        // default.
        view.getParent().requestDisallowInterceptTouchEvent(false);
      default:
        break;
    }

    // Returning false lets the EditText still process the touch itself.
    return false;
  }

  private float downX;

  private float downY;

  @BindView(R.id.notes)
  public EditText notes;

  private final boolean mirrored;

  /**
   * The event for which the slide last ran; the slide is skipped while this equals the current
   * event.
   */
  private Event boundEvent;

  @Override
  public void bind() {
    super.bind();
    if (getAdapterPosition() == 1 && getInnerCallback().getFirstVisiblePosition() == 0) {
      Resources res = getCard().getContext().getResources();
      float dimension = res.getDimension(R.dimen.width);
      boolean negativeWidth = dimension < 0;
      if (negativeWidth && !Intrinsics.areEqual(boundEvent, getEvent())) {
        // The card starts dpToPx(16) to the right, or to the left when mirrored, then eases back
        // to 0 after a 350 ms delay over 400 ms.
        getCard().setTranslationX(mirrored ? -MiscUtilsKt.dpToPx(16) : MiscUtilsKt.dpToPx(16));
        getCard().animate().translationX(0f).setStartDelay(350).setDuration(400).setInterpolator(
                new FastOutSlowInInterpolator()).start();
        boundEvent = getEvent();
      }
    }
    // The listener is removed around setText so that loading the stored notes does not run
    // afterTextChanged and save them back as an edit.
    getNotes().removeTextChangedListener(this);
    getNotes().setText(getAdapter().getEvent().getNotes());
    getNotes().addTextChangedListener(this);
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Relinks URLs in the edited text, then passes the event and the whole text to the outer
    // callback on every change.
    Linkify.addLinks(s, Linkify.WEB_URLS);
    getOuterCallback().addEventWithNotes(getEvent(), getNotes().getText().toString());
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public final EditText getNotes() {
    EditText editText = this.notes;
    if (editText != null) {
      return editText;
    }
    Intrinsics.throwUninitializedPropertyAccessException("notes");
    return null;
  }

  /**
   * Lets callers reset the marker; setting it to null, for example, allows the slide to play again
   * when the other conditions hold.
   */
  public final void setBoundEvent(Event event) {
    this.boundEvent = event;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
