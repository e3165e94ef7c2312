/*
 * Draws an analogue clock face: shaded rings, a face, 60 tick marks, twelve numerals, and hour and
 * minute hands set from the current local time. Every shape is built in a 1000-by-1000 design
 * square around the centre (500, 500), and onDraw scales and centres that square to the smaller
 * view side. The hand paths are defined pointing straight down, so drawHands adds 180 degrees to
 * turn a zero reading to the top. Each onDraw reads the time anew. Redraws come through refresh or
 * any other invalidate. A ClockUpdater built from this view is posted with no delay on attach and
 * removed on detach.
 */
package com.dranotro.dashmatelib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

public class GaugeClock extends View {

    /**
     * Stored by initView; no method here reads it.
     */
    private Context context;
    private Paint outerPaint;
    private Paint innerPaint;
    private Paint facePaint;
    private RectF outerRect;
    private RectF innerRect;
    private RectF faceRect;
    private Paint tickPaint;
    private Paint numeralPaint;
    private Paint handPaint;
    /**
     * Both hand paths are outlines in design units; Paint's default fill style fills them.
     */
    private Path minuteHandPath;
    private Path hourHandPath;
    private Paint pivotPaint;

    /**
     * Created in onAttachedToWindow and used by onDetachedFromWindow to cancel tickTask.
     */
    Handler handler;
    Runnable tickTask;

    public GaugeClock(Context context) {
        super(context);
        initView(context, null);
    }

