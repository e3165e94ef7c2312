/*
 * Draws a round compass gauge whose horizontal scale scrolls so the current heading sits at the
 * center, with the heading source chosen from the accelerometer and magnetometer, GPS bearing, or
 * GPS with a magnetic fallback. Sensor callbacks store raw readings and derive a whole-degree
 * sensor heading, refreshGpsData pulls bearing and status from the controller's tracker, and both
 * request a redraw. Each onDraw paints rings and scale in a 1000-unit square, then calls
 * updateHeading. updateHeading picks the source, sets the display quality mode, and moves the
 * smoothed heading part of the way toward the target, posting another redraw until it is within
 * 0.1 degree. Sensor listeners, the controller and the refresh task are set up on attach and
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
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/*
 * View for Gauge Compass that shows a scrolling heading scale.
 */

public class GaugeCompass extends View implements SensorEventListener {
    private RectF outerBounds;
    private RectF innerBounds;
    private Paint outerRimPaint;
    private Paint innerRimPaint;
    private RectF bezelBounds;
    private Paint bezelPaint;

    private Paint tickPaint;
    private Paint cardinalTextPaint, intercardinalTextPaint, degreeTextPaint;
    private Path clipPath;

    private SensorManager sensorManager;
    /**
     * Ranges from 1 to 3: at 1 the scale stays fixed with a "?" at its center and no number, while
     * 2 and 3 scroll the scale with the heading and draw the number at the top.
     */
    private int displayMode;
    private TrackServiceConnector controller;

    Handler handler;
    Runnable refreshTask;

    /**
     * Accuracy levels are compared against 2 and 3 in updateHeading; gpsStatus is set to 1 or 3 in
     * refreshGpsData and becomes displayMode directly whenever GPS drives the heading.
     */
    private int accelAccuracy, magAccuracy, gpsStatus;
    private float heading, gpsSpeed, gpsBearing;
    private int dataSource; // 0 = Mag, 1 = GPS, 2 = Both
    private int sourceIsGps;

    private Paint sourceLabelPaint;

    private Context context;
    /**
     * Starts at 0, so the first smoothing step sees a huge elapsed time and is clamped to the
     * maximum step of 0.1.
     */
    private long lastUpdateTime; // for heading change smoothing

    // Magnetic sensor data for heading calculation
    private float[] accelValues;
    private float[] magValues;
    private float[] rotationMatrix = new float[9];
    private float[] inclinationMatrix = new float[9];
    private float[] remappedMatrix = new float[9];
    private float[] orientation = new float[9];
    /**
     * smoothedHeading is not wrapped and can drift outside 0..360, while heading is its wrapped
     * copy; sensorHeading holds whole degrees in 0..359.
     */
    private float smoothedHeading, sensorHeading;
    private float smoothingFactor = 0.02f;

    // Calculate shortest delta between two angles
    private float angleDelta(float angle1, float angle2) {
        // Folds the raw difference into -180..180 so the gauge turns the short way; for angle1 350
        // and angle2 10 the raw -340 becomes (-360 + 340) * -1 = 20, and for 10 to 350 it becomes
        // -20.
        float diff = angle2 - angle1;
        if (diff > 180.0f) diff = (360.0f - diff) *-1.0f;
        if (diff < -180.0f) diff = (-360.0f - diff) *-1.0f;
        return diff;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        /* Initial Heading Sources */
        dataSource = 0;
        sourceIsGps = 0;

        // Magnetic Sensor Data
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);

        rotationMatrix = new float[9];
        inclinationMatrix = new float[9];
        remappedMatrix = new float[9];
        orientation = new float[9];

        smoothedHeading = 0.0f;
        smoothingFactor = 0.02f;

        /* Display Mode Initial State
             1 - Low quality signal
             2 - Medium quality signal
             3 - High quality signal
        */
        displayMode = 1;

        // Defaults for Accuracy Indicators
        accelAccuracy = 1;
        magAccuracy = 1;
        gpsStatus = 1;

