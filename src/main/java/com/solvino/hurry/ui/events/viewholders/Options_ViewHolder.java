/*
 * Shows the options row of an event card and routes its four buttons to the outer callback. The
 * constructor attaches one listener object per button, and each listener calls a static onXxxClick
 * entry. That entry forwards to a private handler, which passes the holder's current event to the
 * matching outer callback method. bind then restyles the row for that event: the edit slot becomes
 * skip for repeating events, and all four icons take the event background's flat color. Handlers
 * and bind read getEvent when they run, so a click acts on the event the holder holds at that
 * moment.
 */
package com.solvino.hurry.ui.events.viewholders;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solvino.hurry.R;

import ui.events.listeners.OptionsDeleteClickListener;
import ui.events.listeners.OptionsNotificationClickListener;
import ui.events.listeners.OptionsThemeClickListener;
import ui.events.listeners.OptionsEditClickListener;

public final class Options_ViewHolder extends Card_ViewHolder {
  /**
   * View fields are filled by the generated binding class and cleared by its unbind. Read them
   * through the getters below, which throw instead of returning null.
   */
  @BindView(R.id.delete)
  public FrameLayout delete;

  @BindView(R.id.deleteIcon)
  public ImageView deleteIcon;

  @BindView(R.id.edit)
  public FrameLayout edit;

  @BindView(R.id.editIcon)
  public ImageView editIcon;

  @BindView(R.id.editLabel)
  public TextView editLabel;

  @BindView(R.id.notification)
  public FrameLayout notification;

  @BindView(R.id.notificationIcon)
  public ImageView notificationIcon;

  @BindView(R.id.theme)
  public FrameLayout theme;

  @BindView(R.id.themeIcon)
  public ImageView themeIcon;

  public Options_ViewHolder(View view) {
    super(view);
    Intrinsics.checkNotNullParameter(view, "itemView");

    // The getters throw if the fields are still null, so the views must already be bound when
    // super(view) returns. Each listener keeps a reference to this holder, not to an event.
    getEdit().setOnClickListener(new OptionsEditClickListener(this));
    getTheme().setOnClickListener(new OptionsThemeClickListener(this));
    getNotification().setOnClickListener(new OptionsNotificationClickListener(this));
    getDelete().setOnClickListener(new OptionsDeleteClickListener(this));
  }

  /**
   * Entry points for the listener classes. The clicked view is passed along, but no handler reads
   * it.
   */
  public static void onDeleteClick(final Options_ViewHolder holder, final View it) {
    deleteEvent(holder, it);
  }

  public static void onThemeClick(final Options_ViewHolder holder, final View it) {
    themeEvent(holder, it);
  }

  public static void onEditClick(final Options_ViewHolder holder, final View it) {
    skipOrEdit(holder, it);
  }

  public static void onNotificationClick(final Options_ViewHolder holder, final View it) {
    notifyEvent(holder, it);
  }

  // Repeating events are skipped, others are handed to the callback's edit action
  private static final void skipOrEdit(Options_ViewHolder this$0, View view) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    if (this$0.getEvent().hasRepeat()) {
      this$0.getOuterCallback().skipEvent(this$0.getEvent());
    } else {
      this$0.getOuterCallback().edit(this$0.getEvent());
    }
  }

  /**
   * Delete, theme and notification clicks each forward the bound event to one outer callback
   * method with no checks of their own. The theme button maps to selectEvent.
   */
  private static final void deleteEvent(Options_ViewHolder this$0, View view) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.getOuterCallback().deleteEvent(this$0.getEvent());
  }

  private static final void themeEvent(Options_ViewHolder this$0, View view) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.getOuterCallback().selectEvent(this$0.getEvent());
  }

  private static final void notifyEvent(Options_ViewHolder this$0, View view) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.getOuterCallback().showNotificationOptions(this$0.getEvent());
  }

  @Override
  public void bind() {
    // Read once and applied to all four icons below.
    int flatColor = getEvent().getEventBackground().getFlatColor();
    // The edit slot shows skip for repeating events. This must use the same hasRepeat test as
    // skipOrEdit, so the label matches the action.
    if (getEvent().hasRepeat()) {
      getEditIcon().setImageResource(R.drawable.ic_repeat_black_24dp);
      getEditLabel().setText(R.string.skip);
    } else {
      getEditIcon().setImageResource(R.drawable.ic_mode_edit_black_24dp);
      getEditLabel().setText(R.string.edit);
    }
    // SRC_IN keeps each icon's shape but replaces its pixels with flatColor, so the icons follow
    // the event's background color.
    getEditIcon().setColorFilter(flatColor, PorterDuff.Mode.SRC_IN);
    getThemeIcon().setColorFilter(flatColor, PorterDuff.Mode.SRC_IN);
    getNotificationIcon().setColorFilter(flatColor, PorterDuff.Mode.SRC_IN);
    getDeleteIcon().setColorFilter(flatColor, PorterDuff.Mode.SRC_IN);
  }

  /**
   * Each getter returns its field or throws UninitializedPropertyAccessException naming the field.
   * The trailing return null is never reached because that call throws.
   */
  public final FrameLayout getDelete() {
    FrameLayout frameLayout = this.delete;
    if (frameLayout != null) {
      return frameLayout;
    }
    Intrinsics.throwUninitializedPropertyAccessException("delete");
    return null;
  }

  public final ImageView getDeleteIcon() {
    ImageView imageView = this.deleteIcon;
    if (imageView != null) {
      return imageView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("deleteIcon");
    return null;
  }

  public final FrameLayout getEdit() {
    FrameLayout frameLayout = this.edit;
    if (frameLayout != null) {
      return frameLayout;
    }
    Intrinsics.throwUninitializedPropertyAccessException("edit");
    return null;
  }

  public final ImageView getEditIcon() {
    ImageView imageView = this.editIcon;
    if (imageView != null) {
      return imageView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("editIcon");
    return null;
  }

  public final TextView getEditLabel() {
    TextView textView = this.editLabel;
    if (textView != null) {
      return textView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("editLabel");
    return null;
  }

  public final FrameLayout getNotification() {
    FrameLayout frameLayout = this.notification;
    if (frameLayout != null) {
      return frameLayout;
    }
    Intrinsics.throwUninitializedPropertyAccessException("notification");
    return null;
  }

  public final ImageView getNotificationIcon() {
    ImageView imageView = this.notificationIcon;
    if (imageView != null) {
      return imageView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("notificationIcon");
    return null;
  }

  public final FrameLayout getTheme() {
    FrameLayout frameLayout = this.theme;
    if (frameLayout != null) {
      return frameLayout;
    }
    Intrinsics.throwUninitializedPropertyAccessException("theme");
    return null;
  }

  public final ImageView getThemeIcon() {
    ImageView imageView = this.themeIcon;
    if (imageView != null) {
      return imageView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("themeIcon");
    return null;
  }
}
