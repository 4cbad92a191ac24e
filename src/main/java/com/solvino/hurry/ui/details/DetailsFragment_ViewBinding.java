/*
 * Binds a DetailsFragment's view fields to the views found by id under a layout root, and wires
 * three clickable links to fragment handlers. The constructor looks up each view with Butter
 * Knife's Utils, which throws when a required id is absent or its view has another type. It also
 * keeps the three clickable views in fields of its own. unbind then nulls the fragment's fields,
 * detaches those listeners and drops its own references. unbind works once per instance: a second
 * call finds target null and throws IllegalStateException.
 */
package com.solvino.hurry.ui.details;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvino.hurry.R;
import com.solvino.hurry.ui.views.CountdownView;
import com.solvino.hurry.ui.views.MiniGame;

public final class DetailsFragment_ViewBinding implements Unbinder {

    /**
     * The fragment being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    private DetailsFragment target;

    /**
     * These three views are held here as well as in the fragment because unbind nulls the
     * fragment's fields before it detaches the click listeners.
     */
    private View openInMapsLinkView;
    private View shareLinkView;
    private View nextQuestionView;

    /**
     * Precondition: source must contain every id looked up below, each with the stated type, or
     * construction fails part way with the fragment partly bound.
     */
    public DetailsFragment_ViewBinding(final DetailsFragment target, View source) {
        this.target = target;

        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.toolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbarContainer, "field 'toolbarContainer'", RelativeLayout.class);
        target.gameContainer = Utils.findRequiredViewAsType(source, R.id.gameContainer, "field 'gameContainer'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        View view;
        // The lookup and the cast are separate steps because the untyped view receives the
        // listener while the fragment field gets the TextView cast. The description names both the
        // field and the method, so a missing-view error tells which binding needed it.
        view = Utils.findRequiredView(source, R.id.openInMapsLink, "field 'openInMapsLink' and method 'openMapsClick'");
        target.openInMapsLink = Utils.castView(view, R.id.openInMapsLink, "field 'openInMapsLink'", TextView.class);
        openInMapsLinkView = view;
        // Butter Knife's debouncing listener ignores a click that arrives before its re-enable has
        // been posted, so a fast double tap calls openMapsClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openMapsClick();
            }
        });
        target.miniGameHint = Utils.findRequiredViewAsType(source, R.id.miniGameHint, "field 'miniGameHint'", TextView.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.selectedPhoto = Utils.findRequiredViewAsType(source, R.id.selectedPhoto, "field 'selectedPhoto'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View shareView;
        shareView = Utils.findRequiredView(source, R.id.shareLink, "field 'shareLink' and method 'shareClick'");
        target.shareLink = Utils.castView(shareView, R.id.shareLink, "field 'shareLink'", TextView.class);
        shareLinkView = shareView;
        // Same pattern as the maps link: the share view is kept for unbind and tapping it calls
        // shareClick.
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareClick();
            }
        });
        target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
        target.notificationGroup = Utils.findRequiredViewAsType(source, R.id.notificationGroup, "field 'notificationGroup'", RadioGroup.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.miniGameTitle = Utils.findRequiredViewAsType(source, R.id.miniGameTitle, "field 'miniGameTitle'", TextView.class);
        target.locationContainer = Utils.findRequiredViewAsType(source, R.id.locationContainer, "field 'locationContainer'", LinearLayout.class);
        target.miniGame = Utils.findRequiredViewAsType(source, R.id.miniGame, "field 'miniGame'", MiniGame.class);
        View questionView;
        questionView = Utils.findRequiredView(source, R.id.nextQuestion, "field 'nextQuestion' and method 'nextQuestionClick'");
        target.nextQuestion = Utils.castView(questionView, R.id.nextQuestion, "field 'nextQuestion'", TextView.class);
        nextQuestionView = questionView;
        // Tapping the next-question view calls nextQuestionClick, debounced like the other two
        // links.
        questionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nextQuestionClick();
            }
        });
        target.countdown = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countdown'", CountdownView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local so the field can be cleared before the fragment's fields
        // are nulled.
        DetailsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.subtitle = null;
        target.toolbarContainer = null;
        target.gameContainer = null;
        target.scrollView = null;
        target.openInMapsLink = null;
        target.miniGameHint = null;
        target.collapsingToolbarLayout = null;
        target.selectedPhoto = null;
        target.toolbar = null;
        target.shareLink = null;
        target.appBar = null;
        target.notificationGroup = null;
        target.title = null;
        target.miniGameTitle = null;
        target.locationContainer = null;
        target.miniGame = null;
        target.nextQuestion = null;
        target.countdown = null;

        // The anonymous listeners capture the fragment, so removing them stops these views from
        // keeping it reachable after unbind.
        openInMapsLinkView.setOnClickListener(null);
        openInMapsLinkView = null;
        shareLinkView.setOnClickListener(null);
        shareLinkView = null;
        nextQuestionView.setOnClickListener(null);
        nextQuestionView = null;
    }
}
