/*
 * Converts event fields such as URI, boolean and enum values to and from the text and integer
 * values stored in SQLite. Each enum pair writes the constant's name() and reads it back with
 * valueOf, passing null through unchanged. Event type instead falls back to OTHER on null in both
 * directions. Migrations uses fromBackground so that migrated rows hold the same text these
 * converters read.
 */
package app.data.event;

import android.net.Uri;

import com.solvino.hurry.model.entity.Background;
import com.solvino.hurry.model.entity.BlendMode;
import com.solvino.hurry.model.entity.EventType;
import com.solvino.hurry.model.entity.NotificationType;
import com.solvino.hurry.model.entity.PhotoType;
import com.solvino.hurry.model.entity.RecurAnnualMonth;
import com.solvino.hurry.model.entity.RecurAnnualType;
import com.solvino.hurry.model.entity.RecurAnnualWeekday;
import com.solvino.hurry.model.entity.RecurType;
import com.solvino.hurry.model.entity.SyncState;
import com.solvino.hurry.model.entity.UnitType;

/**
 * A class of converters for each type
 */
public final class TypeConverters {

  /**
   * String.valueOf turns a null Uri into the text "null" rather than SQL NULL, so toUri would then
   * parse that text instead of returning null.
   */
  public final String fromUri(Uri uri) {
    return String.valueOf(uri);
  }

  public final Uri toUri(String uri) {
    // Rows migrated from before version 12 may hold NULL here.
    return uri == null ? null : Uri.parse(uri);
  }

  /**
   * Null maps to OTHER, so the NOT NULL type column always receives a constant name.
   */
  public final String fromEventType(EventType type) {
    return type == null ? EventType.OTHER.name() : type.name();
  }

  public final EventType toEventType(String str) {
    // valueOf throws IllegalArgumentException for a name with no matching constant, so renaming or
    // removing an EventType constant stops rows that store it from being read.
    return str == null ? EventType.OTHER : EventType.valueOf(str);
  }

  public final String fromPhotoType(PhotoType type) {
    return type == null ? null : type.name();
  }

  public final PhotoType toPhotoType(String str) {
    return str == null ? null : PhotoType.valueOf(str);
  }

  public final String fromNotificationType(NotificationType type) {
    return type == null ? null : type.name();
  }

  public final NotificationType toNotificationType(String str) {
    return str == null ? null : NotificationType.valueOf(str);
  }

  /**
   * Only exactly 1 reads as true; 0, 2 or -1 all read as false.
   */
  public final boolean toBoolean(int bool) {
    return bool == 1;
  }

  public final int fromBoolean(boolean bool) {
    if (bool) {
      return 1;
    } else {
      return 0;
    }
  }

  public final String fromRecurType(RecurType type) {
    return type == null ? null : type.name();
  }

  public final RecurType toRecurType(String str) {
    return str == null ? null : RecurType.valueOf(str);
  }

  public final String fromRecurAnnualType(RecurAnnualType type) {
    return type == null ? null : type.name();
  }

  public final RecurAnnualType toRecurAnnualType(String str) {
    return str == null ? null : RecurAnnualType.valueOf(str);
  }

  public final String fromRecurAnnualMonth(RecurAnnualMonth type) {
    return type == null ? null : type.name();
  }

  public final RecurAnnualMonth toRecurAnnualMonth(String str) {
    return str == null ? null : RecurAnnualMonth.valueOf(str);
  }

  public final String fromRecurAnnualWeekday(RecurAnnualWeekday type) {
    return type == null ? null : type.name();
  }

  public final RecurAnnualWeekday toRecurAnnualWeekday(String str) {
    return str == null ? null : RecurAnnualWeekday.valueOf(str);
  }

  public final String fromUnitType(UnitType type) {
    return type == null ? null : type.name();
  }

  public final UnitType toUnitType(String str) {
    return str == null ? null : UnitType.valueOf(str);
  }

  public final String fromSyncState(SyncState type) {
    return type == null ? null : type.name();
  }

  public final SyncState toSyncState(String str) {
    return str == null ? null : SyncState.valueOf(str);
  }

  /**
   * The stored text is the constant's name, which Migrations 18→19 also writes, so both places
   * must keep using name().
   */
  public final String fromBackground(Background type) {
    return type == null ? null : type.name();
  }

  /**
   * As with the other to* methods, null stays null and an unknown name throws from valueOf.
   */
  public final Background toBackground(String str) {
    return str == null ? null : Background.valueOf(str);
  }

  public final String fromBlendMode(BlendMode type) {
    return type == null ? null : type.name();
  }

  public final BlendMode toBlendMode(String str) {
    return str == null ? null : BlendMode.valueOf(str);
  }

}
