/*
 * Contract for logging a named event with a parameter bundle, tagged by its origin.
 */
package app.analytics;

import android.os.Bundle;

public interface AnalyticsListener {
  void logEvent(String origin, String name, Bundle params);
}
