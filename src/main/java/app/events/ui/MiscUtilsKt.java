/*
 * Static helpers for the UI layer. They cover running and delaying Function0 actions, random
 * doubles, dp-to-pixel conversion through App.context, toolbar icon tinting, pair-to-array
 * conversion, a black sans-serif typeface and string truncation. runDelayed wraps its action in
 * ActionRunnable, whose run() calls back into runAction.
 */
package app.events.ui;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.solvino.hurry.utils.App;

public final class MiscUtilsKt {
   public static void runAction(Function0 action) {
      invokeAction(action);
   }

   private static final void invokeAction(Function0 action) {
      Intrinsics.checkNotNullParameter(action, "$tmp0");
      action.invoke();
   }

   /**
    * Math.random() is in [0, 1), so the result lies in [min, max). For example, 2 and 4 give a
    * value from 2 up to but excluding 4.
    */
   public static final double randomInRange(double min, double max) {
      return min + Math.random() * (max - min);
   }

   /**
    * The no-argument Handler binds to the calling thread's Looper. The delayed action therefore
    * runs on that same thread, which must have a Looper.
    */
   public static final void runDelayed(long delay, Function0<Unit> runnable) {
      Intrinsics.checkNotNullParameter(runnable, "runnable");
      (new Handler()).postDelayed(new ActionRunnable(runnable), delay);
   }

   /**
    * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so at a density of 2.0, 8 dp becomes 16.0 px.
    * App.context must be set before this is called.
    */
   public static final float dpToPx(int dp) {
      Resources resources = App.context.getResources();
      DisplayMetrics metrics = resources.getDisplayMetrics();
      return TypedValue.applyDimension(1, (float)dp, metrics);
   }

   public static final void tintToolbar(Toolbar toolbar, int color) {
      Intrinsics.checkNotNullParameter(toolbar, "<this>");
      Drawable navigationIcon = toolbar.getNavigationIcon();
      if (navigationIcon != null) {
         // mutate() gives each drawable its own state before it is tinted. Without it, the color
         // filter could spread to other users of the same drawable resource.
         navigationIcon.mutate();
      }

      Drawable overflowIcon = toolbar.getOverflowIcon();
      if (overflowIcon != null) {
         overflowIcon.mutate();
      }

      Drawable icon = toolbar.getNavigationIcon();
      if (icon != null) {
         icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
      }

      overflowIcon = toolbar.getOverflowIcon();
      if (overflowIcon != null) {
         overflowIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
      }

      // The size is read once, so items added to the menu during the loop are not tinted.
      int menuSize = toolbar.getMenu().size();

      int index;
      int next;
      for(index = 0; index < menuSize; index = next) {
         next = index + 1;
         MenuItem item = toolbar.getMenu().getItem(index);
         if (item != null) {
            Drawable itemIcon = item.getIcon();
            if (itemIcon != null) {
               itemIcon.mutate();
            }
         }

         MenuItem tintedItem = toolbar.getMenu().getItem(index);
         if (tintedItem != null) {
            icon = tintedItem.getIcon();
            if (icon != null) {
               icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
         }
      }

   }

   public static final int[] pairToIntArray(Pair<Integer, Integer> pair) {
      Intrinsics.checkNotNullParameter(pair, "<this>");
      // The result is {first, second}. For example, a pair of (3, 7) gives {3, 7}.
      return new int[]{((Number)pair.getFirst()).intValue(), ((Number)pair.getSecond()).intValue()};
   }

   public static final Typeface createBlackTypeface() {
      // Style 0 is Typeface.NORMAL.
      return Typeface.create("sans-serif-black", 0);
   }

   // Cuts the string at the first of the given chars, unless that char lies within the first five characters
   public static final String truncateAtChar(String text, char... chars) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      Intrinsics.checkNotNullParameter(chars, "char");
      // The search ignores case. For example, "Meeting (room)" with '(' finds index 8 and returns
      // "Meeting ", while "A (b)" finds index 2 and is returned unchanged.
      int index = kotlin.text.StringsKt.indexOfAny(text, chars, 0, true);
      String result = text;
      if (index != -1) {
         result = text;
         if (index >= 5) {
            result = text.substring(0, index);
            Intrinsics.checkNotNullExpressionValue(result, "this as java.lang.String…ing(startIndex, endIndex)");
         }
      }

      return result;
   }
}
