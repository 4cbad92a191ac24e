/*
 * Executor that runs each task immediately on the calling thread; callers share one INSTANCE.
 */
package app.analytics;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
  static final Executor INSTANCE = new DirectExecutor();

  private DirectExecutor() {}

  @Override
  public final void execute(Runnable runnable) {
    runnable.run();
  }
}
