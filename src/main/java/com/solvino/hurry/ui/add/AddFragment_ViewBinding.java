/*
 * Wires the views of an inflated AddFragment layout into the fragment's fields, routes clicks on
 * five of them to fragment methods, and undoes all of this in unbind. The constructor looks up
 * each view by id in the source view, and Butterknife's Utils throw if a required id is absent or
 * its view has an unexpected class, so the layout and these fields must change together. The
 * clickable views are also held in private fields here so that unbind can detach their listeners
 * after the fragment's references are cleared. unbind works once; a second call throws.
 */
package com.solvino.hurry.ui.add;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.solvino.hurry.R;

import butterknife.internal.Utils;

public final class AddFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AddFragment target;

  /**
   * Kept only so unbind can remove the click listener; the other four View fields below follow the
   * same pattern.
   */
  private View saveButtonView;

  private View whereLinkView;

  private View whenLinkView;

  private View repeatLinkView;

  private View optionalHeaderView;

  public AddFragment_ViewBinding(final AddFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    View view;
    // Each clickable view is first fetched untyped and then cast, so the same View reference can
    // be kept for listener removal while the fragment field gets the typed widget.
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'save'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    saveButtonView = view;
    // DebouncingOnClickListener ignores further clicks on debounced views until the main thread
    // re-enables it after this one, so a quick double tap runs save once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", Spinner.class);
    target.photosType = Utils.findRequiredViewAsType(source, R.id.photosType, "field 'photosType'", Spinner.class);
    // The message string names both the field and the click method, so a missing whereLink id is
    // reported against both bindings.
    view = Utils.findRequiredView(source, R.id.whereLink, "field 'whereLink' and method 'whereClick'");
    target.whereLink = Utils.castView(view, R.id.whereLink, "field 'whereLink'", TextView.class);
    whereLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whereClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.whenLink, "field 'whenLink' and method 'whenClick'");
    target.whenLink = Utils.castView(view, R.id.whenLink, "field 'whenLink'", TextView.class);
    whenLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whenClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.repeatLink, "field 'repeatLink' and method 'repeatClick'");
    target.repeatLink = Utils.castView(view, R.id.repeatLink, "field 'repeatLink'", TextView.class);
    repeatLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatClick();
      }
    });

    target.selectedPhotoPreview = Utils.findRequiredViewAsType(source, R.id.selectedPhoto, "field 'selectedPhotoPreview'", SimpleDraweeView.class);
    target.optionalItems = Utils.findRequiredViewAsType(source, R.id.optionalItems, "field 'optionalItems'", LinearLayout.class);
    // optionalHeader is bound as a FrameLayout, so the view with this id in the layout must be a
    // FrameLayout or the cast throws.
    view = Utils.findRequiredView(source, R.id.optionalHeader, "field 'optionalHeader' and method 'toggleOptional'");
    target.optionalHeader = Utils.castView(view, R.id.optionalHeader, "field 'optionalHeader'", FrameLayout.class);
    optionalHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleOptional();
      }
    });

    target.optionalArrow = Utils.findRequiredViewAsType(source, R.id.optionalArrow, "field 'optionalArrow'", ImageView.class);
    target.unitType = Utils.findRequiredViewAsType(source, R.id.unitType, "field 'unitType'", Spinner.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    AddFragment target = this.target;
    // Checking and nulling target before anything else makes a second unbind fail at once instead
    // of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.container = null;
    target.saveButton = null;
    target.name = null;
    target.type = null;
    target.photosType = null;
    target.whereLink = null;
    target.whenLink = null;
    target.repeatLink = null;
    target.selectedPhotoPreview = null;
    target.optionalItems = null;
    target.optionalHeader = null;
    target.optionalArrow = null;
    target.unitType = null;
    target.scrollView = null;
    target.appBar = null;

    // Listeners are removed through the stored views because the fragment's fields were nulled
    // just above.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    whereLinkView.setOnClickListener(null);
    whereLinkView = null;
    whenLinkView.setOnClickListener(null);
    whenLinkView = null;
    repeatLinkView.setOnClickListener(null);
    repeatLinkView = null;
    optionalHeaderView.setOnClickListener(null);
    optionalHeaderView = null;
  }
}