        createPaints();
    }

    // Draw outer, inner rim, text bezel to canvas
    private void drawRings(Canvas canvas) {
        canvas.drawOval(outerBounds, outerRimPaint);
        canvas.drawOval(innerBounds, innerRimPaint);
        canvas.drawOval(bezelBounds, bezelPaint);
    }

    /* Scale with dynamic width and cardinal directions */
    private void drawScale(Canvas canvas) {
        int i, j, degrees;
        
        // Top Center, heading in degrees
        if (displayMode > 1) {
            // The int cast truncates, so a heading of 359.7 is shown as "359".
            canvas.drawText("" + (int)heading, 500, 240, degreeTextPaint);
        }

        // Bottom Center, MAG | GPS label
        canvas.drawText((sourceIsGps == 0) ? "MAG" : "GPS", 500, 900, sourceLabelPaint);

        // Scale runs in tenths of a degree: 3600 steps in a full rotation
        canvas.save();
        // The scale is bounded by the circle of radius 440 inside the bezel. The clip is undone at
        // the restore below.
        canvas.clipPath(clipPath);

        if (displayMode > 1) {
            // Start the scale 60 degrees left of the heading
            degrees = (int) ((heading - 60.0f) * 10.0f % 3600.0f);
        } else {
            degrees = -600;
        }

        // Sweeps x from -100 to 1099, wider than the 1000-unit square, so that labels centered
        // just off the edge are still drawn partly inside the clip.
        for (i = -100, j = degrees; i < 1100; i++, j++) {
            // Java's % keeps the sign of the dividend, so j values starting below zero give
            // negative results such as -450 rather than 3150.
            int scaledDegrees = j % 3600;
            if (displayMode < 2) {
                if (scaledDegrees == 0)
                    canvas.drawText("?", i, 790, cardinalTextPaint);
            } else {
                // Labels need an exact match on the tenth-degree value, so each appears at one x
                // only; the -450 alternative catches NW when the scale started left of north.
                if (scaledDegrees == 0)
                    canvas.drawText("N", i, 790, cardinalTextPaint);
                else if (scaledDegrees == 450)
                    canvas.drawText("NE", i, 760, intercardinalTextPaint);
                else if (scaledDegrees == 900)
                    canvas.drawText("E", i, 790, cardinalTextPaint);
                else if (scaledDegrees == 1350)
                    canvas.drawText("SE", i, 760, intercardinalTextPaint);
                else if (scaledDegrees == 1800)
                    canvas.drawText("S", i, 790, cardinalTextPaint);
                else if (scaledDegrees == 2250)
                    canvas.drawText("SW", i, 760, intercardinalTextPaint);
                else if (scaledDegrees == 2700)
                    canvas.drawText("W", i, 790, cardinalTextPaint);
                else if (scaledDegrees == 3150 || scaledDegrees == -450)
                    canvas.drawText("NW", i, 760, intercardinalTextPaint);
                else if (scaledDegrees % 90 == 0)
                    canvas.drawLine(i, 280, i, 280 + 200, tickPaint); // shorter minor tick

            }

            // Major N - E - S - W Ticks
            if (scaledDegrees % 900 == 0) {
                // Ticks hang from y 280: 300 units long at every 45 degrees and 200 units at every
                // 9 degrees. They are also drawn in low-quality mode, where the fixed start of
                // -600 puts 0 at the center.
                canvas.drawLine(i, 280, i, 280 + 300, tickPaint);
            } else if (scaledDegrees % 450 == 0) {
                canvas.drawLine(i, 280, i, 280 + 300, tickPaint);
            } else if (scaledDegrees % 90 == 0) {
                canvas.drawLine(i, 280, i, 280 + 200, tickPaint); // shorter minor tick
            }
        }
        // Pairs with the save above and removes the circular clip, so onDraw's own restore then
        // undoes only its translate and scale.
        canvas.restore();
    }

    // Update GPS speed and bearing
    final void refreshGpsData() {
        // Any exception from the connector or tracker chain is swallowed; fields keep whatever was
        // assigned before the failure, and the redraw below still happens.
        try {
            if (controller.bound) {
                gpsSpeed = controller.service.tracker.getSpeed();
                float bearing = controller.service.tracker.getBearing();
                // A bearing of exactly 0 counts as undetermined: gpsBearing keeps its previous
                // value and the status drops to 1.
                if (bearing > 0.0f) {
                    gpsBearing = bearing;
                    gpsStatus = 3;
                }
                else {
                    // In case bearing could not be determined
                    gpsStatus = 1;
                }
            } else {
                gpsSpeed = 0.0f;
                gpsBearing = 0.0f;
                gpsStatus = 1;
            }
        }
        catch (Exception e) {
        }
        postInvalidate();
    }

    void createPaints() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Draws this view in a software layer on API 11 and later.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        catch (Exception e) {
        }
        
        // All geometry uses a fixed 1000-unit square: the inner rim is inset 30, the bezel 50
        // (radius 450), and the scale clip below has radius 440 around (500, 500).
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

        tickPaint = new Paint();
        tickPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStrokeWidth(40.0f);
        tickPaint.setColor(Color.BLACK);
        
        // Direction Text: N | S | E | W
        cardinalTextPaint = new Paint();
        cardinalTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        cardinalTextPaint.setTextSize(250.0f);
        cardinalTextPaint.setColor(Color.BLACK);
        cardinalTextPaint.setTextAlign(Paint.Align.CENTER);
        cardinalTextPaint.setTypeface(Typeface.SANS_SERIF);
        cardinalTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Direction Text: NE | SE | SW | NW
        intercardinalTextPaint = new Paint();
        intercardinalTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        intercardinalTextPaint.setTextSize(200.0f);
        intercardinalTextPaint.setColor(Color.BLACK);
        intercardinalTextPaint.setTextAlign(Paint.Align.CENTER);
        intercardinalTextPaint.setTypeface(Typeface.SANS_SERIF);
        intercardinalTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Heading Degree Text
        degreeTextPaint = new Paint();
        degreeTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        degreeTextPaint.setTextSize(200.0f);
        degreeTextPaint.setColor(Color.BLACK);
        degreeTextPaint.setTextAlign(Paint.Align.CENTER);
        degreeTextPaint.setTypeface(Typeface.SANS_SERIF);
        degreeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // MAG | GPS Source Text
        sourceLabelPaint = new Paint();
        sourceLabelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        sourceLabelPaint.setTextSize(100.0f);
        sourceLabelPaint.setColor(Color.BLACK);
        sourceLabelPaint.setTextAlign(Paint.Align.CENTER);
        sourceLabelPaint.setTypeface(Typeface.SANS_SERIF);
        sourceLabelPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Circular clip for the scale
        clipPath = new Path();
        // Radius 440 keeps the scale 10 units inside the bezel's edge.
        clipPath.addCircle(500.0f, 500.0f, 440.0f, Path.Direction.CCW);
    }

    void updateHeading() {
        // A dataSource outside 0..2 matches no case, so the target stays 0 and sourceIsGps and
        // displayMode keep their previous values.
        float targetHeading = 0.0f;

        // Determine Source of Main Bearing
        /* Heading Source:
             0 - Magnetic Compass
             1 - GPS Bearing
             2 - Both
        */
        switch (dataSource) {
            case 0:
                targetHeading = sensorHeading;
                sourceIsGps = 0;
                // Quality 3 needs both sensors at level 3, quality 2 needs both at level 2 or
                // higher, and anything else falls back to 1.
                if (accelAccuracy == 3 && magAccuracy == 3)
                    displayMode = 3;
                else if (accelAccuracy >= 2 && magAccuracy >= 2)
                    displayMode = 2;
                else
                    displayMode = 1;

                break;
            case 1:
                targetHeading = gpsBearing;
                sourceIsGps = 1;
                displayMode = gpsStatus;

                break;
            case 2:
                // Only a gpsStatus above 1 selects GPS, and refreshGpsData sets that only after a
                // bearing greater than 0.
                if (gpsStatus > 1) {
                    // Use GPS Bearing when possible
                    targetHeading = gpsBearing;
                    sourceIsGps = 1;
                    displayMode = gpsStatus;
                } else {
                    // Default to Magnetic Compass
                    targetHeading = sensorHeading;
                    sourceIsGps = 0;
                    if (accelAccuracy == 3 && magAccuracy == 3)
                        displayMode = 3;
                    else if (accelAccuracy >= 2 && magAccuracy >= 2)
                        displayMode = 2;
                    else
                        displayMode = 1;
                }

                break;
        }

        float delta = angleDelta(smoothedHeading, targetHeading);
        // Once within 0.1 degree the heading is left alone; no redraw is posted, so the draw and
        // update cycle stops.
        if (delta < -0.1 || delta > 0.1) {
            // Calculate Speeds
            float dTime;
            // A gap over 1 degree moves faster per millisecond than a small gap. For example, a
            // delta of 10 after 20 ms gives dTime 0.0588 and a step of 0.59 degrees, while a delta
            // of 0.5 after 100 ms gives dTime 0.0059 and a step of 0.003 degrees.
            if (delta < -1.0 || delta > 1.0)
                dTime = 0.0029411765f * (System.currentTimeMillis() - lastUpdateTime);
            else
                dTime = 5.882353e-05f * (System.currentTimeMillis() - lastUpdateTime);

            // Store Old Time
            lastUpdateTime = System.currentTimeMillis();

            // Caps each step at one tenth of the remaining gap, so a long pause between draws
            // cannot make the heading overshoot or jump.
            if (dTime > 0.1f)
                dTime = 0.1f;

            // targetHeading minus delta equals smoothedHeading up to a whole turn, so this adds
            // dTime * delta to the old value along the short path.
            smoothedHeading = targetHeading - delta + (dTime * delta);
            // Adding 360 first maps small negative values into range, so -5 becomes 355.
            heading = (smoothedHeading + 360.0f) % 360.0f;
            // This redraw calls updateHeading again from onDraw, which repeats the step until the
            // gap falls under 0.1.
            postInvalidate();
        }
    }

    // Get GPS or MAG Compass Source
    public synchronized int getDataSource() {
        return dataSource;
    }

    // Listener to Magnetic Compass Accuracy
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Update View
        switch (sensor.getType()) {
            // Each call records level 2 for the reporting sensor type, whatever accuracy value is
            // passed.
            case Sensor.TYPE_ACCELEROMETER:
                accelAccuracy = 2;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magAccuracy = 2;
                break;
            default:
                break;
        }
        postInvalidate();
    }

    /**
     * The hosting context must be an ActionBarActivity, or the cast throws; both sensors feed
     * onSensorChanged at game rate, and the refresh task is posted after the superclass call.
     */
    @Override
    protected void onAttachedToWindow() {
        // Enable service management
        controller = ((ActionBarActivity)context).getController();
        
        // Magnetic Sensor Inputs
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_GAME);

        // Update mag compass
        handler = new Handler();
        refreshTask = new CompassUpdater(this);

        // Repaint
        super.onAttachedToWindow();
        handler.postDelayed(refreshTask, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending refresh runs before unregistering this listener from every sensor it
        // registered for.
        handler.removeCallbacks(refreshTask);
        sensorManager.unregisterListener(this);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Fits the largest centered square, so an 800 x 600 view uses scale 600, shifts by (100,
        // 0) and multiplies the 1000-unit drawing by 0.6.
        float scale = Math.min(getWidth(), getHeight());
        
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate((getWidth() - scale) / 2.0f, (getHeight() - scale) / 2.0f);
        canvas.scale(scale / 1000.0f, scale / 1000.0f);

        // Paint Rings
        drawRings(canvas);

        // Paint Scale
        drawScale(canvas);

        canvas.restore();

        // Runs after drawing, so each frame shows the heading from the previous step and this step
        // takes effect on the next redraw.
        updateHeading();
    }

    // Raw magnetic heading from accelerometer and magnetic field
    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Copies the values so the stored reading does not depend on the event object
                // after this call returns.
                accelValues = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magValues = event.values.clone();
                break;
            default:
                break;
        }

        // A heading needs both readings, so nothing is computed until each sensor has reported at
        // least once.
        if (magValues != null && accelValues != null) {
            SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accelValues,
                    magValues);

            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X,
                    SensorManager.AXIS_Z, remappedMatrix);

            // Reads azimuth in radians from orientation[0] on the matrix remapped with X kept and
            // Z as the new Y; -90 degrees becomes (-90 + 360) % 360 = 270.
            SensorManager.getOrientation(remappedMatrix, orientation);

            // Heading rounded to whole degrees, smoothed later in updateHeading
            sensorHeading = (Math.round(Math.toDegrees(orientation[0])) + 360.0f) % 360.0f;

            // Request re-draw
            postInvalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /* Constructors */
    public GaugeCompass(Context context) {
        super(context);
        init(context, null);
    }

    public GaugeCompass(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GaugeCompass(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    // Pick heading source: 0 = Mag | 1 = GPS | 2 = Both
    public synchronized void setDataSource(int newSource) {
        // Takes effect on the next updateHeading, which the redraw posted here triggers.
        dataSource = newSource;
        postInvalidate();
    }
}
