/*
 * Each instance is tied to one Options_ViewHolder, fixed at construction. The static
 * onNotificationClick learns which holder and which view were tapped only through these two
 * arguments.
 */
package ui.events.listeners;

import android.view.View;

import com.solvino.hurry.ui.events.viewholders.Options_ViewHolder;

/**
 * Forwards each click to Options_ViewHolder.onNotificationClick, passing the holder given at
 * construction and the clicked view.
 */
public final class OptionsNotificationClickListener implements View.OnClickListener {
    public final Options_ViewHolder holder;

    public OptionsNotificationClickListener(Options_ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        Options_ViewHolder.onNotificationClick(holder, it);
    }
}
