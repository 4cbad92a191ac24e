package app.events.ui;

import kotlin.jvm.functions.Function0;


/**
 * Adapts an Function0 action to Runnable so a Handler can post it.
 */
public final class ActionRunnable implements Runnable {
   public final Function0 action;

   public ActionRunnable(Function0 action) {
      this.action = action;
   }

   @Override
   public final void run() {
      MiscUtilsKt.runAction(this.action);
   }
}
