/*
 * Stateless handler, shared through INSTANCE, that forwards each received event to
 * AnalyticsBridge.updateMeasurementEnabled.
 */
package app.analytics;

import eventbus.Event;
import eventbus.EventHandler;

final class ConfigCallback implements EventHandler {
  static final EventHandler INSTANCE = new ConfigCallback();

  private ConfigCallback() {}

  @Override
  public final void handle(Event event) {
    AnalyticsBridge.updateMeasurementEnabled(event);
  }
}
