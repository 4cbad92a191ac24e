package app.events.ui;

import z8.a_2;

/**
 * Adapts an a_2 action to Runnable so a Handler can post it.
 */
public final class ActionRunnable implements Runnable {
   public final a_2 action;

   public ActionRunnable(a_2 action) {
      this.action = action;
   }

   @Override
   public final void run() {
      MiscUtilsKt.runAction(this.action);
   }
}
