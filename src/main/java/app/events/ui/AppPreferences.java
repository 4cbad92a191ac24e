/*
 * AppPreferences is a single static holder of preference descriptors, reached through INSTANCE,
 * that reads and writes values in the default SharedPreferences of a Context. Each typed getter
 * looks up the descriptor's key and falls back to its default, and it returns the default outright
 * when the context is null. Each setter writes one key and commits it synchronously. Boolean reads
 * of the four settings in purchasedFields are gated by the purchased flag. The static block must
 * assign every descriptor before it builds purchasedFields from them.
 */
package app.events.ui;

import kotlin.Pair;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

/**
 * Static holder of preference descriptors. For each one, getFirst() supplies the SharedPreferences
 * key and getSecond() the value returned when nothing is stored.
 */
public final class AppPreferences {
   public static final AppPreferences INSTANCE;
   private static final Pair<String, Boolean> shownWelcome;
   private static final Pair<String, Boolean> shownSwipeHint;
   private static final Pair<String, Boolean> purchased;
   private static final Pair<String, Boolean> highQualityGifs;
   private static final Pair<String, Boolean> sync;
   private static final Pair<String, Boolean> lightMode;
   private static final Pair<String, Long> lastEdited;
   private static final Pair<String, String> notificationLimit;
   private static final Pair<String, String> notificationFewDays;
   private static final Pair<String, Boolean> expandFirstEvent;
   private static final Pair<String, Long> lastBackedUp;
   private static final Pair<String, Boolean> widgetArrows;
   private static final Pair<String, Boolean> shownReview;
   private static final Pair<String, Integer> openedAppEvents;
   private static final Pair<String, Boolean> shownSurvey;
   /**
    * Holds the boolean settings whose stored values count only after a purchase. Lookups use Pair
    * equality, so any pair with the same key and default matches.
    */
   private static final ArrayList<Pair<String, Boolean>> purchasedFields;

   private AppPreferences() {
   }

   public final Pair<String, Boolean> getShownWelcome() {
      return shownWelcome;
   }

   public final Pair<String, Boolean> getShownSwipeHint() {
      return shownSwipeHint;
   }

   public final Pair<String, Boolean> getPurchased() {
      return purchased;
   }

   public final Pair<String, Boolean> getHighQualityGifs() {
      return highQualityGifs;
   }

   public final Pair<String, Boolean> getSync() {
      return sync;
   }

   public final Pair<String, Boolean> getLightMode() {
      return lightMode;
   }

   public final Pair<String, Long> getLastEdited() {
      return lastEdited;
   }

   public final Pair<String, String> getNotificationLimit() {
      return notificationLimit;
   }

   public final Pair<String, String> getNotificationFewDays() {
      return notificationFewDays;
   }

   public final Pair<String, Boolean> getExpandFirstEvent() {
      return expandFirstEvent;
   }

   public final Pair<String, Long> getLastBackedUp() {
      return lastBackedUp;
   }

   public final Pair<String, Boolean> getWidgetArrows() {
      return widgetArrows;
   }

   public final Pair<String, Boolean> getShownReview() {
      return shownReview;
   }

   public final Pair<String, Integer> getOpenedAppEvents() {
      return openedAppEvents;
   }

   public final Pair<String, Boolean> getShownSurvey() {
      return shownSurvey;
   }

   public final int getIntPref(Context context, Pair<String, Integer> field) {
      Intrinsics.checkNotNullParameter(field, "field");
      // With nothing stored, or with a null context, this returns the default, for example 0 for
      // openedAppEvents.
      return context != null ? PreferenceManager.getDefaultSharedPreferences(context).getInt(field.getFirst(), ((Number)field.getSecond()).intValue()) : ((Number)field.getSecond()).intValue();
   }

