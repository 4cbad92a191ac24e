/*
 * Feeds a RecyclerView with DiscoverEvent cards. onCreateViewHolder inflates one row layout per
 * holder, and onBindViewHolder delegates to the holder's bind, which reads its event from the
 * adapter's items list by adapter position. bind fills text, shows or hides optional fields,
 * animates the countdown in, starts a Picasso image load whose PaletteTarget callback tints the
 * card, and registers the countdown with the shared Ticker. onViewRecycled removes that
 * registration again. Clicks go to two optional listeners set from outside: a URL callback and an
 * ItemClickListener that receives the row position.
 */
package com.solvino.hurry.ui.discover.list;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.events.ui.ColorUtils;
import app.events.ui.HurryDateFormatter;
import common.ItemClickListener;
import app.events.ui.MiscUtilsKt;
import app.events.ui.Ticker;


import butterknife.BindView;

import com.solvino.hurry.R;
import com.solvino.hurry.ui.views.CountdownCanvasView;
import com.squareup.picasso.Picasso;

import event.image.DiscoverRepository.DiscoverEvent;


import base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;



public final class DiscoverListAdapter
        extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Replaced wholesale by setItems; it starts as an empty list so getItemCount is zero before
     * any data arrives.
     */
    private List<DiscoverEvent> items;
    private LayoutInflater inflater;
    private Context context;
    private HurryDateFormatter dateFormatter;
    private Ticker ticker;
    private int viewType;
    
    /**
     * Both listeners stay null until set, and clicks are ignored while they are.
     */
    private ItemClickListener itemClickListener;
    private Function1<? super String, Unit> urlClickListener;

    /**
     * Keeps the inflater, ticker and formatter for the adapter's lifetime; the one ticker is
     * shared by every bound row's countdown.
     */
    public DiscoverListAdapter(LayoutInflater layoutInflater, Context context, Ticker ticker, HurryDateFormatter hurryDateFormatter) {
        this.inflater = layoutInflater;
        this.context = context;
        this.ticker = ticker;
        this.dateFormatter = hurryDateFormatter;
        this.items = new ArrayList<>();
    }

    /**
     * Static accessors that the inner holder and its click handlers use to reach the adapter's
     * private state.
     */
    public static final List getItemsOf(DiscoverListAdapter adapter) {
        return adapter.items;
    }

    public static final ItemClickListener getItemClickListenerOf(DiscoverListAdapter adapter) {
        return adapter.itemClickListener;
    }

    public final List<DiscoverEvent> getItems() {
        return items;
    }

    public final HurryDateFormatter getDateFormatter() {
        return dateFormatter;
    }

    public final Ticker getTicker() {
        return ticker;
    }

    /**
     * The cast narrows the stored wildcard type; a function declared for a supertype of String can
     * still be invoked with a String, which is all handleWebsiteClick does with it.
     */
    public final Function1<String, Unit> getUrlClickListener() {
        return (Function1<String, Unit>) urlClickListener;
    }
    
    /**
     * Row holder whose fields are filled by its ViewBinding class; each getter throws an
     * uninitialized-property exception instead of returning null when its field is unset, for
     * example after unbind.
     */
    public final class DiscoverList_ViewHolder  extends BaseViewHolder {
        @BindView(R.id.addButton)
        public Button addButton;
        @BindView(R.id.container)
        public LinearLayout container;
        @BindView(R.id.countdown)
        public CountdownCanvasView countdown;
        @BindView(R.id.date)
        public TextView date;
        @BindView(R.id.description)
        public TextView description;
        @BindView(R.id.image)
        public ImageView image;
        @BindView(R.id.location)
        public TextView location;
        @BindView(R.id.scrim)
        public View scrim;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.websiteButton)
        public Button websiteButton;

        @Override
        public void bind() {
            // The event is looked up from the holder's current adapter position rather than a
            // position passed in, so bind relies on the holder being attached to this adapter.
            DiscoverEvent event = (DiscoverEvent)DiscoverListAdapter.getItemsOf(DiscoverListAdapter.this).get(this.getAdapterPosition());
            getTitle().setText(event.getName());
            // Each bind restarts the entry animation: the countdown starts invisible and 100 dp
            // below its place, then fades in over 400 ms while translationYBy moves it back by
            // exactly its current offset, ending at zero.
            getCountdown().setAlpha((float)0.0f);
            getCountdown().setTranslationY((float)MiscUtilsKt.dpToPx(100));
            getCountdown().animate().alpha(1.0f).translationYBy(-getCountdown().getTranslationY()).setDuration(400L).setInterpolator(new FastOutSlowInInterpolator()).start();
            // The scrim is hidden here and only fades back in, after a 400 ms delay, when the
            // event has an image URL.
            getScrim().setAlpha((float)0.0f);
            String desc = event.getDescription();
            // A null description counts as blank.
            boolean descriptionBlank = desc != null && !StringsKt.isBlank((CharSequence)desc) ? false : true;
            // A blank description removes the view from the layout with GONE; otherwise the text
            // is shown trimmed, so "  Live music \n" becomes "Live music".
            if (descriptionBlank) {
                getDescription().setVisibility(View.GONE);
            } else {
                getDescription().setVisibility(View.VISIBLE);
                TextView textView = getDescription();
                String fullDescription = event.getDescription();
                String trimmedDescription = fullDescription != null ? StringsKt.trim((CharSequence)fullDescription).toString() : null;
                textView.setText(trimmedDescription);
            }
            // RoundOutlineProvider supplies an 8 dp rounded rectangle, and clipToOutline makes the
            // card's content, including the image, follow those corners.
            getContainer().setOutlineProvider(new RoundOutlineProvider());
            getContainer().setClipToOutline(true);
            // Linkify runs after the text is set so it scans the current description; it also runs
            // when the view is GONE.
            Linkify.addLinks(getDescription(), (int)1);
            // Resets the card to a default solid background on every bind, because a recycled
            // holder may still carry the palette color from the previous event's image;
            // PaletteTarget replaces it if a swatch is found.
            getContainer().setBackground(ColorUtils.INSTANCE.createSolidDrawable(-14540254, true));
            // The event time is treated as milliseconds since the epoch when building the Date.
            getDate().setText((CharSequence)DiscoverListAdapter.this.getDateFormatter().format(new Date(event.getTime())));
            String location = event.getLocation();
            // A null or blank location hides the line; the text is still assigned in both
            // branches, so text left over from an earlier event is replaced.
            if (location == null || StringsKt.isBlank((CharSequence)location)) {
                getLocation().setText((CharSequence)event.getLocation());
                getLocation().setVisibility(View.GONE);
            } else {
                getLocation().setText((CharSequence)event.getLocation());
                getLocation().setVisibility(View.VISIBLE);
            }

            // The countdown gets the same event time as the date line; adding it to the Ticker
            // lets it update, and onViewRecycled removes it again.
            getCountdown().setTime(event.getTime());
            DiscoverListAdapter.this.getTicker().addListener(getCountdown());
            // Cancels any image load still pending for this ImageView from a previous bind, so a
            // late result does not land on the reused row.
            Picasso.get().cancelRequest(getImage());
            TextView locationTextView = getLocation();

            // The element at index 0 is used directly, so each of these three views must define a
            // start compound drawable in the layout; all three get the same tint.
            locationTextView.getCompoundDrawablesRelative()[0].setColorFilter(-1, PorterDuff.Mode.SRC_IN);
            getWebsiteButton().getCompoundDrawablesRelative()[0].setColorFilter(-1, PorterDuff.Mode.SRC_IN);
            getAddButton().getCompoundDrawablesRelative()[0].setColorFilter(-1, PorterDuff.Mode.SRC_IN);

            String imageUrl = event.getImage();
            // With a URL, the old drawable is cleared before loading so the previous row's picture
            // does not show meanwhile, and PaletteTarget tints the card on success; without one,
            // the image shows the event's own color as background.
            if (imageUrl != null) {
                getScrim().animate().alpha(1f).setDuration(400L).setStartDelay(400L).start();
                getImage().setImageDrawable(null);

                Picasso.get()
                        .load(event.getImage())
                        .into(getImage(), new PaletteTarget(this));
            } else {
                getImage().setImageDrawable(null);
                getImage().setBackgroundColor(event.getColor());
            }
            // The button label depends on the source: FEED events get the website text, every
            // other source gets the tickets text. INVISIBLE rather than GONE keeps the space the
            // button occupies in the layout.
            if (event.getUrl() != null) {
                if (event.getSource() == DiscoverEvent.EventSource.FEED) {
                    getWebsiteButton().setText(R.string.view_website);
                } else {
                    getWebsiteButton().setText(R.string.get_tickets);
                }

                getWebsiteButton().setVisibility(View.VISIBLE);
            } else {
                getWebsiteButton().setVisibility(View.INVISIBLE);
            }

            // Listeners are reassigned on every bind so they capture the current event; the add
            // handler reads the position when clicked instead of capturing it.
            getWebsiteButton().setOnClickListener(view -> handleWebsiteClick(DiscoverListAdapter.this, event, view));
            getAddButton().setOnClickListener(view -> handleAddButtonClick(DiscoverListAdapter.this, this, view));
        }

        /**
         * Does nothing when no URL callback is set; the non-null check on the URL relies on the
         * button being visible only for events that have one.
         */
        private static final void handleWebsiteClick(DiscoverListAdapter adapter, DiscoverEvent event, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(event, "$event");
            Function1<String, Unit> listener = adapter.getUrlClickListener();
            if (listener != null) {
                String url = event.getUrl();
                Intrinsics.checkNotNull(url);
                listener.invoke(url);
            }
        }

        /**
         * Reports the holder's adapter position at click time, which reflects the row's current
         * place in the adapter rather than where it was when bound.
         */
        private static final void handleAddButtonClick(DiscoverListAdapter adapter, DiscoverList_ViewHolder holder, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(holder, "this$1");
            ItemClickListener itemClickListener = DiscoverListAdapter.getItemClickListenerOf(adapter);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        }

        /**
         * Each getter returns its bound view or throws through Intrinsics with the field name; the
         * trailing return null is never reached, because that call always throws.
         */
        public final Button getAddButton() {
            Button button = this.addButton;
            if (button != null) {
                return button;
            }
            Intrinsics.throwUninitializedPropertyAccessException("addButton");
            return null;
        }
        public final LinearLayout getContainer() {
            LinearLayout linearLayout = this.container;
            if (linearLayout != null) {
                return linearLayout;
            }
            Intrinsics.throwUninitializedPropertyAccessException("container");
            return null;
        }
        public final CountdownCanvasView getCountdown() {
            CountdownCanvasView countdownCanvasView = this.countdown;
            if (countdownCanvasView != null) {
                return countdownCanvasView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("countdown");
            return null;
        }
        public final TextView getDate() {
            TextView textView = this.date;
            if (textView != null) {
                return textView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("date");
            return null;
        }
        public final TextView getDescription() {
            TextView textView = this.description;
            if (textView != null) {
                return textView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("description");
            return null;
        }
        public final ImageView getImage() {
            ImageView imageView = this.image;
            if (imageView != null) {
                return imageView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("image");
            return null;
        }
        public final TextView getLocation() {
            TextView textView = this.location;
            if (textView != null) {
                return textView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("location");
            return null;
        }
        public final View getScrim() {
            View view = this.scrim;
            if (view != null) {
                return view;
            }
            Intrinsics.throwUninitializedPropertyAccessException("scrim");
            return null;
        }
        public final TextView getTitle() {
            TextView textView = this.title;
            if (textView != null) {
                return textView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("title");
            return null;
        }
        public final Button getWebsiteButton() {
            Button button = this.websiteButton;
            if (button != null) {
                return button;
            }
            Intrinsics.throwUninitializedPropertyAccessException("websiteButton");
            return null;
        }

        /**
         * Public entry points that forward to the private click handlers with the same arguments.
         */
        public static void onWebsiteClick(DiscoverListAdapter adapter, DiscoverEvent event, View view) {
            handleWebsiteClick(adapter, event, view);
        }
        public static void onAddButtonClick(DiscoverListAdapter adapter, DiscoverList_ViewHolder holder, View view) {
            handleAddButtonClick(adapter, holder, view);
        }

        public DiscoverList_ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position argument is not used, because bind looks up its own position.
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates with attachToRoot false so the RecyclerView attaches the row itself, while the
        // parent's layout params still apply.
        View view = inflater.inflate(R.layout.discover_list_item, parent, false);
        return new DiscoverList_ViewHolder(view);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewRecycled(holder);
        // Only the discover row type registers a countdown with the ticker, so only it needs
        // removing here.
        if (holder instanceof DiscoverList_ViewHolder) {
            ticker.removeListener(((DiscoverList_ViewHolder) holder).getCountdown());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Stores the given list itself, not a copy, and notifyDataSetChanged then rebinds every
     * visible row.
     */
    public final void setItems(List<DiscoverEvent> items) {
        Intrinsics.checkNotNullParameter(items, "lists");
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Rejects null here, whereas the URL setter below accepts null, which turns website clicks
     * into no-ops.
     */
    public final void setItemClickListener(ItemClickListener clickListener) {
        Intrinsics.checkNotNullParameter(clickListener, "itemClickListener");

        this.itemClickListener = clickListener;
    }

    public final void setUrlClickListener(Function1<? super String, Unit> action) {
        this.urlClickListener = action;
    }
}
