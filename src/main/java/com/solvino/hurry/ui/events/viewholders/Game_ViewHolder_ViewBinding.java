/*
 * Binds the mini game, score text and next-question text of a Game_ViewHolder after the parent
 * bindings have bound the card and the container.
 */
package com.solvino.hurry.ui.events.viewholders;

import android.view.View;
import android.widget.TextView;

import com.solvino.hurry.R;
import com.solvino.hurry.ui.views.MiniGame;

import butterknife.internal.Utils;

public final class Game_ViewHolder_ViewBinding extends Details_ViewHolder_ViewBinding {
  private Game_ViewHolder target;

  public Game_ViewHolder_ViewBinding(Game_ViewHolder target, View source) {
    super(target, source);
    this.target = target;

    target.miniGame = Utils.findRequiredViewAsType(source, R.id.miniGame, "field 'miniGame'", MiniGame.class);
    // The score id fills the scoreText field.
    target.scoreText = Utils.findRequiredViewAsType(source, R.id.score, "field 'scoreText'", TextView.class);
    target.nextQuestion = Utils.findRequiredViewAsType(source, R.id.nextQuestion, "field 'nextQuestion'", TextView.class);
  }

  @Override
  public void unbind() {
    Game_ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.miniGame = null;
    target.scoreText = null;
    target.nextQuestion = null;

    // The parent unbind runs after this level's three fields are cleared; it clears the container
    // and then the card, and it throws on a repeated call.
    super.unbind();
  }
}