   public final void setIntPref(Context context, Pair<String, Integer> field, int value) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(field, "field");
      // commit() writes synchronously before returning. Its boolean result is discarded.
      PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(field.getFirst(), value).commit();
   }

   public final long getLongPref(Context context, Pair<String, Long> field) {
      Intrinsics.checkNotNullParameter(field, "field");

      long result;
      long intValue;
      try {
         // getLong throws a ClassCastException when the key holds a value of another type, such as
         // an int. That sends control to the fallback below.
         result = context != null ? PreferenceManager.getDefaultSharedPreferences(context).getLong(field.getFirst(), ((Number)field.getSecond()).longValue()) : ((Number)field.getSecond()).longValue();
      } catch (Exception e) {
         // The value may have been stored as an int
         intValue = this.getIntPref(context, new Pair<>(field.getFirst(), (int)((Number)field.getSecond()).longValue()));
         // A stored int 0 cannot be told apart from the default here, so it becomes the long
         // default. For example, a stored 5 reads as 5L, while a stored 0 for lastBackedUp reads
         // as 0L.
         if (intValue == 0L) {
            intValue = ((Number)field.getSecond()).longValue();
         }

         result = intValue;
      }

      return result;
   }

   public final void setLongPref(Context context, Pair<String, Long> field, long value) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(field, "field");
      PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(field.getFirst(), value).commit();
   }

   public final String getStringPref(Context context, Pair<String, String> field) {
      Intrinsics.checkNotNullParameter(field, "field");
      String result;
      if (context != null) {
         SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
         // These values are kept as strings, with defaults such as "0" and "4". Callers must parse
         // them themselves.
         result = preferences.getString(field.getFirst(), field.getSecond());
      } else {
         result = field.getSecond();
      }

      return result;
   }

   public final boolean getBooleanPref(Context context, Pair<String, Boolean> field) {
      Intrinsics.checkNotNullParameter(field, "field");
      boolean result;
      if (context != null) {
         boolean value;
         // Purchase-only settings read as false until the purchase is made
         if (purchasedFields.contains(field)) {
            // This recursion ends after one level, because purchased is not in purchasedFields.
            if (this.getBooleanPref(context, this.getPurchased())) {
               SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
               value = preferences.getBoolean(field.getFirst(), field.getSecond().booleanValue());
            } else {
               // Without a purchase, a gated setting reads false whatever is stored and whatever
               // its default is. For example, widgetArrows, whose default is true, reads false.
               value = false;
            }
         } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            value = preferences.getBoolean(field.getFirst(), field.getSecond().booleanValue());
         }

         result = value;
      } else {
         // With a null context the purchase gate is skipped, so widgetArrows returns its default
         // of true here.
         result = field.getSecond().booleanValue();
      }

      return result;
   }

   public final void setBooleanPref(Context context, Pair<String, Boolean> field, boolean value) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(field, "field");
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(field.getFirst(), value).commit();
   }

   static {
      // The instance is created first so the getters can be called on it at the end of this block.
      // Those getters read the static fields assigned above them.
      AppPreferences instance = new AppPreferences();
      INSTANCE = instance;
      shownWelcome = new Pair("shownWelcome", false);
      shownSwipeHint = new Pair("shownSwipeHint", false);
      purchased = new Pair("purchased", false);
      highQualityGifs = new Pair("highQualityGifs", false);
      sync = new Pair("sync", false);
      lightMode = new Pair("lightMode", false);
      lastEdited = new Pair("lastEdited", 0L);
      notificationLimit = new Pair("notificationLimit", "0");
      notificationFewDays = new Pair("notificationFewDays", "4");
      expandFirstEvent = new Pair("expandFirstEvent", true);
      lastBackedUp = new Pair("lastBackedUp", 0L);
      widgetArrows = new Pair("widgetArrows", true);
      shownReview = new Pair("shownReview", false);
      openedAppEvents = new Pair("openedAppEvents", 0);
      shownSurvey = new Pair("shownSurvey", false);
      // This must come after the four assignments it reads. Otherwise the list would hold nulls
      // and no gated field would ever match.
      purchasedFields = CollectionsKt.arrayListOf(new Pair[]{instance.getSync(), instance.getLightMode(), instance.getHighQualityGifs(), instance.getWidgetArrows()});
   }
}
