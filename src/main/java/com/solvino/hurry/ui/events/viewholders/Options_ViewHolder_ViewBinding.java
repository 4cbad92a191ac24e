/*
 * Looks up the options row's views in an item view and stores them in an Options_ViewHolder, and
 * unbind clears them again. The parent binding handles the card's shared fields first in the
 * constructor and last in unbind.
 */
package com.solvino.hurry.ui.events.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvino.hurry.R;

import butterknife.internal.Utils;

public final class Options_ViewHolder_ViewBinding extends Card_ViewHolder_ViewBinding {
  private Options_ViewHolder target;

  public Options_ViewHolder_ViewBinding(Options_ViewHolder options_ViewHolder, View view) {
    super(options_ViewHolder, view);
    this.target = options_ViewHolder;
    // findRequiredViewAsType throws if an id is missing or the view has another type. A layout
    // lacking any of these nine views therefore fails here rather than later in a getter.
    options_ViewHolder.editIcon = Utils.findRequiredViewAsType(view, R.id.editIcon, "field 'editIcon'", ImageView.class);
    options_ViewHolder.themeIcon = Utils.findRequiredViewAsType(view, R.id.themeIcon, "field 'themeIcon'", ImageView.class);
    options_ViewHolder.notificationIcon = Utils.findRequiredViewAsType(view, R.id.notificationIcon, "field 'notificationIcon'", ImageView.class);
    options_ViewHolder.deleteIcon = Utils.findRequiredViewAsType(view, R.id.deleteIcon, "field 'deleteIcon'", ImageView.class);
    options_ViewHolder.edit = Utils.findRequiredViewAsType(view, R.id.edit, "field 'edit'", FrameLayout.class);
    options_ViewHolder.theme = Utils.findRequiredViewAsType(view, R.id.theme, "field 'theme'", FrameLayout.class);
    options_ViewHolder.notification = Utils.findRequiredViewAsType(view, R.id.notification, "field 'notification'", FrameLayout.class);
    options_ViewHolder.delete = Utils.findRequiredViewAsType(view, R.id.delete, "field 'delete'", FrameLayout.class);
    options_ViewHolder.editLabel = Utils.findRequiredViewAsType(view, R.id.editLabel, "field 'editLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: it is nulled before the fields, and a second call finds it
    // null and throws IllegalStateException.
    Options_ViewHolder options_ViewHolder = this.target;
    if (options_ViewHolder != null) {
      this.target = null;
      options_ViewHolder.editIcon = null;
      options_ViewHolder.themeIcon = null;
      options_ViewHolder.notificationIcon = null;
      options_ViewHolder.deleteIcon = null;
      options_ViewHolder.edit = null;
      options_ViewHolder.theme = null;
      options_ViewHolder.notification = null;
      options_ViewHolder.delete = null;
      options_ViewHolder.editLabel = null;
      // Runs only after this class's fields are cleared, so the parent clears its own fields last.
      super.unbind();
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
