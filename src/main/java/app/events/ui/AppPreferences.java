package app.events.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import a9.g_2;
import r8.l_2;
import s8.j_2;

import java.util.ArrayList;

/**
 * Static holder of preference descriptors. For each one, c() supplies the SharedPreferences key
 * and d() the value returned when nothing is stored.
 */
public final class AppPreferences {
   public static final AppPreferences INSTANCE;
   private static final l_2<String, Boolean> shownWelcome;
   private static final l_2<String, Boolean> shownSwipeHint;
   private static final l_2<String, Boolean> purchased;
   private static final l_2<String, Boolean> highQualityGifs;
   private static final l_2<String, Boolean> sync;
   private static final l_2<String, Boolean> lightMode;
   private static final l_2<String, Long> lastEdited;
   private static final l_2<String, String> notificationLimit;
   private static final l_2<String, String> notificationFewDays;
   private static final l_2<String, Boolean> expandFirstEvent;
   private static final l_2<String, Long> lastBackedUp;
   private static final l_2<String, Boolean> widgetArrows;
   private static final l_2<String, Boolean> shownReview;
   private static final l_2<String, Integer> openedAppEvents;
   private static final l_2<String, Boolean> shownSurvey;
   private static final ArrayList<l_2<String, Boolean>> purchasedFields;

   private AppPreferences() {
   }

   public final l_2<String, Boolean> getShownWelcome() {
      return shownWelcome;
   }

   public final l_2<String, Boolean> getShownSwipeHint() {
      return shownSwipeHint;
   }

   public final l_2<String, Boolean> getPurchased() {
      return purchased;
   }

   public final l_2<String, Boolean> getHighQualityGifs() {
      return highQualityGifs;
   }

   public final l_2<String, Boolean> getSync() {
      return sync;
   }

   public final l_2<String, Boolean> getLightMode() {
      return lightMode;
   }

   public final l_2<String, Long> getLastEdited() {
      return lastEdited;
   }

   public final l_2<String, String> getNotificationLimit() {
      return notificationLimit;
   }

   public final l_2<String, String> getNotificationFewDays() {
      return notificationFewDays;
   }

   public final l_2<String, Boolean> getExpandFirstEvent() {
      return expandFirstEvent;
   }

   public final l_2<String, Long> getLastBackedUp() {
      return lastBackedUp;
   }

   public final l_2<String, Boolean> getWidgetArrows() {
      return widgetArrows;
   }

   public final l_2<String, Boolean> getShownReview() {
      return shownReview;
   }

   public final l_2<String, Integer> getOpenedAppEvents() {
      return openedAppEvents;
   }

   public final l_2<String, Boolean> getShownSurvey() {
      return shownSurvey;
   }

   /**
    * With a null context, no storage is read and the field's default is returned.
    */
   public final int getIntPref(Context context, l_2<String, Integer> field) {
      g_2.d(field, "field");
      return context != null ? PreferenceManager.getDefaultSharedPreferences(context).getInt(field.c(), ((Number)field.d()).intValue()) : ((Number)field.d()).intValue();
   }

   public final void setIntPref(Context context, l_2<String, Integer> field, int value) {
      g_2.d(context, "context");
      g_2.d(field, "field");
      // commit() writes synchronously on the calling thread. It returns only after the value is on
      // disk.
      PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(field.c(), value).commit();
   }

   /**
    * With a null context this returns the default. A value stored as an int is also accepted.
    */
   public final long getLongPref(Context context, l_2<String, Long> field) {
      g_2.d(field, "field");

      long result;
      long intValue;
      try {
         result = context != null ? PreferenceManager.getDefaultSharedPreferences(context).getLong(field.c(), ((Number)field.d()).longValue()) : ((Number)field.d()).longValue();
      } catch (Exception e) {
         // The value may have been stored as an int
         intValue = this.getIntPref(context, new l_2<>(field.c(), (int)((Number)field.d()).longValue()));
         // A stored int 0 cannot be told apart from a missing value here. For example, lastEdited
         // saved as int 0 reads back as the long default 0L.
         if (intValue == 0L) {
            intValue = ((Number)field.d()).longValue();
         }

         result = intValue;
      }

      return result;
   }

   public final void setLongPref(Context context, l_2<String, Long> field, long value) {
      g_2.d(context, "context");
      g_2.d(field, "field");
      PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(field.c(), value).commit();
   }

   /**
    * With a null context this returns the field's default string.
    */
   public final String getStringPref(Context context, l_2<String, String> field) {
      g_2.d(field, "field");
      String result;
      if (context != null) {
         SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
         result = preferences.getString(field.c(), field.d());
      } else {
         result = field.d();
      }

      return result;
   }

   /**
    * With a null context, both storage and the purchase gate are skipped. So widgetArrows reads
    * true even when nothing was bought.
    */
   public final boolean getBooleanPref(Context context, l_2<String, Boolean> field) {
      g_2.d(field, "field");
      boolean result;
      if (context != null) {
         boolean value;
         // Purchase-only settings read as false until the purchase is made
         if (purchasedFields.contains(field)) {
            // Recursion stops after one level, because purchased is not itself in purchasedFields.
            if (this.getBooleanPref(context, this.getPurchased())) {
               SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
               value = preferences.getBoolean(field.c(), field.d().booleanValue());
            } else {
               value = false;
            }
         } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            value = preferences.getBoolean(field.c(), field.d().booleanValue());
         }

         result = value;
      } else {
         result = field.d().booleanValue();
      }

      return result;
   }

   /**
    * Gated fields are stored regardless of purchase. The gate applies only on read, so a saved
    * value takes effect once purchased reads true.
    */
   public final void setBooleanPref(Context context, l_2<String, Boolean> field, boolean value) {
      g_2.d(context, "context");
      g_2.d(field, "field");
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(field.c(), value).commit();
   }

   static {
      // INSTANCE is assigned before the descriptors. The purchasedFields list is read through its
      // getters, so it must be built last, or it would hold nulls.
      AppPreferences instance = new AppPreferences();
      INSTANCE = instance;
      shownWelcome = new l_2("shownWelcome", false);
      shownSwipeHint = new l_2("shownSwipeHint", false);
      purchased = new l_2("purchased", false);
      highQualityGifs = new l_2("highQualityGifs", false);
      sync = new l_2("sync", false);
      lightMode = new l_2("lightMode", false);
      lastEdited = new l_2("lastEdited", 0L);
      // These defaults are strings, so these keys must be read with getStringPref.
      notificationLimit = new l_2("notificationLimit", "0");
      notificationFewDays = new l_2("notificationFewDays", "4");
      expandFirstEvent = new l_2("expandFirstEvent", true);
      lastBackedUp = new l_2("lastBackedUp", 0L);
      widgetArrows = new l_2("widgetArrows", true);
      shownReview = new l_2("shownReview", false);
      openedAppEvents = new l_2("openedAppEvents", 0);
      shownSurvey = new l_2("shownSurvey", false);
      // getBooleanPref gates a field only when contains finds it in this list.
      purchasedFields = j_2.d(new l_2[]{instance.getSync(), instance.getLightMode(), instance.getHighQualityGifs(), instance.getWidgetArrows()});
   }
}
