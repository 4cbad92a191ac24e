/*
 * Plays a one-off welcome screen: a gradient background with an image blended over it, a logo, a
 * quote and a button that closes the activity. onCreate loads the image, blends it over the
 * gradient and sets every view to scale 0. It then posts animateEntrance, which sizes the quote
 * from the background's measured width and grows the views back in a staggered order.
 * animateScaleWithDefaults fills in a default duration and delay from a bit mask before calling
 * animateScale, which runs an eased scale animation on the view.
 */
package com.solvino.hurry.ui.other;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvino.hurry.R;
import com.solvino.hurry.model.entity.Background;

import app.events.ui.ColorUtils;

import event.image.EventImageLoader;

import animation.EaseInterpolator;

import base.BaseActivity;


import kotlin.Pair;

public final class WelcomeActivity extends BaseActivity {
  /**
   * Filled by the generated binding. The getters below throw UninitializedPropertyAccessException
   * while a field is null, and their return null is never reached.
   */
  @BindView(R.id.background)
  public ImageView background;

  @BindView(R.id.backgroundGif)
  public SimpleDraweeView backgroundGif;

  @BindView(R.id.button)
  public Button button;

  @BindView(R.id.container)
  public FrameLayout container;

  @BindView(R.id.logo)
  public ImageView logo;

  @BindView(R.id.quote)
  public LinearLayout quote;

  public static void startAnimation(WelcomeActivity welcomeActivity) {
    animateEntrance(welcomeActivity);
  }

  private static final void animateEntrance(WelcomeActivity this$0) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // The posted call can run after the activity has been destroyed; in that case no view is
    // touched.
    if (this$0.isDestroyed()) {
      return;
    }
    ViewGroup.LayoutParams layoutParams = this$0.getQuote().getLayoutParams();
    // Needs the background's laid-out width; for example, 1000 px gives an 800 px wide quote.
    layoutParams.width = (int) (this$0.getBackground().getWidth() * 0.8f);
    this$0.getQuote().setLayoutParams(layoutParams);
    // Defaults 6 sets both bits, so the background grows to 0.9 over 500 ms with no delay. The
    // background image is not animated; it jumps straight to 0.9 to match the background's final
    // size.
    animateScaleWithDefaults(this$0, this$0.getBackground(), 0.9f, 0L, 0L, 6, null);
    this$0.setScale(this$0.getBackgroundGif(), 0.9f);
    // Defaults 2 replaces only the duration. Each of these runs for 500 ms but starts 400, 600 and
    // 800 ms in, so the logo, quote and button appear one after another.
    animateScaleWithDefaults(this$0, this$0.getLogo(), 1.0f, 0L, 400L, 2, null);
    animateScaleWithDefaults(this$0, this$0.getQuote(), 1.0f, 0L, 600L, 2, null);
    animateScaleWithDefaults(this$0, this$0.getButton(), 1.0f, 0L, 800L, 2, null);
  }

  /**
   * Bit 2 of defaults replaces the duration with 500 ms. Bit 4 replaces the delay with 0.
   */
  public static void animateScaleWithDefaults(WelcomeActivity welcomeActivity, View view, float scale, long duration, long delay, int defaults, Object obj) {
    // A passed duration or delay is ignored whenever its bit is set.
    if ((defaults & 2) != 0) {
      duration = 500;
    }
    if ((defaults & 4) != 0) {
      delay = 0;
    }
    welcomeActivity.animateScale(view, scale, duration, delay);
  }

  public final ImageView getBackground() {
    ImageView imageView = this.background;
    if (imageView != null) {
      return imageView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("background");
    return null;
  }

  public final SimpleDraweeView getBackgroundGif() {
    SimpleDraweeView simpleDraweeView = this.backgroundGif;
    if (simpleDraweeView != null) {
      return simpleDraweeView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("backgroundGif");
    return null;
  }

  public final Button getButton() {
    Button button = this.button;
    if (button != null) {
      return button;
    }
    Intrinsics.throwUninitializedPropertyAccessException("button");
    return null;
  }

  public final ImageView getLogo() {
    ImageView imageView = this.logo;
    if (imageView != null) {
      return imageView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("logo");
    return null;
  }

  public final LinearLayout getQuote() {
    LinearLayout linearLayout = this.quote;
    if (linearLayout != null) {
      return linearLayout;
    }
    Intrinsics.throwUninitializedPropertyAccessException("quote");
    return null;
  }

  public final void setScale(View view, float scale) {
    Intrinsics.checkNotNullParameter(view, "<this>");
    view.setScaleX(scale);
    view.setScaleY(scale);
  }

  public final void animateScale(View view, float scale, long duration, long delay) {
    Intrinsics.checkNotNullParameter(view, "<this>");
    // Both axes go from the view's current scale to the same target, with EaseInterpolator shaping
    // the progress.
    view.animate().scaleX(scale).scaleY(scale).setDuration(duration).setStartDelay(delay).setInterpolator(new EaseInterpolator()).start();
  }

  /**
   * When the button is tapped, dismiss the welcome scene
   */
  @OnClick
  public final void clickButton() {
    finish();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    setContentView(R.layout.activity_welcome);
    super.onCreate(bundle);
    EventImageLoader.Companion.showImage(getBackgroundGif(), Uri.parse("https://media3.giphy.com/media/12CWld9RLCW9yM/giphy_s.gif"), "https://media3.giphy.com/media/12CWld9RLCW9yM/giphy.webp", true);
    // The SCREEN transfer mode on the layer paint makes the image lighten the gradient below
    // instead of covering it, and the 0.6 alpha weakens it further.
    Paint paint = new Paint();
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
    getBackgroundGif().setLayerType(2, null);
    getBackgroundGif().setLayerPaint(paint);
    getBackgroundGif().setAlpha(0.6f);
    // Takes the first basic background's gradient pair. The same two colors feed the background
    // gradient and, blended at 0.5, the button text color.
    Pair<Integer, Integer> gradientIfExists = Background.Companion.basic().get(0).getGradientIfExists();
    getBackground().setBackground(ColorUtils.INSTANCE.createGradient(new int[]{gradientIfExists.getFirst().intValue(), gradientIfExists.getSecond().intValue()}, 8, GradientDrawable.Orientation.BL_TR));
    // Every view starts at scale 0 so the posted entrance can grow it. The background image stays
    // at 0 until animateEntrance sets it to 0.9.
    setScale(getBackground(), 0.0f);
    setScale(getButton(), 0.0f);
    setScale(getLogo(), 0.0f);
    setScale(getBackgroundGif(), 0.0f);
    setScale(getQuote(), 0.0f);
    // Posted rather than called directly because animateEntrance reads the background's width,
    // which is only known once the view has been laid out.
    getBackground().post(() -> startAnimation(this));
    getButton().setTextColor(ColorUtils.INSTANCE.blendColors(gradientIfExists.getFirst().intValue(), gradientIfExists.getSecond().intValue(), 0.5f));
  }
}
