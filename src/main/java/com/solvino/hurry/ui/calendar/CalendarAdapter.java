/*
 * Turns a list of calendar entries into a RecyclerView list that mixes event rows with month
 * headings and with placeholder rows for months that have no events. setEvents fills it: it stores
 * the entries, rebuilds the mixed items list in order, and refreshes the view. getItemViewType
 * picks a holder type from the class of each item, onCreateViewHolder inflates the matching
 * layout, and each holder's bind reads its own item back from items by adapter position. With no
 * entries, a single empty row is shown instead. A tap on an event row reports that entry's index
 * in the events list to the ItemClickListener.
 */
package com.solvino.hurry.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solvino.hurry.R;
import com.solvino.hurry.ui.calendar.CalendarFragment.CalendarEntry;

import app.events.ui.ColorUtils;
import app.events.ui.HurryDateFormatter;
import common.ItemClickListener;

import base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CalendarAdapter
  extends RecyclerView.Adapter<BaseViewHolder> {
  /**
   * View types are 0 for event rows, 1 for the empty placeholder, 2 for month headings and 3 for
   * collapsed months; onCreateViewHolder and getItemViewType must use the same values.
   */
  private final int collapsedType;

  private LayoutInflater inflater;
  private Context context;
  private HurryDateFormatter dateFormatter;

  private final int emptyType = 1;
  // Event rows keep the default type 0.
  private int itemType;

  private final int monthTitleType;
  private ItemClickListener itemClickListener;

  /**
   * Flat display list of CalendarEntry, MonthTitle and CollapsedTitle objects in row order,
   * rebuilt by setEvents; holders index it by adapter position.
   */
  private final ArrayList<Object> items;
  /**
   * Holds the list passed to setEvents itself. It starts empty, so the adapter shows the empty row
   * until data arrives, and click positions are reported as indexes in this list.
   */
  private List<CalendarEntry> events;

  public CalendarAdapter(LayoutInflater layoutInflater, Context context, HurryDateFormatter hurryDateFormatter) {
    this.inflater = layoutInflater;
    this.context = context;
    this.dateFormatter = hurryDateFormatter;
    this.monthTitleType = 2;
    this.collapsedType = 3;
    this.items = new ArrayList<>();

    List<CalendarEntry> emptyEvents;
    emptyEvents = new ArrayList<>();
    this.events = emptyEvents;
  }

  /**
   * Static accessor used by ViewHolder's static click helper; returns null when no listener has
   * been set.
   */
  public static final ItemClickListener getClickListener(CalendarAdapter adapter) {
    return adapter.itemClickListener;
  }

  public final Context getContext() {
    return this.context;
  }

  public final List<CalendarFragment.CalendarEntry> getEvents() {
    return this.events;
  }

  public final HurryDateFormatter getDateFormatter() {
    return this.dateFormatter;
  }

  public final ArrayList<Object> getItems() {
    return this.items;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
    // Each holder reads its own item from items through its adapter position, so only the holder
    // is needed here.
    baseViewHolder.bind();
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
    BaseViewHolder baseViewHolder;
    if (type == this.itemType) {
      ViewHolder viewHolder = new ViewHolder(this.inflater.inflate(R.layout.calendar_item, viewGroup, false));
      baseViewHolder = viewHolder;
    } else
    if (type == this.emptyType) {
      BaseViewHolder emptyHolder = new EmptyViewHolder(this.inflater.inflate(R.layout.empty_calendar, viewGroup, false));
      baseViewHolder = emptyHolder;
    } else
    if (type == this.monthTitleType) {
      BaseViewHolder monthHolder = new Month_ViewHolder(this.inflater.inflate(R.layout.calendar_title_item, viewGroup, false));
      baseViewHolder = monthHolder;
    } else
    if (type == this.collapsedType) {
      BaseViewHolder collapsedHolder;
      collapsedHolder = new Collapsed_ViewHolder(this.inflater.inflate(R.layout.calendar_collapsed_item, viewGroup, false));
      baseViewHolder = collapsedHolder;
    } else {
      // An unknown type means getItemViewType returned a value this chain does not handle; the
      // checked Exception leaves through sneakyThrow, so no throws clause is needed.
      throw sneakyThrow(new Exception("Unknown view holder"));
    }
    return baseViewHolder;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Emits a MonthTitle before the first entry of each new year and month. When two consecutive
   * entries are more than one month apart, it first emits a CollapsedTitle for each skipped month.
   * Calendar field 1 is YEAR and field 2 is MONTH. Entries are expected in ascending time order: a
   * step backwards gives a gap of zero or less, so only a heading is added.
   */
  public final void setEvents(
    List<CalendarFragment.CalendarEntry> list) {
    this.events = list;
    this.items.clear();
    Calendar previousDate = Calendar.getInstance();
    Calendar currentDate = Calendar.getInstance();
    List<CalendarFragment.CalendarEntry> list2 = list;
    int nEntries = list.size();
    for (int index = 0; index < nEntries; index++) {
      int previousIndex = index - 1;
      // At index 0, Math.max keeps the lookup on the first entry, so the previous and current
      // dates match; the index == 0 test below still forces the first heading.
      previousDate.setTimeInMillis(list2.get(Math.max(previousIndex, 0)).getTime());
      currentDate.setTimeInMillis(list2.get(index).getTime());

      if (index == 0 || previousDate.get(1) != currentDate.get(1) || previousDate.get(2) != currentDate.get(2)) {
        // Counts the months between the two dates, with each year change adding 12. For example, a
        // previous entry in month index 2 and a current one in month index 5 of the same year give
        // 3: the loop below runs twice, adding collapsed rows for months 3 and 4, and then the
        // heading for month 5 follows.
        int monthGap = (currentDate.get(1) - previousDate.get(1)) * 12 + currentDate.get(2) - previousDate.get(2);
        if (monthGap > 1) {
          Calendar iteratingDate = Calendar.getInstance();
          // Reached only for an index above 0, because a gap over one month needs two different
          // dates, so previousIndex is a valid position here.
          iteratingDate.setTimeInMillis(list2.get(previousIndex).getTime());
          if (2 <= monthGap) {
            do {
              monthGap--;
              String year, month;
              CalendarAdapter calendarAdapter = this;
              // Steps one month past the previous entry before naming it, so the first collapsed
              // row is the month after that entry; getDisplayName(MONTH, LONG) gives the full
              // month name in the default locale.
              iteratingDate.add(2, 1);
              year = String.valueOf(iteratingDate.get(1));
              month = iteratingDate.getDisplayName(2, 2, Locale.getDefault());
              calendarAdapter.items.add(new CollapsedTitle(month + " " + year));
            } while (2 <= monthGap);
          }
        }
        CalendarAdapter calendarAdapter = this;
        String key = String.valueOf(currentDate.get(1));
        String value = currentDate.getDisplayName(2, 2, Locale.getDefault());
        // MonthTitle takes the month name first and then the year.
        calendarAdapter.items.add(new MonthTitle(
          value,
          key));
      }
      this.items.add(list2.get(index));
    }
    // Any row may have moved after the rebuild, so the whole list is refreshed.
    notifyDataSetChanged();
  }

  public final void setItemClickListener(ItemClickListener clickListener) {
    this.itemClickListener = clickListener;
  }

  @Override
  public int getItemCount() {
    // With no entries, exactly one placeholder row is shown, whatever items holds.
    int length = this.events.isEmpty() ? 1 : this.items.size();
    return length;
  }

  @Override
  public int getItemViewType(int index) {
    // Checks events first so that the single placeholder row gets emptyType; otherwise the type
    // follows the item's class, and any item that is neither heading kind is treated as an event
    // row.
    int typeIndex = this.events.isEmpty() ? this.emptyType : this.items.get(index) instanceof MonthTitle ? this.monthTitleType : this.items.get(index) instanceof CollapsedTitle ? this.collapsedType : this.itemType;
    return typeIndex;
  }

  public final class Collapsed_ViewHolder
    extends BaseViewHolder {
    @BindView(R.id.title)
    public TextView title;

    public Collapsed_ViewHolder(View view) {
      super(view);
    }

    @Override
    public void bind() {
      int position = getAdapterPosition();

      // The cast depends on getItemViewType having chosen this holder only for a CollapsedTitle at
      // this position.
      CollapsedTitle item = (CollapsedTitle) CalendarAdapter.this.getItems().get(position);
      getTitle().setText(item.getDescription());
    }

    public final TextView getTitle() {
      return this.title;
    }
  }

  public final class Month_ViewHolder
    extends BaseViewHolder {
    @BindView(R.id.month)
    public TextView month;
    @BindView(R.id.year)
    public TextView year;

    public Month_ViewHolder(View view) {
      super(view);
    }

    @Override
    public void bind() {
      int position = getAdapterPosition();

      // The cast depends on the item at this position being a MonthTitle, which getItemViewType
      // ensured when choosing this holder.
      MonthTitle item = (MonthTitle) CalendarAdapter.this.getItems().get(position);
      getMonth().setText(item.getMonth());
      getYear().setText(item.getYear());
    }

    public final TextView getMonth() {
      return this.month;
    }

    public final TextView getYear() {
      return this.year;
    }
  }

  public final class EmptyViewHolder
    extends BaseViewHolder {

    public EmptyViewHolder(View view) {
      super(view);
    }

    @Override
    public void bind() {
    }
  }

  public final class ViewHolder
    extends BaseViewHolder {
    @BindView(R.id.event)
    public LinearLayout event;
    @BindView(R.id.container)
    public RelativeLayout container;
    @BindView(R.id.location)
    public TextView location;
    @BindView(R.id.subtitle)
    public TextView subtitle;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.month)
    public TextView month;
    @BindView(R.id.day)
    public TextView day;

    public ViewHolder(View view) {
      super(view);
    }

    /**
     * Called from the row click lambda in bind, with the entry that was bound when the lambda was
     * created.
     */
    public static void onEventClick(CalendarAdapter calendarAdapter,
                                    CalendarEntry calendarEntry, View view) {
      dispatchClick(calendarAdapter, calendarEntry, view);
    }

    private static final void dispatchClick(CalendarAdapter calendarAdapter,
                                            CalendarEntry calendarEntry, View view) {
      ItemClickListener clickListener = CalendarAdapter.getClickListener(calendarAdapter);
      if (clickListener != null) {
        // The listener gets the entry's position in events, not its adapter position, which also
        // counts heading rows; indexOf compares with equals, so among equal entries the first
        // one's index is reported.
        clickListener.onItemClick(calendarAdapter.getEvents().indexOf(calendarEntry));
      }
    }

    @Override
    public void bind() {
      int position = getAdapterPosition();
      final CalendarEntry entry = (CalendarEntry) CalendarAdapter.this.getItems().get(position);
      final Calendar entryTimeCalendar = Calendar.getInstance();
      entryTimeCalendar.setTimeInMillis(entry.getTime());
      // Calendar field 5 is the day of the month; the month label uses the short month name in the
      // default locale.
      getDay().setText(String.valueOf(entryTimeCalendar.get(5)));
      getMonth().setText(
        entryTimeCalendar.getDisplayName(2, 1, Locale.getDefault()));
      getTitle().setText(entry.getName());
      getSubtitle().setText(CalendarAdapter.this.getDateFormatter().format(new Date(entry.getTime())));

      getEvent().setBackground(
        ColorUtils.INSTANCE.createBackground(
          CalendarAdapter.this.getContext(),
          entry.getColor(),
          true));
      // The listener is replaced on every bind so that a recycled row reports the entry it now
      // shows.
      getEvent().setOnClickListener(view -> ViewHolder.onEventClick(CalendarAdapter.this, entry, view));
      // An empty location hides the location line; a location spanning several lines is joined
      // onto one line with commas.
      if (!(entry.getLocation().length() == 0)) {
        getLocation().setVisibility(View.VISIBLE);
        getLocation().setText(
          entry.getLocation().replace(
            "\n",
            ", "));
      } else {
        getLocation().setVisibility(View.GONE);
      }
      // Both labels are made visible again first, because a recycled row may have had them hidden
      // by an earlier bind.
      getDay().setVisibility(View.VISIBLE);
      getMonth().setVisibility(View.VISIBLE);
      // If the row above is an entry on the same day of the same year (Calendar field 6 is
      // DAY_OF_YEAR), the date labels are made invisible but keep their space; when a heading is
      // the row above, they stay visible.
      if (position > 0) {
        Object previousItem = CalendarAdapter.this.getItems().get(position - 1);
        if (previousItem instanceof CalendarEntry) {
          Calendar previousDate = Calendar.getInstance();
          previousDate.setTimeInMillis(((CalendarEntry) previousItem).getTime());
          if (previousDate.get(1) == entryTimeCalendar.get(1) &&
            previousDate.get(6) ==
              entryTimeCalendar.get(6)) {
            getDay().setVisibility(View.INVISIBLE);
            getMonth().setVisibility(View.INVISIBLE);
          }
        }
      }

      double eventColorDarkness = ColorUtils.INSTANCE.getBrightness(
        entry.getColor());
      // A brightness of 140 or more counts as a light background and gets black text at reduced
      // alpha (0.8 title, 0.6 subtitle); below 140 the text is fully opaque white.
      if (!(eventColorDarkness < (double) 140.0f)) {
        getTitle().setTextColor(Color.BLACK);
        getSubtitle().setTextColor(Color.BLACK);
        getTitle().setAlpha(0.8f);
        getSubtitle().setAlpha(0.6f);
      } else {
        getTitle().setTextColor(Color.WHITE);
        getSubtitle().setTextColor(Color.WHITE);
        getTitle().setAlpha(1.0f);
        getSubtitle().setAlpha(1.0f);
      }
    }

    public final TextView getDay() {
      return this.day;
    }

    public final LinearLayout getEvent() {
      return this.event;
    }

    public final TextView getLocation() {
      return this.location;
    }

    public final TextView getMonth() {
      return this.month;
    }

    public final TextView getSubtitle() {
      return this.subtitle;
    }

    public final TextView getTitle() {
      return this.title;
    }
  }

  /**
   * Row item for a month with no entries, holding the text shown for it, the month name and year;
   * equality and hash use that text alone.
   */
  private static final class CollapsedTitle {
    private final String description;

    public CollapsedTitle(String description) {
      this.description = description;
    }

    public final String getDescription() {
      return this.description;
    }

    @Override
    public boolean equals(Object other) {
      boolean equals = true;
      if (this != other) {
        if (!(other instanceof CollapsedTitle)) {
          equals = false;
        } else if (!this.description.equals(((CollapsedTitle) other).description)) {
          equals = false;
        }
      }
      return equals;
    }

    @Override
    public int hashCode() {
      return this.description.hashCode();
    }

    @Override
    public String toString() {
      return "CollapsedTitle(description=" + this.description + ")";
    }
  }

  /**
   * Heading item placed before the first entry of a month; equality and hash combine the month and
   * year strings.
   */
  private static final class MonthTitle {
    private final String month;
    private final String year;

    public MonthTitle(String month, String year) {
      this.month = month;
      this.year = year;
    }

    public final String getMonth() {
      return this.month;
    }

    public final String getYear() {
      return this.year;
    }

    @Override
    public boolean equals(Object obj) {
      boolean equals = true;
      if (this != obj) {
        if (!(obj instanceof MonthTitle)) {
          equals = false;
        } else if (!this.month.equals(((MonthTitle) obj).month)
          || !this.year.equals(((MonthTitle) obj).year)) {
          equals = false;
        }
      }
      return equals;
    }

    @Override
    public int hashCode() {
      return this.month.hashCode() * 31 + this.year.hashCode();
    }

    @Override
    public String toString() {
      return
        "MonthTitle(month=" + this.month + ", year=" + this.year + ")";
    }
  }
}
