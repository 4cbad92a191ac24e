/*
 * Details card holding a mini game. On bind it gives the game the seconds left until the event's
 * next time and colors the next-question text with the event color. When the game reports a score,
 * the score text and the next-question button appear. Tapping that button asks the game for the
 * next question and hides the button again until another score arrives.
 */
package com.solvino.hurry.ui.events.viewholders;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solvino.hurry.R;
import com.solvino.hurry.ui.views.MiniGame;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class Game_ViewHolder extends Details_ViewHolder {

  public Game_ViewHolder(View itemView) {
    super(itemView);
    // A two-argument Kotlin function passed to MiniGame as its callback; invoke unboxes the
    // Boolean and the number and returns Unit.
    class ScoreCallback extends Lambda implements Function2 {
      ScoreCallback() {
        super(2);
      }

      public final void showScore(boolean correct, int score) {
        // The score is formatted into the score_amount string resource.
        getScoreText().setText(
                getScoreText().getResources().getString(R.string.score_amount, score)
        );
        getNextQuestion().setVisibility(View.VISIBLE);
        getScoreText().setVisibility(View.VISIBLE);
      }

      @Override
      public Object invoke(Object correct, Object score) {
        showScore(((Boolean) correct).booleanValue(), ((Number) score).intValue());
        return Unit.INSTANCE;
      }
    }

    getMiniGame().setCallback(new ScoreCallback());
    getNextQuestion().setOnClickListener(view -> onNextQuestionClick(this, view));
  }

  private static final void onNextQuestionClick(Game_ViewHolder holder, View view) {
    holder.getMiniGame().nextQuestion();
    // INVISIBLE, unlike GONE, keeps the button's space in the layout.
    holder.getNextQuestion().setVisibility(View.INVISIBLE);
  }

  @BindView(R.id.miniGame)
  public MiniGame miniGame;

  @BindView(R.id.nextQuestion)
  public TextView nextQuestion;

  @BindView(R.id.score)
  public TextView scoreText;

  @Override
  public void bind() {
    super.bind();
    // Seconds remaining, truncated: a next time 90,500 ms after now gives 90, and a time in the
    // past gives a negative amount.
    getMiniGame().setAmountTime((getEvent().getNextTime() - System.currentTimeMillis()) / 1000);
    getNextQuestion().setTextColor(getEvent().getEventBackground().getFlatColor());
  }

  public final MiniGame getMiniGame() {
    MiniGame miniGame = this.miniGame;
    if (miniGame != null) {
      return miniGame;
    }
    Intrinsics.throwUninitializedPropertyAccessException("miniGame");
    return null;
  }

  public final TextView getNextQuestion() {
    TextView textView = this.nextQuestion;
    if (textView != null) {
      return textView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("nextQuestion");
    return null;
  }

  public final TextView getScoreText() {
    TextView textView = this.scoreText;
    if (textView != null) {
      return textView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("scoreText");
    return null;
  }
}
