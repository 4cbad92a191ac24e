/*
 * Validates analytics events and passes accepted ones to a single process-wide measurement SDK
 * delegate. getInstance builds that singleton lazily, once. For the default app it also subscribes
 * ConfigCallback to DataCollectionChange events on DirectExecutor. Later data-collection toggles
 * then reach updateMeasurementEnabled on the publishing thread and switch measurement on or off.
 * logEvent drops any event that fails the origin, event or origin-specific check. Only after all
 * three pass does it prepare the parameters and log the event.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.g_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import common.Preconditions;
import connector.EventValidator;
import core.App;
import core.DataCollectionChange;
import eventbus.Event;
import eventbus.EventSubscriber;
import measurement.MeasurementSdk;

/**
 * A {@link AnalyticsListener} implementation that validates events and forwards them to the
 * measurement SDK.
 */
public class AnalyticsBridge implements AnalyticsListener {

  private final MeasurementSdk delegate;

  final Map<String, Object> cache;
  /**
   * Volatile so that double-checked locking in getInstance publishes a fully built bridge to other
   * threads.
   */
  private static volatile AnalyticsListener instance;

  private AnalyticsBridge(MeasurementSdk delegate) {
    Preconditions.checkNotNull(delegate);
    this.delegate = delegate;
    cache = new ConcurrentHashMap<>();
  }

  public static AnalyticsListener getInstance(
    App firebaseOptions, Context context, EventSubscriber subscriber) {
    Preconditions.checkNotNull(firebaseOptions);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(subscriber);
    Preconditions.checkNotNull(context.getApplicationContext());
    // The unsynchronized check skips the lock once the bridge exists, and the inner check stops
    // two racing threads from both creating one; later calls return the first bridge whatever
    // arguments they pass.
    if (instance == null) {
      synchronized (AnalyticsBridge.class) {
        if (instance == null) {
          Bundle bundle = new Bundle(1);
          // Only the default app registers for data-collection changes and puts its default flag
          // in the bundle; other apps pass an empty bundle.
          if (firebaseOptions.isDefaultApp()) {
            subscriber.subscribe(DataCollectionChange.class, DirectExecutor.INSTANCE, ConfigCallback.INSTANCE);
            bundle.putBoolean("dataCollectionDefaultEnabled", firebaseOptions.isDataCollectionDefaultEnabled());
          }
          instance = new AnalyticsBridge(g_2.b(context, null, null, null, bundle).f());
        }
      }
    }
    return instance;
  }

  /**
   * Applies a data collection change to the measurement SDK.
   */
  static final void updateMeasurementEnabled(Event event) {
    boolean enabled = ((DataCollectionChange) event.getPayload()).enabled;
    // Uses the same class lock that getInstance holds while creating the instance.
    synchronized (AnalyticsBridge.class) {
      ((AnalyticsBridge) instance).delegate.setMeasurementEnabled(enabled);
      return;
    }
  }

  @Override
  public void logEvent(String origin, String name, Bundle params) {
    // A null params becomes an empty Bundle, so the validators and the delegate always receive a
    // non-null bundle.
    if (params == null) {
      params = new Bundle();
    }
    if (!EventValidator.isValidOrigin(origin)) {
      return;
    }
    if (!EventValidator.isValidEvent(name, params)) {
      return;
    }
    if (!EventValidator.isValidForOrigin(origin, name, params)) {
      return;
    }
    // Reached only when all three checks pass; a failed check returns silently and nothing is
    // logged.
    EventValidator.prepareParams(origin, name, params);
    delegate.logEvent(origin, name, params);
  }

}
