/*
 * Shows the current wall-clock time as a row of eight TextViews, one per character, and refreshes
 * them on a repeating tick. init builds and styles the cells and draws the time once without
 * animation. It then posts a Runnable that reposts itself with the delay read from
 * CountdownView.ticker. On each tick updateDigits formats the time and touches only the cells
 * whose character changed. Those cells shrink through animateDigit, and TextFlipRunnable then
 * swaps the text and springs them back.
 */
package com.solvino.hurry.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.g.e_2;
import com.solvino.hurry.utils.UnitFormat;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A view that shows a running clock. */
public final class ClockView extends LinearLayout {

    /**
     * One cell for each character of the widest output, H:mm:ss with a two-digit hour, so slots 2
     * and 5 hold the colons.
     */
    private final TextView[] textViews = new TextView[8];
    private AttributeSet attributeSet;
    private boolean format24 = true;
    /**
     * Chosen once, when the view is built, from the device's 24-hour setting; the 12-hour pattern
     * has no AM/PM marker, so both patterns produce 7 or 8 characters.
     */
    private final SimpleDateFormat timeFormat =
            (DateFormat.is24HourFormat(getContext()))
                    ? new SimpleDateFormat("H:mm:ss")
                    : new SimpleDateFormat("h:mm:ss");

    public ClockView(Context context) {
        super(context);
        init();
    }

    /** When inflating. */
    public ClockView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
        this.attributeSet = attributeSet;
    }

    public TextView[] getTextViews() {
        return textViews;
    }

    public AttributeSet getAttributeSet() {
        return attributeSet;
    }

    public void setAttributeSet(AttributeSet attributeSet) {
        this.attributeSet = attributeSet;
    }

    public boolean getFormat24() {
        return format24;
    }

    public void setFormat24(boolean format24) {
        this.format24 = format24;
    }

    public SimpleDateFormat getTimeFormat() {
        return timeFormat;
    }

    /** Sets up the view with text elements. */
    public final void init() {
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        format24 = DateFormat.is24HourFormat(getContext());
        setOrientation(LinearLayout.HORIZONTAL);
        int ii = 0;

        // The loop variable only counts here: each slot is created, added to the layout and then
        // styled, because styleView reads the layout params that addView assigns.
        for (TextView view : textViews) {
            textViews[ii++] = new TextView(getContext(), attributeSet);
            addView(textViews[ii - 1]);

            view = textViews[ii - 1];
            styleView(ii - 1, view);
        }
        updateDigits(false);
        scheduleTick();
    }

    /** Sets up how the text of a single View should look. */
    private void styleView(int position, TextView view) {
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
        view.setTypeface(view.getTypeface(), Typeface.BOLD);
        view.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) UnitFormat.dpToPx(22);

        // Colon slots get a narrower 16dp cell, smaller text and translucent white so the digits
        // stand out.
        if (position == 2 || position == 5) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            view.setTextColor((int) 0x90FFFFFFL);
            ViewGroup.LayoutParams colonLayoutParams = view.getLayoutParams();
            colonLayoutParams.width = (int) UnitFormat.dpToPx(16);
        }
    }

    /** Trigger a tick. */
    private void scheduleTick() {
        postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Animate changed digits, then run again after the next delay.
                        updateDigits(true);
                        ClockView.this.postDelayed(this, CountdownView.ticker.getTickDelay());
                    }
                },
                CountdownView.ticker.getTickDelay());
    }

    /** Set the view State. */
    private void updateDigits(boolean animate) {
        int ii = 0;
        // With a 7-character result such as 9:05:07, slot 0 is hidden and each character moves one
        // slot right, so 9 lands in slot 1 and the colons still fall in slots 2 and 5.
        String output = formatTime(System.currentTimeMillis());
        TextView textView = textViews[0];

        if (textView != null) {
            textView.setVisibility((output.length() == 8) ? View.VISIBLE : View.GONE);
        }

        for (char number : output.toCharArray()) {
            int ii2 = ii++;
            TextView view = textViews[output.length() == 7 ? ii2 + 1 : ii2];

            // Comparing text leaves unchanged characters alone; on a tick from 9:05:07 to 9:05:08
            // only slot 7 animates.
            if (!Intrinsics.areEqual(String.valueOf(view != null ? view.getText() : null), String.valueOf(number))) {
                if (animate) {
                    animateDigit(view, String.valueOf(number), 550);
                } else {
                    view.setText(String.valueOf(number));
                }
            }
        }
    }

    /** Formats the given time in milliseconds; an output starting with "0" gets another "0" in front. */
    private String formatTime(long time) {
        String output = timeFormat.format(new Date(time));

        return e_2.a(output, "0", false, 2, (Object) null)
                ? "0" + output
                : output;
    }

    /** Animates a digit when setting the new state. */
    private void animateDigit(TextView view, String text, int duration) {
        // Shrinks and fades the cell over duration minus 150 ms (400 ms for the 550 passed here);
        // the end action then sets the text and restores the cell over the remaining 150 ms.
        view.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .alpha(0.5f)
                .setDuration(duration - 150)
                .withEndAction(new TextFlipRunnable(view, text))
                .start();
    }
}
