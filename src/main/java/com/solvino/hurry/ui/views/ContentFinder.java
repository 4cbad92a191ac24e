/*
 * Supplies the lazy lookup of the content LinearLayout inside an IconLinearLayout, so its Lazy
 * delegate runs findViewById only on first use.
 */
package com.solvino.hurry.ui.views;

import android.widget.LinearLayout;

import com.solvino.hurry.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ContentFinder extends Lambda<LinearLayout>
        implements Function0<LinearLayout> {
    final IconLinearLayout layout;

    ContentFinder(IconLinearLayout layout) {
        // Arity 0 matches Function0.
        super(0);
        this.layout = layout;
    }

    @Override
    public LinearLayout invoke() {
        return findContent();
    }

    public final LinearLayout findContent()
    {
        return (LinearLayout)layout.findViewById(R.id.content);
    }
}
