package ui.events.listeners;

import android.view.View;

import com.solvino.hurry.ui.events.viewholders.Options_ViewHolder;

/**
 * Forwards each click to Options_ViewHolder.onSkipClick, passing the holder given at construction
 * and the clicked view.
 */
public final class OptionsThirdClickListener implements View.OnClickListener {
    public final Options_ViewHolder holder;

    public OptionsThirdClickListener(Options_ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        Options_ViewHolder.onSkipClick(holder, it);
    }
}
