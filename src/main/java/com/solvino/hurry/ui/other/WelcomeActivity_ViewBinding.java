/*
 * Binds WelcomeActivity's six views from its root view and wires the button's click to clickButton
 * through a debouncing listener. unbind nulls the fields and detaches the listener, and it throws
 * IllegalStateException if called a second time.
 */
package com.solvino.hurry.ui.other;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvino.hurry.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity activity;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View buttonView;

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.activity = target;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.backgroundGif = Utils.findRequiredViewAsType(source, R.id.backgroundGif, "field 'backgroundGif'", SimpleDraweeView.class);
    // The button's view is found once and then cast, so one lookup serves both the field and the
    // listener.
    View view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'clickButton'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    this.buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton();
      }
    });
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.quote = Utils.findRequiredViewAsType(source, R.id.quote, "field 'quote'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity activity = this.activity;
    if (activity != null) {
      this.activity = null;
      activity.container = null;
      activity.background = null;
      activity.backgroundGif = null;
      activity.button = null;
      activity.logo = null;
      activity.quote = null;

      // Removing the listener drops the anonymous class's reference to the activity, which the
      // button would otherwise keep holding.
      this.buttonView.setOnClickListener(null);
      this.buttonView = null;

    } else {
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
