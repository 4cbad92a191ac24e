/*
 * Adapts a Function0 so it can run as a Runnable; run() hands the action to
 * ScheduledActionsKt.runAction.
 */
package app.events.ui;

import kotlin.jvm.functions.Function0;


public final class ScheduledActionRunnable implements Runnable {
   public final Function0 action;

   public ScheduledActionRunnable(Function0 action) {
      this.action = action;
   }

   @Override
   public final void run() {
      ScheduledActionsKt.runAction(this.action);
   }
}
