/*
 * Drives one event card. setEvent fills the text, gradient, colors and image from the event, then
 * registers the holder's CountdownTicker, so each tick advances the countdown view and recomputes
 * the count through refresh. Data and services come from the list side (EventsListener: formatter,
 * history mode, imagery, ticker) and actions go to the screen side (EventActionListener: share,
 * edit); the static click handlers, reached through the listener objects set in the constructor,
 * route taps to them.
 */
package com.solvino.hurry.ui.events.viewholders;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvino.hurry.model.entity.Background;
import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.model.entity.UnitType;
import com.solvino.hurry.ui.views.CountdownCanvasView;

import java.util.Date;

import app.events.ui.ColorUtils;
import app.events.ui.Ticker;
import base.BaseViewHolder;
import butterknife.BindView;
import com.solvino.hurry.R;
import event.image.TimeUnitFormatter;
import kotlin.Triple;
import listeners.EventActionListener;
import listeners.EventsListener;
import ui.events.listeners.EventCardClickListener;
import ui.events.listeners.EventShareClickListener;
import ui.events.listeners.EventEditClickListener;

/**
 * The event card: name, date, count, live countdown, gradient and image. A tap on the card goes to
 * the list, share and edit go to the screen.
 */
public final class Event_ViewHolder extends BaseViewHolder {
  public static final String TAG = "Event_ViewHolder";

  @BindView(R.id.card) public ImageView card;
  @BindView(R.id.image) public SimpleDraweeView image;
  @BindView(R.id.name) public TextView name;
  @BindView(R.id.date) public TextView date;
  @BindView(R.id.countdown) public CountdownCanvasView countdown;
  @BindView(R.id.container) public ConstraintLayout container;
  @BindView(R.id.daysValue) public TextView daysValue;
  @BindView(R.id.daysTitle) public TextView daysTitle;
  @BindView(R.id.shareButton) public TextView shareButton;
  @BindView(R.id.editButton) public TextView editButton;

  /** Keeps the card in the height of a list row; a pager page may grow. */
  public boolean lockSize;

  private final EventsListener innerCallback;
  private final EventActionListener outerCallback;
  /**
   * One ticker for the holder's whole life, so a reused holder passes the same object to
   * startTicker on every setEvent.
   */
  private final CountdownTicker ticker = new CountdownTicker();
  private Event event;
  private boolean noAnimation;
  private boolean optionsShown;
  private boolean notesShown;
  private boolean pagerEnabled;
  private boolean locationShown;

  /**
   * BaseViewHolder binds the views before this body runs, so the click listeners can be attached
   * here.
   */
  public Event_ViewHolder(View itemView, EventsListener innerCallback, EventActionListener outerCallback) {
    super(itemView);
    this.innerCallback = innerCallback;
    this.outerCallback = outerCallback;
    container.setOnClickListener(new EventCardClickListener(this));
    shareButton.setOnClickListener(new EventShareClickListener(this));
    editButton.setOnClickListener(new EventEditClickListener(this));
  }

  /** Forwards the ticks to the countdown while the card is shown. */
  public final class CountdownTicker implements Ticker.Listener {
    @Override
    public void onTick() {
      countdown.onTick();
      // refresh follows the countdown so the number and unit switch as soon as a boundary passes,
      // for example from until to since.
      refresh();
    }

    @Override
    public void onScale(float scale) {
      countdown.onScale(scale);
    }

    /**
     * Unregistering goes through the same list callback that setEvent registers with.
     */
    public void stop() {
      innerCallback.stopTicker(this);
    }
  }

  public CountdownTicker getTicker() {
    return ticker;
  }

  /**
   * Order matters: event is stored first because updateTextColor and refresh read it, and the
   * ticker starts only after the first refresh, so the initial count shows at once.
   */
  public void setEvent(Event event) {
    this.event = event;
    boolean history = innerCallback.isHistoryMode();
    name.setText(event.getName());
    date.setText(innerCallback.getHurryDateFormatter().format(new Date(event.getNextTime())));
    countdown.setHistory(history);
    countdown.setTime(event.getNextTime());
    updateBackground(event.getEventBackground());
    updateTextColor();
    // noAnimation must be set before setEvent to affect this image load.
    innerCallback.getBaseImagery().bindEventImage(itemView.getContext(), image, event, true, !noAnimation);
    innerCallback.registerImage(image);
    refresh();
    innerCallback.startTicker(ticker);
  }

  public void bindEvent(Event event) {
    setEvent(event);
  }

  /** The count in the event's unit, since or until its next time. */
  @Override
  public void refresh() {
    // refresh is also the BaseViewHolder hook, so it must tolerate a holder with no event yet.
    if (event == null) {
      return;
    }
    // Counts since in history mode or once the time has passed: a next time one hour ago gives
    // since even in upcoming mode.
    boolean since = innerCallback.isHistoryMode() || event.getNextTime() < System.currentTimeMillis();
    // The triple carries the unit, a string resource for the title (the Integer goes to the
    // setText overload taking an int) and the number shown.
    Triple<UnitType, Integer, Integer> count = TimeUnitFormatter.INSTANCE.formatRelativeTime(event, since, true);
    daysValue.setText(String.valueOf(count.getThird()));
    daysTitle.setText(count.getSecond());
  }

  public void setSelected(boolean selected) {
    itemView.setSelected(selected);
  }

  public void setNoAnimation(boolean noAnimation) {
    this.noAnimation = noAnimation;
  }

  /** Share and edit show on the card of an expanded event. */
  public void setOptionsShown(boolean optionsShown) {
    this.optionsShown = optionsShown;
    // GONE rather than INVISIBLE, so hidden buttons take no space on the card.
    shareButton.setVisibility(optionsShown ? View.VISIBLE : View.GONE);
    editButton.setVisibility(optionsShown ? View.VISIBLE : View.GONE);
  }

  public void setNotesShown(boolean notesShown) {
    this.notesShown = notesShown;
  }

  public void setPagerEnabled(boolean pagerEnabled) {
    this.pagerEnabled = pagerEnabled;
  }

  public void setLocationShown(boolean locationShown) {
    this.locationShown = locationShown;
  }

  public void updateBackground(Background background) {
    // The gradient runs from bottom left to top right between the background's two colors.
    card.setImageDrawable(ColorUtils.INSTANCE.createGradient(
        new int[]{background.getGradientIfExists().getFirst(), background.getGradientIfExists().getSecond()},
        8, GradientDrawable.Orientation.BL_TR));
  }

  public void updateImageOpacity() {
    innerCallback.getBaseImagery().applyImageStyle(image, event, false);
  }

  public void updateBlendMode() {
    innerCallback.getBaseImagery().applyImageStyle(image, event, false);
  }

  public void updateTextColor() {
    // event must be set before this is called; one color covers every text and the countdown.
    int color = event.getColorForText();
    name.setTextColor(color);
    date.setTextColor(color);
    daysValue.setTextColor(color);
    daysTitle.setTextColor(color);
    shareButton.setTextColor(color);
    editButton.setTextColor(color);
    countdown.setColors(color);
    countdown.setTitleColor(color);
  }

  public static void onCardClick(Event_ViewHolder holder, View view) {
    // Reports the event set most recently, which on a reused holder is the current row's.
    holder.innerCallback.onEventClicked(holder.event);
  }

  public static void onShareClick(Event_ViewHolder holder, View view) {
    // Share and edit go to the screen-level listener, not to the list's.
    holder.outerCallback.shareEventOptions(holder.event);
  }

  public static void onEditClick(Event_ViewHolder holder, View view) {
    holder.outerCallback.edit(holder.event);
  }
}
