/*
 * Draws a round push button labelled GPS with two shaded rings around a fill. The shapes live in a
 * 1000-by-1000 design square that onDraw scales to fit the view. The fill's paint depends on the
 * touch state, the integer state and the toggled flag. Touch sets pressed on down and clears it on
 * up or cancel, and a click is reported only when the finger lifts inside the view. setState and
 * toggle change the fill and request a redraw through postInvalidate. While the view is attached,
 * a handler holds a GpsTickRunnable built from this view; it is first posted at the next whole
 * second of uptime and removed on detach.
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
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ButtonGPS extends View {

    private Paint outerPaint;
    private Paint innerPaint;
    private Paint textPaint;
    private RectF outerRect;
    private RectF innerRect;
    private RectF buttonRect;
    private Paint idlePaint;
    private Paint pressedPaint;
    private Paint activePaint;
    /**
     * True between a down and the matching up or cancel; while it is set, pressedPaint wins over
     * state.
     */
    private boolean pressed;
    /**
     * Flipped by toggle; it only shows when state is 1 and the button is not pressed.
     */
    private boolean toggled;
    /**
     * Selects the fill: 0 idle, 1 follows toggled, 2 active. initPaints sets it to 0.
     */
    private int state;

    /**
     * Created in onAttachedToWindow; onDetachedFromWindow uses it, so it relies on an earlier
     * attach.
     */
    Handler handler;
    Runnable tickTask;

    public ButtonGPS(Context context) {
        super(context);
        initView(context, null);
    }

    public ButtonGPS(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ButtonGPS(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * attrs is not read; every paint and shape comes from initPaints.
     */
    private void initView(Context context, AttributeSet attrs){
        initPaints();
    }

    private void drawButton(Canvas canvas){
        canvas.drawOval(outerRect, outerPaint);
        canvas.drawOval(innerRect, innerPaint);

        // For any state other than 0, 1 or 2 the switch draws no fill, so only the two rings show.
        if (pressed)
            canvas.drawOval(buttonRect, pressedPaint);
        else
            switch ( state ) {
                case 0: canvas.drawOval(buttonRect, idlePaint); break;
                case 1: canvas.drawOval(buttonRect, toggled ? activePaint : idlePaint); break;
                case 2: canvas.drawOval(buttonRect, activePaint); break;
            }
    }

    /**
     * Only affects the picture while state is 1; postInvalidate lets a caller off the UI thread
     * request the redraw.
     */
    final void toggle() {
        toggled = ! toggled;
        postInvalidate();
    }

    void initPaints() {
        // Sizes are design units. The inner ring is inset 70 (70..930) and the fill a further 5
        // (75..925), so a 70-unit rim of the outer oval stays visible.
        outerRect = new RectF(0, 0, 1000, 1000);
        innerRect = new RectF(outerRect.left + 70, outerRect.top + 70, outerRect.right - 70, outerRect.bottom - 70);

        outerPaint = new Paint();
        outerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setShader(new LinearGradient(400.0f, 0.0f, 600.0f, 1000.0f,
                Color.rgb(240, 245, 240),Color.rgb(48, 49, 48), Shader.TileMode.CLAMP));

        innerPaint = new Paint();
        innerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Same colours as the outer ring with the gradient direction reversed, so the two rings
        // shade in opposite directions; CLAMP holds the end colours beyond the gradient line.
        innerPaint.setShader(new LinearGradient(600.0f, 1000.0f, 400.0f, 0.0f,
                Color.rgb(240, 245, 240), Color.rgb(48, 49, 48), Shader.TileMode.CLAMP));

        buttonRect = new RectF(innerRect.left + 5, innerRect.top + 5, innerRect.right - 5, innerRect.bottom - 5);
        idlePaint = new Paint();
        idlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        idlePaint.setShader(new LinearGradient(600.0f, 0.0f, 400.0f, 750.0f,
                Color.rgb(253, 24, 19), Color.rgb(254, 96, 78), Shader.TileMode.CLAMP));

        pressedPaint = new Paint();
        pressedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        pressedPaint.setColor(0xff2d84a5);

        activePaint = new Paint();
        activePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        activePaint.setShader(new LinearGradient(600.0f, 0.0f, 400.0f, 750.0f,
                Color.rgb(163, 209, 68), Color.rgb(183, 217, 99),Shader.TileMode.CLAMP));

        textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(350);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        // This second call replaces SANS_SERIF, so the label is drawn in DEFAULT_BOLD.
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        state = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        handler = new Handler();
        tickTask = new GpsTickRunnable(this);
        super.onAttachedToWindow();
        long now = SystemClock.uptimeMillis();
        // Rounds up to the next whole second of uptime: now 12345 ms gives 12000 + 1000 = 13000.
        long next = now /1000 * 1000 + 1000;
        handler.postAtTime(tickTask, next);
    }

    @Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(tickTask);
	}

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Example: for a 300x200 view, scale is 200, the canvas shifts by (50, 0) and scales by
        // 0.2, so the 1000-unit square becomes a centred 200-pixel square.
        float scale = Math.min(getWidth(), getHeight());
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate((getWidth() - scale) / 2, (getHeight() - scale) / 2);
        canvas.scale(scale / 1000, scale / 1000);

        drawButton(canvas);
        // ascent is negative, so subtracting half of descent+ascent moves the baseline down to put
        // the text's vertical middle at 500.
        canvas.drawText("GPS",500,500 - (textPaint.descent()+textPaint.ascent())/2,textPaint);

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Actions other than down, up and cancel, such as moves, change nothing.
        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN: {
                pressed = true;
                postInvalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                pressed = false;
                postInvalidate();
                // The click is reported only for an up inside the view.
                if (event.getX() >= 0 && event.getX() < getWidth() && event.getY() >= 0 && event.getY() < getHeight())
                    performClick();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                pressed = false;
                postInvalidate();
                break;
            }
        }

        // Consuming every event, including the down, is what keeps the later up and cancel events
        // coming to this view.
        return true;
    }

    /**
     * Shares the instance lock with onDraw, so a state change cannot interleave with a draw that
     * is running.
     */
    public synchronized void setState( int state ) {
        this.state = state;
        postInvalidate();
    }



}
