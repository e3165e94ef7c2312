/*
 * Draws a static round gauge inside the largest centered square of the view, made of three
 * concentric shaded ovals with the word "Race" in the middle. All drawing uses a fixed 1000-unit
 * coordinate square that onDraw scales to the view. The paints and bounds are built once by the
 * constructors through init, and nothing changes them after that.
 */
package com.dranotro.dashmatelib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class GaugeRace extends View {
    private Context context;

    private RectF outerBounds;
    private RectF innerBounds;
    private Paint outerRimPaint;
    private Paint innerRimPaint;
    private RectF bezelBounds;
    private Paint bezelPaint;

    private Paint labelPaint;

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        createPaints();
    }

    // Draw outer, inner rim, text bezel to canvas
    private void drawRings(Canvas canvas) {
        canvas.drawOval(outerBounds, outerRimPaint);
        canvas.drawOval(innerBounds, innerRimPaint);
        canvas.drawOval(bezelBounds, bezelPaint);
    }

    /**
     * Builds the layout: the outer oval fills the 1000-unit square, the inner rim is inset 30 and
     * the bezel a further 20. The two rim gradients run in opposite directions to give a
     * raised-edge look.
     */
    void createPaints() {
        outerBounds = new RectF(0,0, 1000, 1000);
        innerBounds = new RectF(outerBounds.left + 30, outerBounds.top + 30,
                outerBounds.right - 30, outerBounds.bottom - 30);

        outerRimPaint = new Paint();
        outerRimPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        outerRimPaint.setShader(new LinearGradient(400.0f, 0, 600.0f, 1000.0f,
                Color.rgb(240, 245, 240), Color.rgb(48, 49, 48), Shader.TileMode.CLAMP));

        innerRimPaint = new Paint();
        innerRimPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        innerRimPaint.setShader(new LinearGradient(600.0f, 1000.0f, 400.0f, 0,
                Color.rgb(240, 245, 240), Color.rgb(48, 49, 48), Shader.TileMode.CLAMP));

        // Bezel: 20 units gap from inner rim
        bezelBounds = new RectF(innerBounds.left + 20, innerBounds.top + 20,
                innerBounds.right - 20, innerBounds.bottom - 20);

        bezelPaint = new Paint();
        bezelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        bezelPaint.setShader(new LinearGradient(600.0f, 0, 400.0f, 750.0f,
                Color.rgb(33, 110, 218), Color.rgb(79, 238, 255), Shader.TileMode.CLAMP));


        labelPaint = new Paint();
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // With center alignment, x 500 centers the label horizontally; y 500 is its baseline, so
        // the text sits just above the middle.
        labelPaint.setTextSize(200.0f);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(Typeface.SANS_SERIF);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onAttachedToWindow() {
        // Adds nothing beyond the superclass; unlike the compass, this gauge registers no
        // listeners or timers.
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // For an 800 x 600 view the scale is 600, the shift is (100, 0) and the drawing shrinks by
        // a factor of 0.6.
        float scale = Math.min(getWidth(), getHeight());

        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate((getWidth() - scale) / 2.0f, (getHeight() - scale) / 2.0f);
        canvas.scale(scale / 1000.0f, scale / 1000.0f);

        // Paint Rings
        drawRings(canvas);

        // Paint Label
        canvas.drawText("Race", 500, 500, labelPaint);

        // Undoes the translate and scale, so later drawing in the same canvas is not affected.
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /* Constructors */
    public GaugeRace(Context context) {
        super(context);
        init(context, null);
    }

    public GaugeRace(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GaugeRace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
}
