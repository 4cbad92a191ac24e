/*
 * Wires an EventsFragment to its layout by filling the fragment's view fields by id and giving six
 * views click listeners that forward to the fragment's handler methods. The clickable views are
 * also kept in this object's own fields so that unbind can detach the listeners later. The ignore
 * button is kept only here, because the fragment gets no field for it. unbind first clears the
 * fragment's sixteen view fields, then removes the six listeners, and it may run only once per
 * binding.
 */
package com.solvino.hurry.ui.events;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solvino.hurry.R;
import com.solvino.hurry.ui.views.DiscretePickerBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class EventsFragment_ViewBinding implements Unbinder {
  private EventsFragment target;

  /**
   * Kept only so that unbind can remove the click listener set on this view; the five view fields
   * below serve the same purpose.
   */
  private View addButtonView;

  private View textContainerView;

  private View blendModeView;

  private View closeThemeView;

  private View unlockButtonView;

  private View ignoreButtonView;

  public EventsFragment_ViewBinding(final EventsFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener: the view is found once as
    // a plain View, then cast for the field and given the listener.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.addButton, "field 'addButton' and method 'addButtonClick'");
    target.addButton = Utils.castView(view, R.id.addButton, "field 'addButton'", FloatingActionButton.class);
    addButtonView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before it calls doClick.
    // The anonymous listener captures the final target parameter, not the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addButtonClick();
      }
    });
    // Views without a click handler are found and cast in a single call.
    target.paint = Utils.findRequiredViewAsType(source, R.id.paint, "field 'paint'", LinearLayout.class);
    target.pickerBar = Utils.findRequiredViewAsType(source, R.id.pickerBar, "field 'pickerBar'", DiscretePickerBar.class);
    target.opacityBar = Utils.findRequiredViewAsType(source, R.id.opacityBar, "field 'opacityBar'", SeekBar.class);
    // The description strings name both the field and the handler, and they go into the exception
    // message when the id is missing or the view has the wrong class.
    view = Utils.findRequiredView(source, R.id.textContainer, "field 'textContainer' and method 'textColorClick'");
    target.textContainer = Utils.castView(view, R.id.textContainer, "field 'textContainer'", RelativeLayout.class);
    textContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textColorClick();
      }
    });
    target.textColorSwitch = Utils.findRequiredViewAsType(source, R.id.textColorSwitch, "field 'textColorSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.blendMode, "field 'blendMode' and method 'blendModeClick'");
    target.blendMode = Utils.castView(view, R.id.blendMode, "field 'blendMode'", RelativeLayout.class);
    blendModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blendModeClick();
      }
    });
    target.blendModeSwitch = Utils.findRequiredViewAsType(source, R.id.blendModeSwitch, "field 'blendModeSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.closeTheme, "field 'closeTheme' and method 'closeThemeClick'");
    target.closeTheme = Utils.castView(view, R.id.closeTheme, "field 'closeTheme'", ImageView.class);
    closeThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeThemeClick();
      }
    });
    target.unlockContainer = Utils.findRequiredViewAsType(source, R.id.unlockContainer, "field 'unlockContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.unlockButton, "field 'unlockButton' and method 'unlockButtonClick'");
    target.unlockButton = Utils.castView(view, R.id.unlockButton, "field 'unlockButton'", Button.class);
    unlockButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlockButtonClick();
      }
    });
    target.unlockImage = Utils.findRequiredViewAsType(source, R.id.unlockImage, "field 'unlockImage'", SimpleDraweeView.class);
    target.unlockImageContainer = Utils.findRequiredViewAsType(source, R.id.unlockImageContainer, "field 'unlockImageContainer'", FrameLayout.class);
    target.unlockTitle = Utils.findRequiredViewAsType(source, R.id.unlockTitle, "field 'unlockTitle'", TextView.class);
    target.unlockDescription = Utils.findRequiredViewAsType(source, R.id.unlockDescription, "field 'unlockDescription'", TextView.class);
    // No fragment field is assigned here, so ignoreButtonView is the only reference this binding
    // keeps to the view, and unbind uses it to detach the listener.
    view = Utils.findRequiredView(source, R.id.ignoreButton, "method 'ignoreButtonClick'");
    ignoreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ignoreButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so its view fields can still be
    // nulled. A second call finds null and throws IllegalStateException.
    EventsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field so the fragment no longer holds its views after unbind.
    target.recyclerView = null;
    target.addButton = null;
    target.paint = null;
    target.pickerBar = null;
    target.opacityBar = null;
    target.textContainer = null;
    target.textColorSwitch = null;
    target.blendMode = null;
    target.blendModeSwitch = null;
    target.closeTheme = null;
    target.unlockContainer = null;
    target.unlockButton = null;
    target.unlockImage = null;
    target.unlockImageContainer = null;
    target.unlockTitle = null;
    target.unlockDescription = null;

    // Removing each listener drops the listener's captured reference to the fragment; the stored
    // view is then released as well.
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    textContainerView.setOnClickListener(null);
    textContainerView = null;
    blendModeView.setOnClickListener(null);
    blendModeView = null;
    closeThemeView.setOnClickListener(null);
    closeThemeView = null;
    unlockButtonView.setOnClickListener(null);
    unlockButtonView = null;
    ignoreButtonView.setOnClickListener(null);
    ignoreButtonView = null;
  }
}
