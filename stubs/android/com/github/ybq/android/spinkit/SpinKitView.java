// Stand-in for the SpinKit library (not served): a small view that draws one filled circle
// in the text colour of its theme, which is all the call screens show of it.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SpinKitView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public SpinKitView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(0xFFFFFFFF);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float radius = Math.min(getWidth(), getHeight()) / 4f;
    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
  }
}
