/*
 * Upgrades the Room database schema one version at a time from version 1 to 20, with each
 * Migration running SQL against the open database for a single step. Most steps add nullable or
 * defaulted columns. Steps 3→4, 9→10, 11→12 and 18→19 rebuild a table by creating a copy, moving
 * the rows, dropping the old table and renaming the copy. Step 11→12 also swaps numeric event ids
 * for short random strings and carries gif rows and widget preferences over through one in-memory
 * id map. Steps 12→13 and 18→19 fill colour data row by row through a cursor.
 */
package app.data.event;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.solvino.hurry.model.entity.Background;
import com.solvino.hurry.utils.App;
import com.solvino.hurry.widgets.WidgetStorage;

import java.util.HashMap;
import java.util.UUID;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.random.Random;
import kotlin.reflect.KClass;

public final class Migrations {

  /**
   * Each entry covers one step from N to N+1, and Room chains them by their start and end
   * versions. For example, a version 5 database runs 5→6 and then each later step up to 19→20; a
   * missing step would leave older databases without an upgrade path.
   */
  private static final Migration[] MIGRATIONS = new Migration[]{new Migration(1, 2) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // The column is nullable, so existing rows simply get NULL and no default is needed.
      database.execSQL("ALTER TABLE events  ADD COLUMN recurType TEXT");
    }
  }, new Migration(2, 3) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // Nullable integer column; existing events get NULL.
      database.execSQL("ALTER TABLE events  ADD COLUMN customRecurDays INTEGER");
    }
  }, new Migration(3, 4) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      String events = "events";
      String gifs = "gifs";
      String eventsNew = "eventsNew";
      String gifsNew = "gifsNew";
      // Recreates events with an AUTOINCREMENT key and the full column set known at version 4.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `" + eventsNew + "` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `time` INTEGER NOT NULL, `added` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `type` TEXT NOT NULL, `photos` TEXT NOT NULL, `photoUri` TEXT, `notification` TEXT NOT NULL, `recurType` TEXT, `customRecurDays` INTEGER)");
      // The gif table gains a foreign key with ON DELETE CASCADE, so deleting an event also
      // deletes its gifs.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `" + gifsNew + "` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` INTEGER NOT NULL, `stillUrl` TEXT NOT NULL, `gifUrl` TEXT NOT NULL, `smallGifUrl` TEXT NOT NULL, `lastUsed` INTEGER NOT NULL, FOREIGN KEY(`eventId`) REFERENCES `events`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
      // SELECT * copies by position, so the old tables must hold exactly these columns in this
      // same order for values to land in the right place.
      database.execSQL("INSERT INTO " + eventsNew + " SELECT * FROM " + events);
      database.execSQL("INSERT INTO " + gifsNew + " SELECT * FROM " + gifs);
      // Old tables are dropped only after both copies have run; the gif foreign key names
      // `events`, which refers to the rebuilt table once the renames below are done.
      database.execSQL("DROP TABLE " + events);
      database.execSQL("DROP TABLE " + gifs);
      database.execSQL("ALTER TABLE " + eventsNew + " RENAME TO " + events);
      database.execSQL("ALTER TABLE " + gifsNew + " RENAME TO " + gifs);
    }
  }, new Migration(4, 5) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // Both columns are nullable text, so existing rows get NULL.
      database.execSQL("ALTER TABLE events  ADD COLUMN recurAnnualType TEXT");
      database.execSQL("ALTER TABLE events  ADD COLUMN recurAnnualMonth TEXT");
    }
  }, new Migration(5, 6) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      database.execSQL("ALTER TABLE events  ADD COLUMN recurAnnualWeekday TEXT");
    }
  }, new Migration(6, 7) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // Gradient colours start as NULL for existing events; step 12→13 later fills the missing
      // ones.
      database.execSQL("ALTER TABLE events  ADD COLUMN startColor INTEGER");
      database.execSQL("ALTER TABLE events  ADD COLUMN endColor INTEGER");
    }
  }, new Migration(7, 8) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // Nullable; step 11→12 later rescales any stored opacity.
      database.execSQL("ALTER TABLE events  ADD COLUMN opacity INTEGER");
    }
  }, new Migration(8, 9) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // The column added here is removed again by the 9→10 rebuild.
      database.execSQL("ALTER TABLE events  ADD COLUMN redeemed INTEGER");
    }
  }, new Migration(9, 10) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      String events = "events";
      String eventsNew = "eventsNew";
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `" + eventsNew + "` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `time` INTEGER NOT NULL, `added` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `type` TEXT NOT NULL, `photos` TEXT NOT NULL, `photoUri` TEXT, `notification` TEXT NOT NULL, `recurType` TEXT, `customRecurDays` INTEGER, `recurAnnualType` TEXT, `recurAnnualMonth` TEXT, `recurAnnualWeekday` TEXT, `startColor` INTEGER, `endColor` INTEGER, `opacity` INTEGER)");
      // The explicit column list leaves out redeemed, so the rebuilt table loses that column and
      // its values.
      database.execSQL("INSERT INTO " + eventsNew
          + " SELECT id,name,time,added,latitude,longitude,type,photos,photoUri,notification,recurType,customRecurDays,recurAnnualType,recurAnnualMonth,recurAnnualWeekday,startColor,endColor,opacity FROM "
          + events);
      database.execSQL("DROP TABLE " + events);
      database.execSQL("ALTER TABLE " + eventsNew + " RENAME TO " + events);
    }
  }, new Migration(10, 11) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // Nullable notes text, NULL for existing rows.
      database.execSQL("ALTER TABLE events  ADD COLUMN notes TEXT");
    }
  }, new Migration(11, 12) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      String events = "events";
      String gifs = "gifs";
      String eventsTemp = "eventsTemp";
      String gifsTemp = "gifsTemp";
      // New events table uses a TEXT primary key and adds a NOT NULL deleted flag with no default.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `" + eventsTemp
              + "` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `time` INTEGER NOT NULL, "
              + "`added` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, "
              + "`type` TEXT NOT NULL, `photos` TEXT NOT NULL, `photoUri` TEXT, "
              + "`notification` TEXT NOT NULL, `recurType` TEXT, `customRecurDays` INTEGER, "
              + "`recurAnnualType` TEXT, `recurAnnualMonth` TEXT, `recurAnnualWeekday` TEXT, "
              + "`startColor` INTEGER, `endColor` INTEGER, `opacity` INTEGER, `notes` TEXT, `deleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      // New gifs table stores eventId as TEXT to match the new string event ids.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `" + gifsTemp
              + "` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` TEXT NOT NULL, "
              + "`stillUrl` TEXT NOT NULL, `gifUrl` TEXT NOT NULL, `smallGifUrl` TEXT NOT NULL, "
              + "`lastUsed` INTEGER NOT NULL)");
      // Both cursors are opened while the old tables still exist; each is closed in its own
      // finally block below.
      Cursor cur = database.query("SELECT * FROM " + events);
      Cursor cursorGifs = database.query("SELECT * FROM " + gifs);
      // old numeric event id -> new short string id
      HashMap idMap = new HashMap();
      // cols and types are parallel arrays of 18 entries, where types[i] selects how cols[i] is
      // read; the loop bound 18 has to match their length.
      String[] cols = {"name", "time", "added", "latitude", "longitude",
          "type", "photos", "photoUri", "notification", "recurType", "customRecurDays",
          "recurAnnualType", "recurAnnualMonth", "recurAnnualWeekday", "startColor", "endColor",
          "opacity", "notes"};

      KClass[] types = {Reflection.getOrCreateKotlinClass(String.class),
          Reflection.getOrCreateKotlinClass(long.class),
          Reflection.getOrCreateKotlinClass(long.class),
          Reflection.getOrCreateKotlinClass(double.class),
          Reflection.getOrCreateKotlinClass(double.class),
          Reflection.getOrCreateKotlinClass(String.class),
          Reflection.getOrCreateKotlinClass(String.class),
          Reflection.getOrCreateKotlinClass(String.class),
          Reflection.getOrCreateKotlinClass(String.class),
          Reflection.getOrCreateKotlinClass(String.class),
          Reflection.getOrCreateKotlinClass(int.class),
          Reflection.getOrCreateKotlinClass(String.class),
          Reflection.getOrCreateKotlinClass(String.class),
          Reflection.getOrCreateKotlinClass(String.class),
          Reflection.getOrCreateKotlinClass(int.class),
          Reflection.getOrCreateKotlinClass(int.class),
          Reflection.getOrCreateKotlinClass(int.class),
          Reflection.getOrCreateKotlinClass(String.class)};

      Throwable closeCause = null;

      try {
        while (true) {
          if (!cur.moveToNext()) {
            break;
          }

          ContentValues oldValues = new ContentValues();
          long oldId = cur.getLong(cur.getColumnIndex("id"));

          int idx;
          int i;
          // Every branch reads the value with getString, so numbers travel as text and SQLite's
          // column affinity stores numeric text back as INTEGER or REAL; NULL columns stay NULL.
          for (i = 0; i < 18; i = idx) {
            idx = i + 1;
            int index = cur.getColumnIndex(cols[i]);
            if (cur.isNull(index)) {
              oldValues.putNull(cols[i]);
            } else if (Intrinsics.areEqual(types[i], Reflection.getOrCreateKotlinClass(String.class))) {
              oldValues.put(cols[i], cur.getString(index));
            } else if (Intrinsics.areEqual(types[i], Reflection.getOrCreateKotlinClass(int.class))) {
              oldValues.put(cols[i], cur.getString(index));
            } else if (Intrinsics.areEqual(types[i], Reflection.getOrCreateKotlinClass(long.class))) {
              oldValues.put(cols[i], cur.getString(index));
            } else if (Intrinsics.areEqual(types[i],
                Reflection.getOrCreateKotlinClass(double.class))) {
              oldValues.put(cols[i], cur.getString(index));
            }
          }

          try {
            // Old opacity is doubled and capped at 100: 30 becomes 60, while 70 becomes 140 and is
            // capped to 100, and zero or negative values are left alone. A NULL opacity makes the
            // unboxed comparison throw, which the catch prints, and the NULL stays in oldValues.
            Integer opacity = oldValues.getAsInteger("opacity");
            if (opacity > 0) {
              int newOpacity = Math.min(100, opacity * 2);
              oldValues.put("opacity", newOpacity);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

          // The new table declares deleted NOT NULL with no default, so every copied row has to
          // set it.
          oldValues.put("deleted", 0);
          String randHex = null;

          // Takes the first 7 hex characters of a random UUID, for example 3f2a9c1 from
          // 3f2a9c1e-…, and draws again if an event in this run already got that string. This
          // keeps the new primary keys unique.
          while (randHex == null || idMap.containsValue(randHex)) {
            String uuid = UUID.randomUUID().toString();
            randHex = uuid.substring(0, 7);
          }

          // Keys are boxed long values, so the later lookups also pass long ids in order to match.
          idMap.put(oldId, randHex);
          oldValues.put("id", randHex);
          database.insert(eventsTemp, SQLiteDatabase.CONFLICT_REPLACE, oldValues);
        }
      } catch (Throwable t) {
        // The cause is recorded before rethrowing so that closeFinally attaches any close failure
        // to it instead of hiding the original error.
        closeCause = t;
        throw t;
      } finally {
        CloseableKt.closeFinally(cur, closeCause);
      }

      closeCause = null;

      try {
        while (true) {
          if (!cursorGifs.moveToNext()) {
            break;
          }

          ContentValues values = new ContentValues();
          long eventId = cursorGifs.getLong(cursorGifs.getColumnIndex("eventId"));
          // Gifs whose eventId has no mapped event are not copied and are lost when the old table
          // is dropped. Each copied gif keeps its numeric id and takes the new string event id.
          if (idMap.containsKey(eventId)) {
            try {
              String newEventId = (String) idMap.get(eventId);
              values.put("id", cursorGifs.getLong(cursorGifs.getColumnIndex("id")));
              values.put("stillUrl", cursorGifs.getString(cursorGifs.getColumnIndex("stillUrl")));
              values.put("gifUrl", cursorGifs.getString(cursorGifs.getColumnIndex("gifUrl")));
              values.put("smallGifUrl",
                  cursorGifs.getString(cursorGifs.getColumnIndex("smallGifUrl")));
              values.put("lastUsed", cursorGifs.getLong(cursorGifs.getColumnIndex("lastUsed")));
              values.put("eventId", newEventId);
              database.insert(gifsTemp, SQLiteDatabase.CONFLICT_REPLACE, values);
            } catch (Exception e) {
              // A failure on one gif is printed and only that gif is skipped; the loop continues.
              e.printStackTrace();
            }
          }
        }
      } catch (Throwable t) {
        closeCause = t;
        throw t;
      } finally {
        CloseableKt.closeFinally(cursorGifs, closeCause);
      }

      // point widgets that showed an old event id at the new id
      int[] widgetIds = WidgetStorage.getAllWidgetIds(App.Companion.getContext());
      // Each widget's event was stored as a long under widget-account-<widgetId>, with -1 meaning
      // none. For example, widget 7 holding 42 is given idMap's string for 42 through
      // WidgetStorage.setEventId. This pass runs before the tables are dropped, once idMap is
      // complete.
      int count = widgetIds.length;
      int position = 0;

      while (position < count) {
        int widgetId = widgetIds[position];
        ++position;
        App.Companion app = App.Companion;
        SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences(app.getContext());
        StringBuilder key = new StringBuilder();
        key.append("widget-account-");
        key.append(widgetId);
        long eventId = prefs.getLong(key.toString(), -1L);
        if (eventId != -1L && idMap.containsKey(eventId)) {
          WidgetStorage.setEventId(app.getContext(), widgetId, (String) idMap.get(eventId));
        }
      }

      // Dropping and renaming come last, after every read from the old tables and after the widget
      // pass.
      database.execSQL("DROP TABLE " + events);
      database.execSQL("DROP TABLE " + gifs);
      database.execSQL("ALTER TABLE " + eventsTemp + " RENAME TO " + events);
      database.execSQL("ALTER TABLE " + gifsTemp + " RENAME TO " + gifs);
    }
  }, new Migration(12, 13) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // Gives each event that has no startColor a random gradient from Background.basic(). The
      // start and end colours from getGradientIfExists are written back by id, and rows that
      // already have a colour are left untouched.
      Cursor cursor = database.query("SELECT * FROM " + "events");
      Throwable closeCause = null;

      try {
        while (cursor.moveToNext()) {
          String id = cursor.getString(cursor.getColumnIndex("id"));
          int colStartIndex = cursor.getColumnIndex("startColor");
          boolean hasColor = !cursor.isNull(colStartIndex);
          if (!hasColor) {
            ContentValues contentValues = new ContentValues();
            Pair<Integer, Integer> colorIfExists = CollectionsKt
                .random(Background.Companion.basic(), Random.Default)
                .getGradientIfExists();
            contentValues.put("startColor", colorIfExists.getFirst());
            contentValues.put("endColor", colorIfExists.getSecond());
            database.update("events", SQLiteDatabase.CONFLICT_REPLACE, contentValues, "id=?",
                new String[]{id});
          }
        }
      } catch (Throwable t) {
        closeCause = t;
        throw t;
      } finally {
        CloseableKt.closeFinally(cursor, closeCause);
      }

    }
  }, new Migration(13, 14) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // Nullable text colour; existing rows get NULL.
      database.execSQL("ALTER TABLE events  ADD COLUMN textColor INTEGER");
    }
  }, new Migration(14, 15) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      database.execSQL("ALTER TABLE events  ADD COLUMN units TEXT");
    }
  }, new Migration(15, 16) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // Rows stored with type EXAM become SCHOOL, and all other types are unchanged.
      database.execSQL("UPDATE events SET type = 'SCHOOL' WHERE type = 'EXAM'");
    }
  }, new Migration(16, 17) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // Adding a NOT NULL column to a table with rows needs the DEFAULT, so existing events get 3.
      database.execSQL(
          "ALTER TABLE events  ADD COLUMN notificationDaysBefore INTEGER NOT NULL DEFAULT 3");
    }
  }, new Migration(17, 18) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // The default is what allows a NOT NULL column to be added while rows already exist.
      database.execSQL(
          "ALTER TABLE events  ADD COLUMN syncState TEXT NOT NULL DEFAULT `NEEDS_UPLOAD`");
    }
  }, new Migration(18, 19) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // Adds background and fills it row by row. Rows with a gradient get the Background closest
      // to startColor and endColor, and the others get a random basic one. The value stored is the
      // name that TypeConverters.fromBackground yields, so reads through the same converter turn
      // it back into the enum.
      database.execSQL("ALTER TABLE events  ADD COLUMN background TEXT");
      Cursor cursor = database.query("SELECT * FROM " + "events");
      Throwable closeCause = null;

      try {
        while (cursor.moveToNext()) {
          String id = cursor.getString(cursor.getColumnIndex("id"));
          int colStartIndex = cursor.getColumnIndex("startColor");
          boolean hasColor = !cursor.isNull(colStartIndex);
          ContentValues contentValues = new ContentValues();
          if (hasColor) {
            int startColor = cursor.getInt(cursor.getColumnIndex("startColor"));
            int endColor = cursor.getInt(cursor.getColumnIndex("endColor"));
            Background closest = Background.Companion
                .findClosestMatch(startColor, endColor);
            TypeConverters converters = new TypeConverters();
            String closestName = converters.fromBackground(closest);
            contentValues.put("background", closestName);
          } else {
            Background random = CollectionsKt
                .random(Background.Companion.basic(), Random.Default);
            TypeConverters converters = new TypeConverters();
            String randomName = converters.fromBackground(random);
            contentValues.put("background", randomName);
          }

          database.update("events", SQLiteDatabase.CONFLICT_REPLACE, contentValues, "id=?",
              new String[]{id});
        }
      } catch (Throwable t) {
        closeCause = t;
        throw t;
      } finally {
        CloseableKt.closeFinally(cursor, closeCause);
      }

      // Rebuilds events without startColor and endColor, since background now holds the colour
      // choice.
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `" + ("eventsWithoutGradient") + "` (`id` TEXT NOT NULL, "
              + "`name` TEXT NOT NULL, `time` INTEGER NOT NULL, `added` INTEGER NOT NULL, "
              + "`latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `type` TEXT NOT NULL, "
              + "`photos` TEXT NOT NULL, `photoUri` TEXT, `notification` TEXT NOT NULL, "
              + "`recurType` TEXT, `customRecurDays` INTEGER, `recurAnnualType` TEXT, "
              + "`recurAnnualMonth` TEXT, `recurAnnualWeekday` TEXT, `background` TEXT, "
              + "`opacity` INTEGER, `notes` TEXT, `deleted` INTEGER NOT NULL, "
              + "`textColor` INTEGER, `units` TEXT, `notificationDaysBefore` INTEGER NOT NULL, "
              + "`syncState` TEXT NOT NULL, PRIMARY KEY(`id`))");
      // Both sides of the INSERT name every column, so column order in the new table does not need
      // to match the old one.
      database.execSQL("INSERT INTO " + ("eventsWithoutGradient") + " (id,"
          + "name,time,added,latitude,longitude,type,photos,photoUri,notification,"
          + "recurType,customRecurDays,recurAnnualType,recurAnnualMonth,recurAnnualWeekday,"
          + "background,opacity,notes,deleted,textColor,units,notificationDaysBefore,syncState) "
          + "SELECT id,name,time,added,latitude,longitude,type,photos,photoUri,notification,"
          + "recurType,customRecurDays,recurAnnualType,recurAnnualMonth,recurAnnualWeekday,background,"
          + "opacity,notes,deleted,textColor,units,notificationDaysBefore,syncState FROM " + ("events"));
      database.execSQL("DROP TABLE " + "events");
      database.execSQL("ALTER TABLE " + ("eventsWithoutGradient") + " RENAME TO " + ("events"));
    }
  }, new Migration(19, 20) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      // The default lets this NOT NULL column be added to a table that already holds rows.
      database.execSQL(
          "ALTER TABLE events  ADD COLUMN blendMode TEXT NOT NULL DEFAULT `SCREEN`");
    }
  }};

  /**
   * Returns the shared array itself, in ascending version order, rather than a copy.
   */
  public static final Migration[] getMIGRATIONS() {
    return MIGRATIONS;
  }
}
