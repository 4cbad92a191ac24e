/*
 * Wraps one share-image request in a Callable, so an executor can run
 * ShareImageGenerator.shareEvent later with the captured context, event, loader and share type.
 * The result of call() is what shareEvent returns, and its IOException propagates to the caller.
 */
package app.events.ui;

import android.content.Context;

import com.solvino.hurry.model.entity.Event;

import event.image.EventImageLoader;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class EventWorkerTask implements Callable {
   public final Context context;
   public final Event event;
   public final EventImageLoader loader;
   public final ShareImageGenerator.ShareType type;

   public EventWorkerTask(Context context, Event event, EventImageLoader loader, ShareImageGenerator.ShareType type) {
      this.context = context;
      this.event = event;
      this.loader = loader;
      this.type = type;
   }

   @Override
   public final Object call() throws IOException {
      return ShareImageGenerator.shareEvent(this.context, this.event, this.loader, this.type);
   }
}
