/*
 * Gauge view that draws a 270-degree gradient arc with tick marks, optional tick labels and a
 * title, plus a ring marker placed along the arc at currentValue over maxValue. The first draw
 * after a size change renders the static dial and keeps the drawing cache as cachedBitmap. Later
 * draws blit that bitmap and draw the marker, coloured by sampling the dial beneath it. setValue
 * clamps the value to 0..maxValue, then either redraws at once or runs ValueAnimation, which steps
 * currentValue over one second.
 */
package com.gc.libview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.gc.app.AppDelegateBase;
import com.gc.utility.R;

public class HLInstrument extends View {

    public double maxValue = 1.0;

    Paint titlePaint;
    Paint bitmapPaint;
    Paint textPaint;
    Paint arcPaint;
    Paint eraserPaint;

    double currentValue = 0;

    int pointerColor = Color.WHITE;

    /**
     * Fraction of the shorter canvas side used as the dial diameter; it defaults to 0.8.
     */
    Float scale;
    int thickness;

    Bitmap cachedBitmap;

    public String title;
    /**
     * Scales the label offset, tick length and marker size; it stays 1 if the app instance lookup
     * fails.
     */
    float density = 1;

    public String valueFormat;

    protected boolean pointerHidden = false;

    public HLInstrument(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rendering uses a software layer and the drawing cache, which onDraw reads back as
        // cachedBitmap.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setDrawingCacheEnabled(true);
        try {
            // Any throwable from this lookup is swallowed, leaving density at 1.
            AppDelegateBase app = AppDelegateBase.getInstance();
            density = app.density;
        } catch (Throwable ex) {
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HLInstrument);
        title = a.getString(R.styleable.HLInstrument_title);
        scale = a.getFloat(R.styleable.HLInstrument_scale, 0.8f);
        thickness = a.getDimensionPixelSize(R.styleable.HLInstrument_thickness, 10);
        maxValue = a.getFloat(R.styleable.HLInstrument_maxValue, 1.0f);
        valueFormat = a.getString(R.styleable.HLInstrument_valueFormatter);
        titlePaint = new Paint();
        titlePaint.setColor(a.getColor(R.styleable.HLInstrument_titleColor, Color.BLACK));
        titlePaint.setTextSize(a.getDimensionPixelSize(R.styleable.HLInstrument_titleSize, 16));
        titlePaint.setTextAlign(Align.CENTER);
        titlePaint.setAntiAlias(true);
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(false);
        bitmapPaint.setAntiAlias(false);
        textPaint = new Paint();
        textPaint.setColor(a.getColor(R.styleable.HLInstrument_textColor, Color.BLACK));
        textPaint.setTextSize(a.getDimensionPixelSize(R.styleable.HLInstrument_textSize, 10));
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1.f * density);
        arcPaint = new Paint();
        arcPaint.setStrokeWidth(thickness);
        arcPaint.setStrokeCap(Cap.ROUND);
        arcPaint.setStyle(Style.STROKE);
        arcPaint.setAntiAlias(true);
        eraserPaint = new Paint();
        eraserPaint.setStrokeWidth(thickness);
        eraserPaint.setAntiAlias(true);
        a.recycle();
    }

    public int getColorAtValue() {
        return pointerColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Centre and diameter: a 400x300 canvas with scale 0.8 gives centre (200,150) and d = 240.
        int x = canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;
        int d = (int) (Math.min(canvas.getWidth(), canvas.getHeight()) * scale);
        // Sweep gradient around the centre with stops at 0, 0.1, 0.75 and 1 of a turn; the first
        // and last colours are equal, so the seam at 0 degrees is continuous.
        Shader gradient = new SweepGradient(x, y, new int[]{0xFF00FF00, 0xFFFFFF00, 0xFFE76867, 0xFF00FF00}, new float[]{0, 0.1f, 0.75f, 1});
        arcPaint.setShader(gradient);
        Path gray = new Path();
        Path green = new Path();

        RectF arcBounds = new RectF(x - d / 2, y - d / 2, x + d / 2, y + d / 2);
        // The arc covers 0 to 270 degrees; it is drawn after a 135-degree rotation, so it runs
        // from 135 to 405 degrees and leaves a 90-degree gap at the bottom.
        gray.arcTo(arcBounds, 0, 270);
        green.arcTo(arcBounds, 0, -270);

        // The cache is dropped when its size differs from the canvas by more than 2 px in either
        // dimension, for example after a resize.
        if (cachedBitmap != null && ((Math.abs(cachedBitmap.getWidth() - 2 * x) > 2) || (Math.abs(cachedBitmap.getHeight() - 2 * y) > 2))) {
            cachedBitmap = null;
        }

        if (cachedBitmap != null) {
            //绘制缓存
            canvas.drawBitmap(cachedBitmap, 0, 0, bitmapPaint);
        } else {
            //计算缓存
            canvas.save();
            canvas.rotate(135.f, x, y);
            canvas.drawPath(gray, arcPaint);
            canvas.restore();
            if (title != null) {
                canvas.drawText(title, x, y + d / 2, titlePaint);
            }
            // Thirteen ticks spaced by 270/12; even ticks are labelled i*maxValue/12, so maxValue
            // 1.2 at i = 6 formats 0.6.
            for (int i = 0; i <= 12; i++) {
                canvas.save();
                // tick angle truncated to whole degrees
                canvas.rotate((int) (270.f / 12 * i), x, y);
                if ((i % 2 == 0) && (valueFormat != null)) {
                    canvas.drawTextOnPath(String.format(valueFormat, i * maxValue / 12), gray, 0.f, 22.f * density, textPaint);
                }
                // The extra 45 degrees turns the bottom point (y + d/2), where the tick is drawn,
                // to the arc start at 135 degrees; the tick reaches 6*density inward from the
                // stroke's inner edge.
                canvas.rotate(45.f, x, y);
                canvas.drawLine(x, y + d / 2 - this.thickness / 2, x, y + d / 2 - this.thickness / 2 - 6 * density, textPaint);
                canvas.restore();
            }
        }
        canvas.save();
        // Value 0 maps to the arc start and maxValue to its end; half of maxValue rotates by
        // 45+135 = 180, which puts the marker at the top.
        canvas.rotate((float) (45.f + 270.f * currentValue / maxValue), x, y);
        if (cachedBitmap == null) {
            // keep the rendered dial as a cache for later draws
            cachedBitmap = this.getDrawingCache(false);
        } else {
            if (!pointerHidden) {
                float pos[] = new float[]{x, y + d / 2};
                // The marker point is mapped through the current canvas matrix to get bitmap
                // coordinates for sampling the dial colour.
                canvas.getMatrix().mapPoints(pos);
                pointerColor = cachedBitmap.getPixel((int) pos[0], (int) pos[1]);
                // DST_OUT punches a transparent hole at the marker, and a ring of radius 8*density
                // is then stroked in the sampled colour.
                eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                eraserPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y + d / 2, 8 * density - this.thickness / 2, eraserPaint);
                eraserPaint.setXfermode(null);
                eraserPaint.setColor(this.getColorAtValue());
                eraserPaint.setStyle(Style.STROKE);
                canvas.drawCircle(x, y + d / 2, 8 * density, eraserPaint);
            }
        }
        canvas.restore();
    }

    public void setPointerHidden(boolean hidden) {
        this.pointerHidden = hidden;
        invalidate();
    }

    public void setValue(double newV, boolean animate) {
        double oldV = this.currentValue;
        // Clamps the value: with maxValue 1.0, 1.5 becomes 1.0 and -0.2 becomes 0. An animated
        // change starts from the value currently shown.
        newV = Math.max(newV, 0);
        newV = Math.min(newV, this.maxValue);
        if (animate) {
            Animation a = new ValueAnimation(oldV, newV);
            startAnimation(a);
        } else {
            this.currentValue = newV;
            this.invalidate();
        }
    }

    public class ValueAnimation extends Animation {
        private double start, end;

        public ValueAnimation(double start, double end) {
            this.start = start;
            this.end = end;
            setInterpolator(new AccelerateDecelerateInterpolator());
            setDuration(1000);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear blend between start and end at the eased time; postInvalidate requests a
            // redraw for each step.
            double v = start + (end - start) * interpolatedTime;
            currentValue = v;
            HLInstrument.this.postInvalidate();
        }
    }
}
