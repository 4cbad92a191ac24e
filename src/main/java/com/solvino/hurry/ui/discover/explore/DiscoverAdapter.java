/*
 * Feeds a discover list with a title row, a filters row, one prompt row per permission entry, and
 * then the filtered events, where a null entry becomes an ad card. setEvents and setPermissions
 * replace the data and notify the RecyclerView. A click in the filters row changes filter,
 * rebuilds filteredEvents from events and notifies again. getItemViewType and getRelativePosition
 * turn adapter positions into these sections, and getSpanSize gives full-width rows a span of 2.
 * Each holder reads the adapter's state in bind() through its own getAdapterPosition, and passes
 * clicks to the DiscoverCallbacks listener when one is set.
 */
package com.solvino.hurry.ui.discover.explore;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.BaseViewHolder;

import butterknife.BindView;

import com.solvino.hurry.R;
import com.solvino.hurry.model.entity.EventType;
import com.squareup.picasso.Picasso;

import app.discover.ui.DiscoverCallbacks;

import animation.EaseInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import event.image.DiscoverRepository.DiscoverEvent;

import app.events.LocationUtils;

import app.events.ui.ColorUtils;
import app.events.ui.DeviceUtils;
import app.events.ui.HurryDateFormatter;

public final class DiscoverAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private DiscoverCallbacks itemClickListener;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private HurryDateFormatter dateFormatter;
    /**
     * This field is never assigned, so it holds 0, while the other view types are 1 to 5. That
     * keeps the title row's type distinct in getItemViewType and onCreateViewHolder.
     */
    private int titleViewType;
    /**
     * smallEventViewType has no branch of its own in onCreateViewHolder, so it reaches the final
     * else, which builds a small event card.
     */
    private final int permissionViewType = 1;
    private final int bigEventViewType = 2;
    private final int smallEventViewType = 3;
    private final int adViewType = 4;
    private final int filtersViewType = 5;
    /**
     * This is a wall-clock deadline in milliseconds, set by setEvents. Event and ad holders bound
     * before it play the scale-in animation.
     */
    private long animateUntil;
    /**
     * Each array yields one prompt row, in list order.
     */
    private List<String[]> permissions = new ArrayList();
    /**
     * Stays ALL until a click in the filters row replaces it. applyFilter reads it both to select
     * events and to order them.
     */
    private EventFilter filter = EventFilter.ALL;
    /**
     * Holds the unfiltered list from the last setEvents call, so a filter change can recompute
     * filteredEvents without the caller.
     */
    private ArrayList<DiscoverEvent> events = new ArrayList();
    private ArrayList<DiscoverEvent> filteredEvents = new ArrayList();

    public DiscoverAdapter(LayoutInflater layoutInflater, Activity context, HurryDateFormatter hurryDateFormatter) {
        this.layoutInflater = layoutInflater;
        this.activity = context;
        this.dateFormatter = hurryDateFormatter;
    }

    /**
     * Returns a new list of the events the current filter accepts, with the highest getScore
     * first. ALL and CONCERT score minus the list index, so they keep the incoming order. CALENDAR
     * and BIRTHDAY score minus the event time, so earlier events come first: times 300 and 100
     * give scores -300 and -100, and the event at 100 sorts ahead.
     */
    private List<DiscoverEvent> applyFilter(final List<DiscoverEvent> events) {
        List<DiscoverEvent> filtered = new ArrayList<>();
        for (DiscoverEvent event : events) {
            if (filter.shouldShow(event)) {
                filtered.add(event);
            }
        }
        // Highest score first
        Collections.sort(filtered, new Comparator<DiscoverEvent>() {
            @Override
            public int compare(DiscoverEvent a, DiscoverEvent b) {
                // b is scored before a, so Long.compare gives descending order. indexOf searches
                // the parameter, not the field, so the index is the event's place in the
                // unfiltered input.
                long l1 = filter.getScore(events.indexOf(b), b);
                long l2 = filter.getScore(events.indexOf(a), a);
                return Long.compare(l1, l2);
            }
        });
        return filtered;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final HurryDateFormatter getDateFormatter() {
        return dateFormatter;
    }

    // Skips the title, the filters and the permission rows
    public final int getRelativePosition(int position) {
        // With two permission rows, adapter position 4 maps to filteredEvents index 0. Positions
        // before the events give negative values.
        return position - (permissions.size() + 2);
    }

    /**
     * Returns 2 for the title, filters and permission rows (position - 1 <= permissions.size())
     * and for every fifth event counted from the first, and 1 otherwise. With one permission row,
     * positions 0 to 2 and the events at 3 and 8 get 2, while 4 to 7 get 1.
     */
    public final int getSpanSize(int position) {
        return getRelativePosition(position) % 5 == 0 || position - 1 <= permissions.size() ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == titleViewType) {
            View view = layoutInflater.inflate(R.layout.discover_title_item, parent, false);
            holder = new TitleViewHolder(view);
        } else if (viewType == filtersViewType) {
            View view = layoutInflater.inflate(R.layout.discover_filters, parent, false);
            holder = new Filters_ViewHolder(view);
        } else if (viewType == permissionViewType) {
            View view = layoutInflater.inflate(R.layout.require_permission_item, parent, false);
            holder = new Permission_ViewHolder(view);
        } else if (viewType == bigEventViewType) {
            View view = layoutInflater.inflate(R.layout.discover_event_item_big, parent, false);
            holder = new Discover_Event_ViewHolder(view);
        } else if (viewType == adViewType) {
            View view = layoutInflater.inflate(R.layout.discover_event_item_small, parent, false);
            holder = new Ad_ViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.discover_event_item_small, parent, false);
            holder = new Discover_Event_ViewHolder(view);
        }
        return holder;
    }

    public final void setEvents(List<DiscoverEvent> lists, boolean showAds) {
        // Copies the full input for later filter changes, then builds the displayed list from that
        // same input.
        events = new ArrayList<>(lists);
        filteredEvents = new ArrayList<>(applyFilter(lists));
        if (showAds) {
            for (int index = 0; index <= events.size(); index++) {
                if (index % 6 == 2) {
                    int column = index % 5;
                }
            }
        }
        // Items bound within the next half second animate in
        animateUntil = System.currentTimeMillis() + 500;
        notifyDataSetChanged();
    }

    public final void setItemClickListener(DiscoverCallbacks itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setPermissions(List<String[]> permissions) {
        // The list is stored as given, and its size fixes how many prompt rows sit between the
        // filters row and the events.
        this.permissions = permissions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the filtered events plus the title row, the filters row and one row per
        // permission entry: 10 events and 2 permission entries give 14.
        return filteredEvents.size() + 1 + 1 + permissions.size();
    }

    // Title, filters, permission prompts, then events; a null event is an ad slot
    @Override
    public int getItemViewType(int position) {
        // With one permission entry, 0 is the title, 1 the filters and 2 the prompt (2 - 1 <= 1).
        // From 3 on, the entry at getRelativePosition decides: null gives the ad type, and
        // otherwise getSpanSize picks big (span 2) or small.
        return position == 0 ? titleViewType
                : position == 1 ? filtersViewType
                : position - 1 <= permissions.size() ? permissionViewType
                : filteredEvents.get(getRelativePosition(position)) == null ? adViewType
                : getSpanSize(position) == 2 ? bigEventViewType : smallEventViewType;
    }

    /**
     * These are the choices offered in the filters row, and each one decides both which events are
     * kept and how they are ordered.
     */
    public enum EventFilter {
        ALL,
        CALENDAR,
        CONCERT,
        BIRTHDAY;

        /**
         * Higher scores sort first in applyFilter. CALENDAR and BIRTHDAY return minus the event
         * time. ALL and CONCERT return minus indexInList, so index 3 scores -3 and stays behind
         * index 1 at -1.
         */
        public final long getScore(int indexInList, DiscoverEvent event) {
            long defaultScore = (long)indexInList;
            long score;
            if (this != ALL && this != CONCERT) {
                if (this == CALENDAR || this == BIRTHDAY) {
                    score = event.getTime();
                    return -score;
                }

                score = defaultScore;
            } else {
                score = defaultScore;
            }

            return -score;
        }

        /**
         * ALL accepts every event. CALENDAR matches on the event source, while CONCERT and
         * BIRTHDAY match on the event type.
         */
        public final boolean shouldShow(DiscoverEvent event) {
            boolean result;
            if (this != ALL) {
                if (this == CALENDAR) {
                    result = event.getSource() == DiscoverEvent.EventSource.CALENDAR;
                } else if (this == CONCERT) {
                    result = event.getType() == EventType.CONCERT;
                } else {
                    result = this == BIRTHDAY && event.getType() == EventType.BIRTHDAY;
                }
            } else {
                result = true;
            }

            return result;
        }
    }

    /**
     * The header row's layout carries all its content, so bind has nothing to set.
     */
    public final class TitleViewHolder extends BaseViewHolder {
        @Override
        public void bind() {
        }

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A prompt row asking for one permission entry; its fields are filled by the matching view
     * binding class.
     */
    public final class Permission_ViewHolder extends BaseViewHolder {
        @BindView(R.id.icon)
        public ImageView icon;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.container)
        public RelativeLayout container;

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final RelativeLayout getContainer() {
            return this.container;
        }

        @Override
        public void bind() {
            // Paints a background in the permissionBackground colour, resolved from the activity's
            // theme on every bind.
            this.getContainer().setBackground(ColorUtils.INSTANCE.createBackground(DiscoverAdapter.this.getActivity(), DeviceUtils.INSTANCE.getThemeColor(DiscoverAdapter.this.getActivity(), R.attr.permissionBackground), true));
            // Prompt rows start at adapter position 2, after the title and filters rows, so
            // position 2 reads entry 0.
            String[] permission = (String[])DiscoverAdapter.this.permissions.get(this.getAdapterPosition() - 2);
            // Objects.equals on arrays compares references, so only the array object that
            // getPermissions returns selects the location text and icon. Any other entry gets the
            // calendar prompt.
            if (Objects.equals(permission, LocationUtils.PermissionHelper.Companion.getPermissions())) {
                this.getTitle().setText(R.string.discover_events_near_you);
                this.getIcon().setImageResource(R.drawable.ic_location_on_black_24dp);
            } else {
                this.getTitle().setText(R.string.find_events_from_your_calendar);
                this.getIcon().setImageResource(R.drawable.ic_today_black_24dp);
            }

            this.getIcon().setColorFilter(DiscoverAdapter.this.getActivity().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);
            // The entry read at bind time is captured and handed to the listener; with no listener
            // set, the click does nothing.
            this.getContainer().setOnClickListener(view -> {
                DiscoverCallbacks listener = DiscoverAdapter.this.itemClickListener;
                if (listener != null) {
                    listener.requestPermissions(permission);
                }
            });
        }

        public Permission_ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One holder class serves both big and small event cards; getSpanSize only changed which
     * layout was inflated.
     */
    public final class Discover_Event_ViewHolder extends BaseViewHolder {
        @BindView(R.id.icon)
        public ImageView icon;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.description)
        public TextView description;
        @BindView(R.id.container)
        public RelativeLayout container;

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final TextView getDescription() {
            return this.description;
        }

        public final RelativeLayout getContainer() {
            return this.container;
        }

        @Override
        public void bind() {
            // Cards bound within half a second of setEvents start at zero scale and grow back over
            // 300 ms, staggered by position modulo 4, so position 6 waits 200 ms.
            if (System.currentTimeMillis() < DiscoverAdapter.this.animateUntil) {
                this.getContainer().setScaleX(0.0F);
                this.getContainer().setScaleY(0.0F);
                this.getContainer().animate().scaleX(1.0F).scaleY(1.0F).setDuration(300L).setStartDelay((long)(this.getAdapterPosition() % 4 * 100)).setInterpolator(new EaseInterpolator()).start();
            }

            // getItemViewType sends null entries to Ad_ViewHolder, so a null here means position
            // and data disagree, and requireNonNull throws NullPointerException.
            DiscoverEvent event = Objects.requireNonNull(DiscoverAdapter.this.filteredEvents.get(DiscoverAdapter.this.getRelativePosition(this.getAdapterPosition())));
            this.getContainer().setClipToOutline(true);
            this.getContainer().setOutlineProvider(new EventOutlineProvider());
            this.getContainer().setBackground(ColorUtils.INSTANCE.createBackground(DiscoverAdapter.this.getActivity(), DiscoverAdapter.this.getActivity().getResources().getColor(R.color.permission_background), true));
            this.getTitle().setTextColor(-1);
            this.getDescription().setTextColor(DiscoverAdapter.this.getActivity().getResources().getColor(R.color.countdownTextLight));
            this.getTitle().setText(event.getName());
            // An event with more than one sibling shows the sibling count instead of its date.
            // Events with no siblings or a single one show the formatted time.
            if (event.getSiblings() != null && event.getSiblings().size() > 1) {
                Resources resources = DiscoverAdapter.this.getActivity().getResources();
                this.getDescription().setText(resources.getString(R.string.amount_events_near_you, event.getSiblings().size()));
            } else {
                this.getDescription().setText(DiscoverAdapter.this.getDateFormatter().format(new Date(event.getTime())));
            }

            // Cancels any load still pending from an earlier row this recycled holder showed, so a
            // late image cannot land on this card.
            Picasso.get().cancelRequest(this.getIcon());
            if (event.getImage() != null) {
                this.getIcon().setImageDrawable(null);
                // On success, EventPaletteCallback may repaint the card from the image. Without an
                // image, the icon area is filled with the event's own colour.
                Picasso.get().load(event.getImage()).into(this.getIcon(), new EventPaletteCallback(DiscoverAdapter.this, this));
            } else {
                this.getIcon().setImageDrawable(null);
                this.getIcon().setBackgroundColor(event.getColor());
            }

            // The event is read again at click time because the holder's adapter position can
            // change after binding. It is passed to loadAdImage together with the icon view.
            this.getContainer().setOnClickListener(view -> {
                DiscoverCallbacks listener = DiscoverAdapter.this.itemClickListener;
                if (listener != null) {
                    DiscoverEvent clicked = Objects.requireNonNull(DiscoverAdapter.this.filteredEvents.get(DiscoverAdapter.this.getRelativePosition(this.getAdapterPosition())));
                    listener.loadAdImage(clicked, this.getIcon());
                }
            });
        }

        public Discover_Event_ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * An ad card in the small event layout: it binds only styling and the ad marker, with no text
     * or image from an event.
     */
    public final class Ad_ViewHolder extends BaseViewHolder {
        @BindView(R.id.icon)
        public ImageView icon;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.description)
        public TextView description;
        @BindView(R.id.container)
        public RelativeLayout container;
        @BindView(R.id.adIcon)
        public TextView adIcon;

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final TextView getDescription() {
            return this.description;
        }

        public final RelativeLayout getContainer() {
            return this.container;
        }

        public final TextView getAdIcon() {
            return this.adIcon;
        }

        @Override
        public void bind() {
            if (System.currentTimeMillis() < DiscoverAdapter.this.animateUntil) {
                this.getContainer().setScaleX(0.0F);
                this.getContainer().setScaleY(0.0F);
                this.getContainer().animate().scaleX(1.0F).scaleY(1.0F).setDuration(300L).setStartDelay((long)(this.getAdapterPosition() % 4 * 100)).setInterpolator(new EaseInterpolator()).start();
            }

            // Visibility is set on every bind because a reused view keeps whatever state it had.
            this.getAdIcon().setVisibility(View.VISIBLE);
            this.getContainer().setClipToOutline(true);
            this.getContainer().setOutlineProvider(new AdOutlineProvider());
            this.getContainer().setVisibility(View.VISIBLE);
            this.getContainer().setBackground(ColorUtils.INSTANCE.createBackground(DiscoverAdapter.this.getActivity(), DiscoverAdapter.this.getActivity().getResources().getColor(R.color.bottom_bar), true));
            this.getTitle().setTextColor(-1);
            this.getDescription().setTextColor(DiscoverAdapter.this.getActivity().getResources().getColor(R.color.countdownTextLight));
            // Ad rows load no image; this only drops a request that may still be pending on the
            // icon.
            Picasso.get().cancelRequest(this.getIcon());
            this.getContainer().setOnClickListener(view -> {
                DiscoverCallbacks listener = DiscoverAdapter.this.itemClickListener;
                if (listener != null) {
                    // An ad row is a null entry, so it has no event list to open.
                    DiscoverEvent clicked = DiscoverAdapter.this.filteredEvents.get(DiscoverAdapter.this.getRelativePosition(this.getAdapterPosition()));
                    if (clicked != null) {
                        listener.loadAdImage(clicked, this.getIcon());
                    }
                }
            });
        }

        public Ad_ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The filters row: clicking one of its four labels switches the adapter's filter and redraws
     * the list.
     */
    public final class Filters_ViewHolder extends BaseViewHolder {
        private final TextView[] filterViews;
        private final EventFilter[] filterTypes;
        @BindView(R.id.filterAll)
        public TextView filterAll;
        @BindView(R.id.filterCalendar)
        public TextView filterCalendar;
        @BindView(R.id.filterConcert)
        public TextView filterConcert;
        @BindView(R.id.filterBirthday)
        public TextView filterBirthday;

        public final TextView getFilterAll() {
            return this.filterAll;
        }

        public final TextView getFilterCalendar() {
            return this.filterCalendar;
        }

        public final TextView getFilterConcert() {
            return this.filterConcert;
        }

        public final TextView getFilterBirthday() {
            return this.filterBirthday;
        }

        @Override
        public void bind() {
            // Each filter view carries its filter as a tag
            View.OnClickListener l = view -> {
                Object tag = view.getTag();
                EventFilter selected;
                if (tag instanceof EventFilter) {
                    selected = (EventFilter)tag;
                } else {
                    selected = null;
                }
                if (selected != null) {
                    DiscoverAdapter.this.filter = selected;
                    // Recomputing from the unfiltered list lets a switch back to ALL restore every
                    // event. notifyDataSetChanged also rebinds this row, which refreshes the label
                    // alphas.
                    DiscoverAdapter.this.filteredEvents = new ArrayList<>(DiscoverAdapter.this.applyFilter(DiscoverAdapter.this.events));
                    DiscoverAdapter.this.notifyDataSetChanged();
                }
            };

            // filterViews and filterTypes are parallel arrays. The label whose type equals the
            // current filter is fully opaque, and the rest are half transparent.
            for (int index = 0; index < this.filterViews.length; ++index) {
                TextView fv = this.filterViews[index];
                fv.setTag(this.filterTypes[index]);
                fv.setOnClickListener(l);
                if (DiscoverAdapter.this.filter == this.filterTypes[index]) {
                    fv.setAlpha(1.0F);
                } else {
                    fv.setAlpha(0.5F);
                }
            }

        }

        public Filters_ViewHolder(View itemView) {
            super(itemView);
            // The fields are read once, right after super(itemView) returns, so the labels must
            // already be bound by then. Both arrays pair a label with its filter by index.
            this.filterViews = new TextView[]{this.getFilterAll(), this.getFilterCalendar(), this.getFilterConcert(), this.getFilterBirthday()};
            this.filterTypes = new EventFilter[]{EventFilter.ALL, EventFilter.CALENDAR, EventFilter.CONCERT, EventFilter.BIRTHDAY};
        }
    }
}
