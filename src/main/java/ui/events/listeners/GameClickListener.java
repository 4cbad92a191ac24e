/*
 * Forwards each click to Game_ViewHolder.handleNextQuestionClick with the holder given at
 * construction and the clicked view.
 */
package ui.events.listeners;

import android.view.View;

import com.solvino.hurry.ui.events.viewholders.Game_ViewHolder;

public final class GameClickListener implements View.OnClickListener {
    public final Game_ViewHolder holder;

    public GameClickListener(Game_ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        Game_ViewHolder.handleNextQuestionClick(holder, it);
    }
}
