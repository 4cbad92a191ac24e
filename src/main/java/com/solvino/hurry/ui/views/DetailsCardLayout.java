/*
 * A ConstraintLayout that inflates a fixed card layout into itself, styles its icon, title and
 * subtitle from XML attributes, and then moves any children declared in XML into the inner content
 * frame. Five internal views are found by id through Kotlin lazy delegates, each backed by a
 * lookup class, so each id is searched once and the result is cached. The constructor must create
 * the delegates before applyAttributes reads them. onFinishInflate compares every child against
 * those cached views.
 */
package com.solvino.hurry.ui.views;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvino.hurry.R;

import java.util.ArrayList;
import java.util.Iterator;


public final class DetailsCardLayout extends ConstraintLayout {

  /**
   * The inflated content.
   */
  private final Lazy content$delegate;

  /**
   * The inflated icon.
   */
  private final Lazy iconView$delegate;

  /**
   * The inflated title.
   */
  private final Lazy titleView$delegate;

  /**
   * The inflated subtitle.
   */
  private final Lazy subtitleView$delegate;

  /**
   * The card.
   */
  private final Lazy card$delegate;

  /**
   * Applies the accent color to the subtitle text.
   */
  public final void setAccentColor(int color) {
    // The constructor has already inflated the layout, so the subtitle exists by the time any
    // caller reaches this.
    getSubtitle().setTextColor(color);
  }

  /**
   * Inflates the card layout and applies the icon, title and subtitle attributes.
   */
  public final void applyAttributes(AttributeSet attrs) {
    // With attachToRoot set to true, the card views join this layout now, before the parent
    // inflater adds the children declared inside this tag.
    LayoutInflater.from(getContext()).inflate(R.layout.details_card_layout, this, true);

    // With a null attrs, nothing is styled and the views keep the values from the inflated layout.
    if (attrs != null) {
      int[] res = R.styleable.DetailsCardLayout;
      // defStyleAttr and defStyleRes are 0, so values come only from the XML attributes and the
      // theme.
      TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, res, 0, 0);
      // A value of -1 means the attribute is absent.
      int icon = attributes.getResourceId(R.styleable.DetailsCardLayout_icon, -1);
      int title = attributes.getResourceId(R.styleable.DetailsCardLayout_title, -1);
      int subtitle = attributes.getResourceId(R.styleable.DetailsCardLayout_subtitle, -1);
      // The gray SRC_IN tint is applied only with an attribute icon, recolouring its shape to
      // gray.
      if (icon != -1) {
        getIcon().setImageResource(icon);
        getIcon().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
      }
      if (title != -1) {
        getTitle().setText(title);
      }
      if (subtitle != -1) {
        getSubtitle().setText(subtitle);
      }
    }
  }

  /**
   * Each getter runs its lookup on the first call and returns the same cached reference
   * afterwards.
   */
  public final ImageView getIcon() {
    return (ImageView) iconView$delegate.getValue();
  }

  public final TextView getTitle() {
    return (TextView) titleView$delegate.getValue();
  }

  public final TextView getSubtitle() {
    return (TextView) subtitleView$delegate.getValue();
  }

  public final FrameLayout getContent() {
    return (FrameLayout) content$delegate.getValue();
  }

  public final ImageView getCard() {
    return (ImageView) card$delegate.getValue();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Move the children declared in XML into the content frame.
    Iterable childIndices = RangesKt.until(0, getChildCount());
    // The children are copied into a list first, because removing views while walking indices
    // would shift the later indices.
    ArrayList children = new ArrayList(CollectionsKt.collectionSizeOrDefault(childIndices, 10));
    Iterator indexIterator = childIndices.iterator();
    while (indexIterator.hasNext()) {
      children.add(getChildAt(((IntIterator) indexIterator).nextInt()));
    }
    ArrayList extraChildren = new ArrayList();
    for (Object child : children) {
      View view = (View) child;
      // Any child that is none of the five card views counts as content: for example, a TextView
      // declared inside this tag fails all five checks and is moved.
      if (((!Intrinsics.areEqual(view, getIcon())) && (!Intrinsics.areEqual(view, getContent())) && (!Intrinsics.areEqual(view, getTitle())) && (!Intrinsics.areEqual(view, getCard())) && (!Intrinsics.areEqual(view, getSubtitle())))) {
        extraChildren.add(child);
      }
    }
    // removeView must come first, because addView throws IllegalStateException for a view that
    // still has a parent.
    for (View view : (ArrayList<View>) extraChildren) {
      removeView(view);
      getContent().addView(view);
    }
  }

  public DetailsCardLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    // These delegates must be assigned before applyAttributes runs. If that call moved above them,
    // getIcon and the other getters would dereference null fields.
    content$delegate = LazyKt.lazy(new ContentLayoutLookup(this));
    iconView$delegate = LazyKt.lazy(new IconViewLookup(this));
    titleView$delegate = LazyKt.lazy(new TitleViewLookup(this));
    subtitleView$delegate = LazyKt.lazy(new SubtitleViewLookup(this));
    card$delegate = LazyKt.lazy(new CardViewLookup(this));
    applyAttributes(attributeSet);
  }
}
