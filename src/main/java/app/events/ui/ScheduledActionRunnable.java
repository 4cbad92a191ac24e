package app.events.ui;

import z8.a_2;

/**
 * Runnable adapter that passes its action to ScheduledActionsKt.runAction.
 */
public final class ScheduledActionRunnable implements Runnable {
   public final a_2 action;

   public ScheduledActionRunnable(a_2 action) {
      this.action = action;
   }

   @Override
   public final void run() {
      ScheduledActionsKt.runAction(this.action);
   }
}