    public GaugeClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GaugeClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs){
        this.context = context;
        initPaints();
    }

    private void drawFace(Canvas canvas){
        canvas.drawOval(outerRect, outerPaint);
        canvas.drawOval(innerRect, innerPaint);
        canvas.drawOval(faceRect, facePaint);
    }

    /**
     * Only posts an invalidate, so it may be called off the UI thread; the time is read later, in
     * onDraw.
     */
    final void refresh() {
        postInvalidate();
    }

    private void drawHands( Canvas canvas ) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field, 0..11, so one turn of the hour hand covers twelve
        // hours.
        float hour = calendar.get(Calendar.HOUR);
        float minute = calendar.get(Calendar.MINUTE);
        float second = calendar.get(Calendar.SECOND);
        // 30 degrees per hour plus 0.5 per minute, plus 180 to turn the downward path up. At 3:30
        // that is 90 + 180 + 15 = 285, i.e. 105 degrees clockwise from twelve, halfway between 3
        // and 4.
        float hourAngle = hour * 30.0f + 180 + minute * 0.5f;
        canvas.drawCircle(500, 500, 50, pivotPaint);
        canvas.save();
        canvas.rotate(hourAngle,500,500);
        canvas.drawPath(hourHandPath, handPaint);
        // Undoes the hour rotation so the smaller pivot and the minute hand turn from the
        // unrotated canvas.
        canvas.rotate(-hourAngle,500,500);
        canvas.drawCircle(500, 500, 30, pivotPaint);
        // 6 degrees per minute plus 0.1 per second, plus 180. At 30 min 0 s the total is 360, so
        // the hand points down at 6.
        canvas.rotate(minute * 6.0f + 180 + second * 0.1f,500,500);
        canvas.drawPath(minuteHandPath, handPaint);
        canvas.restore();
    }

    private void drawTicks(Canvas canvas){
        canvas.save();
        // The canvas turns 6 degrees clockwise per pass. i runs 0..360 inclusive, so the last of
        // the 61 marks lands on the first one at the bottom.
        for (int i =0; i<=360; i+=6){
            // Every fifth mark (i a multiple of 30) is an hour mark, 50 units long; the others are
            // 25, all ending at y 930.
            if (i% 30==0)
                canvas.drawLine(500,930,500,880,tickPaint);
            else
                canvas.drawLine(500,930,500,905,tickPaint);
            canvas.rotate(6.0f,500,500);
        }
        canvas.restore();
    }

    private void drawNumerals(Canvas canvas){
        // The list starts at 6 because index 0 is placed at the bottom of the face.
        String[] numerals={"6","7","8","9","10","11","12","1","2","3","4","5"};
        for (int i=0; i<12;i++) {
            // Each index moves 30 degrees clockwise on a radius of 315. For i 0, sin is 0 and cos
            // is 1, giving (500, 815) below the centre.
            float posX = 500 - (float) Math.sin(i * 30 * 0.017444445f) * 315;
            float posY = 500 + (float) Math.cos(i * 30 * 0.017444445f) * 315;
            // Subtracting half of descent+ascent puts each numeral's vertical middle on posY.
            canvas.drawText(numerals[i], posX, posY - (numeralPaint.descent() + numeralPaint.ascent()) / 2, numeralPaint);
        }
    }

    void initPaints() {
        outerRect = new RectF(0, 0, 1000, 1000);
        // Design units: rim inset 30 (30..970), face inset 20 more (50..950); the ticks at
        // 880..930 fall inside the face.
        innerRect = new RectF(outerRect.left + 30, outerRect.top + 30,
                outerRect.right - 30, outerRect.bottom - 30);

        outerPaint = new Paint();
        outerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setShader(new LinearGradient(400.0f, 0.0f, 600.0f, 1000.0f,
                Color.rgb(240, 245, 240), Color.rgb(48, 49, 48), Shader.TileMode.CLAMP));

        innerPaint = new Paint();
        innerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setShader(new LinearGradient(600.0f, 1000.0f, 400.0f, 0.0f,
                Color.rgb(240, 245, 240), Color.rgb(48, 49, 48), Shader.TileMode.CLAMP));

        faceRect = new RectF(innerRect.left + 20, innerRect.top + 20,
                innerRect.right - 20, innerRect.bottom - 20);
        facePaint = new Paint();
        facePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        facePaint.setShader(new LinearGradient(600.0f, 0.0f, 400.0f, 750.0f,
                Color.rgb(33, 110, 218), Color.rgb(79, 238, 255), Shader.TileMode.CLAMP));

        tickPaint = new Paint();
        tickPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStrokeWidth(10);
        tickPaint.setColor(Color.BLACK);

        numeralPaint = new Paint();
        numeralPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        numeralPaint.setTextSize(100);
        numeralPaint.setColor(Color.BLACK);
        numeralPaint.setTextAlign(Paint.Align.CENTER);
        numeralPaint.setTypeface(Typeface.SANS_SERIF);
        numeralPaint.setTypeface(Typeface.DEFAULT_BOLD);

        minuteHandPath = new Path();
        // The minute hand tapers from its tip at y 925 to 25 units wide at y 440, 60 units past
        // the pivot.
        minuteHandPath.moveTo(500, 500 + 425);
        minuteHandPath.lineTo(500 + 15f / 2, 500 + 405);
        minuteHandPath.lineTo(500 + 25f / 2, 500 - 60);
        minuteHandPath.lineTo(500 - 25f / 2, 500 - 60);
        minuteHandPath.lineTo(500 - 15f / 2, 500 + 405);
        minuteHandPath.moveTo(500, 500 + 425);

        hourHandPath = new Path();
        // The same shape as the minute hand but shorter, with its tip at y 760.
        hourHandPath.moveTo(500, 500 + 260);
        hourHandPath.lineTo(500 + 15f / 2, 500 + 240);
        hourHandPath.lineTo(500 + 25f / 2, 500 - 60);
        hourHandPath.lineTo(500 - 25f / 2, 500 - 60);
        hourHandPath.lineTo(500 - 15f / 2, 500 + 240);
        hourHandPath.moveTo(500, 500 + 260);

        handPaint = new Paint();
        handPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        handPaint.setColor(Color.RED);

        pivotPaint = new Paint();
        pivotPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        pivotPaint.setColor(Color.BLACK);

    }

    @Override
    protected void onAttachedToWindow() {
        handler = new Handler();
        tickTask = new ClockUpdater(this);
        super.onAttachedToWindow();
        // A zero delay runs the first update as soon as the looper reaches it.
        handler.postDelayed(tickTask, 0L );
    }

    @Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(tickTask);
	}

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Example: a 500x300 view gives scale 300, a shift of (100, 0) and a factor of 0.3, so the
        // clock is a centred 300-pixel circle.
        float scale = Math.min(getWidth(), getHeight());
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate((getWidth() - scale) / 2, (getHeight() - scale) / 2);
        canvas.scale(scale / 1000, scale / 1000);
        drawFace(canvas);
        drawTicks(canvas);
        drawNumerals(canvas);
        // Drawn last, so the hands and pivots sit above the numerals and ticks.
        drawHands(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
