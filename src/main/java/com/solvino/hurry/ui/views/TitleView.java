/*
 * Fills the whole view with a linear gradient running from the top-left corner to the
 * bottom-right, from startColor to endColor. The Paint and the rectangle come from lazy delegates,
 * so both are made on first draw. The colors pair holds the same value twice, so both ends of the
 * gradient use one colour.
 */
package com.solvino.hurry.ui.views;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public final class TitleView extends View {
  private Pair<Integer, Integer> colors;
  private int startColor;
  private int endColor;
  private final Lazy paint$delegate;
  private final Lazy rect$delegate;

  public TitleView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.colors = new Pair<>(-12871937, -12871937);
    this.startColor = (Integer)this.colors.c();
    this.endColor = (Integer)this.colors.d();
    this.paint$delegate = LazyKt.lazy((Function0)(new TitleGradientPaint(this)));
    this.rect$delegate = LazyKt.lazy((Function0)(new TitleBounds(this)));
  }

  /**
   * Lets TitleGradientPaint, in the same package, read the private start colour.
   */
  public static final int getStartColor(TitleView view) {
    return view.startColor;
  }

  private final Paint getPaint() {
    return (Paint) this.paint$delegate.getValue();
  }

  private final RectF getRect() {
    return (RectF) this.rect$delegate.getValue();
  }

  @Override
  @SuppressLint({"DrawAllocation"})
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The shader is built only while the Paint has none, so it keeps the size from the first draw
    // even after a resize.
    if (this.getPaint().getShader() == null) {
      // MIRROR matters only outside the corner-to-corner span; inside the view the gradient runs
      // once from start to end.
      this.getPaint().setShader((Shader)(new LinearGradient(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), this.startColor, this.endColor, Shader.TileMode.MIRROR)));
    }

    // The rectangle also comes from the first size seen, matching the shader.
    canvas.drawRect(this.getRect(), this.getPaint());
  }
}
