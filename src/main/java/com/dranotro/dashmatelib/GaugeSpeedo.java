package com.dranotro.dashmatelib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rectangular area onto which a colourful speedometer is drawn.
 */
public class GaugeSpeedo extends View {
	
	/**
	 * The maximum speed on the dial.
	 */
	private float scaleMax;
	/**
	 * The minimum speed on the dial.
	 */
	private float scaleMin;
	/**
	 * The start angle for the dial, relative to the vertical, in degrees.
	 */
	private float startAngle;
	/**
	 * The end angle for the dial, relative to the vertical, in degrees.
	 */
	private float endAngle;
	/**
	 * The difference in angle between two adjacent tick marks around the dial.
	 */
	private float angleStep;
	/**
	 * The number of ticks around the dial.
	 */
	private int stepCount;
	
	/**
	 * The spacing between speed dial numbers, in dial units.
	 */
	private int labelSpacing;
	/**
	 * The spacing between the longer dial tick marks, in dial units.
	 */
	private int longTickSize;
	/**
	 * The spacing between the smaller dial tick marks, in dial units.
	 */
	private int unitsPerStep;
	/**
	 * The number of speed ticks between longer marks on the dial.
	 */
	private int longTickStep;
	/**
	 * The number of speed ticks between each label on the dial.
	 */
	private int labelStep;
	
	/**
	 * The display mode of the speedometer: 0 is a dial with a needle, 1 is just numerals and 2 is a dial with
	 * a needle and numerals.
	 */
	private int mode;
	
	/**
	 * Flag set when the odometer is shown.
	 */
	private boolean showOdo;
	/**
	 * Flag set when the trip maximum speed is shown.
	 */
	private boolean showTripMaxSpeed;
	/**
	 * Flag set when the trip average speed is shown.
	 */
	private boolean showTripAvSpeed;
	
	/**
	 * The context associated with this view.
	 */
	private Context context;
	
	/**
	 * The diameter of the base of the speedometer needle (in dial units).
	 */
	private static final float NEEDLE_BASE_WIDTH = 25.0f;
	/**
	 * The diameter of the tip of the speedometer needle (in dial units).
	 */
	private static final float NEEDLE_TIP_WIDTH = 15.0f;
	/**
	 * The length of the speedometer needle from the pivot point (in dial units).
	 */
	private static final float NEEDLE_LENGTH = 425.0f;
	/**
	 * The length of the speedometer needle tail from the pivot point (in dial units).
	 */
	private static final float NEEDLE_TAIL = 60.0f;
	/**
	 * The radius of the speedometer needle pivot point (in dial units).
	 */
	private static final float NEEDLE_HUB = 50.0f;
	
	/**
	 * The controller for the connection to the track service.
	 */
	private TrackServiceConnector controller;
	
	/**
	 * The last speedometer reading.
	 */
	private float targetSpeed;
	/**
	 * The speed currently shown on the dial.
	 */
	private float displayedSpeed;
	
	/**
	 * The time stamp of the last animation occurrence.
	 */
	private long lastFrameTime;
	
	/**
	 * The latest trip maximum and average speeds from the service, in the same units as
	 * targetSpeed, used to place the red and yellow markers on the dial.
	 */
	private float targetMaxSpeed;
	private float targetAvgSpeed;
	/**
	 * The odometer reading from the service, drawn with one decimal place in an eight-character,
	 * zero-padded field.
	 */
	private float odometer;

	/**
	 * Flag set when speeds and distances are shown in miles.
	 */
	private boolean useMiles;
	
	/**
	 * This Handler runs the Runnable to start the update message cycle after this view
	 * has been added to the main window.
	 */
	Handler handler;
	/**
	 * This Runnable requests an update of the display at routine intervals after this view
	 * has been added to the main window.
	 */
	Runnable ticker;
	
	/** 
	 * Constructor.
	 * 
	 * @see android.view.View#View(android.content.Context)
	 */
	public GaugeSpeedo(Context context) {
		super(context);
		initFromAttributes(context, null);
	}
	
	/** 
	 * Constructor.
	 * 
	 * @see android.view.View#View(android.content.Context, android.util.AttributeSet)
	 */
	public GaugeSpeedo(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(context, attrs);
	}
	
	/** 
	 * Constructor.
	 * 
	 * @see android.view.View#View(android.content.Context, android.util.AttributeSet, int)
	 */
	public GaugeSpeedo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(context, attrs);
	}

	/**
	 * Completes initialisation of objects.
	 * 
	 * @param context The context associated with this view.
	 * @param attrs The set of attributes for this view.
	 */
	private void initFromAttributes(Context context, AttributeSet attrs) {
		
		// Store the defining context.
		this.context = context;
		
		// The mode is initially the dial with a needle.
		mode = 0;
		
		showOdo = true;
		showTripMaxSpeed = true;
		showTripAvSpeed = true;
		
		// Fill the screen objects with colour.
		createPaints();
	}
	
	/**
	 * All of the geometry below is in a 1000 by 1000 dial space centred on (500, 500); onDraw
	 * scales it to fit the view.
	 */
	private RectF outerRect;
	private RectF middleRect;
	
	private Paint outerRingPaint;
	private Paint middleRingPaint;
	
	private RectF innerRect;
	
	private Paint innerRingPaint;
	
	private Paint tickPaint;
    private Paint labelPaint;
    private Paint accentPaint;
    
    private RectF odoRect;
    private Paint odoBackgroundPaint;
    private RectF odoInnerRect;
    private Paint odoPaint;
    private Paint odoTextPaint;
    private Paint bigDigitPaint;
    
    private Paint needlePaint;
    private Paint maxMarkerPaint;
    private Paint avgMarkerPaint;
    private Paint hubPaint;
    
    /**
     * Both needle paths point straight down from the pivot, so a rotation of zero would put the
     * needle at the bottom of the dial.
     */
    private Path needlePath;
    private Path raisedNeedlePath;
	
	/**
	 * Draws the rings of the speedometer dial onto the canvas.
	 * 
	 * @param canvas The canvas that the speedometer is drawn onto.
	 */
	private void drawRings(Canvas canvas) {
		
		canvas.drawOval(outerRect, outerRingPaint);
		
		canvas.drawOval(middleRect, middleRingPaint);
		
		canvas.drawOval(innerRect, innerRingPaint);
	}
	
	/**
	 * Draws a speed needle onto the canvas.
	 * 
	 * @param canvas The canvas that the needle is drawn onto.
	 */
	private void drawNeedle(Canvas canvas) {
		
		// Maps the speed linearly onto the arc. With km/h, 120 gives 40 + 280 * 120 / 240 = 180
		// degrees, which is straight up. scaleMin is left out of the numerator, so this only holds
		// while scaleMin is zero.
		float a = startAngle + (endAngle - startAngle) * displayedSpeed / (scaleMax - scaleMin);
		
		
		// The hub is only drawn in mode 0; in mode 2 the centre is left clear for the numerals.
		if (mode == 0) {
			canvas.drawCircle(500,500,NEEDLE_HUB,hubPaint);
		}
		canvas.save();
		
		canvas.rotate(a, 500, 500);
		
		// Mode 2 uses the shorter needle, which starts 270 units out from the centre so that it
		// does not cover the large digits.
		if (mode == 2) {
			canvas.drawPath(raisedNeedlePath, needlePaint);
		}
		else {
			canvas.drawPath(needlePath, needlePaint);
		}
		
		canvas.restore();
	}
	
	/**
	 * The Runnable calls this method to read the settings from the service and store a local copy for use
	 * when drawing the view.
	 */
	final void refreshFromService() {
		try {
			
			// Until the connector is bound, the previous readings are kept and the view is still
			// invalidated.
			if (controller.bound) {
				targetSpeed = controller.service.tracker.getSpeed();
				targetAvgSpeed = controller.service.tracker.getAverageSpeed();
				targetMaxSpeed = controller.service.tracker.getMaxSpeed();
				odometer = controller.service.tracker.getOdometer();
				useMiles = controller.service.tracker.isUseMiles();
			}
		}
		catch (Exception e) {
			
		}
		
		// Request a view update.
		postInvalidate();
	}

	/**
	 * Draws the odometer onto the canvas
	 * 
	 * @param canvas The canvas that the odometer is drawn onto.
	 */
	private void drawOdometer(Canvas canvas) {
		
		// Draw the outer rectangle.
		canvas.drawRect(odoRect, odoBackgroundPaint);
		
		// Draw the inner rectangle.
		canvas.drawRect(odoInnerRect, odoPaint);
		
		// Draw the calculated string of digits into the box centred on the middle of the odometer rectangle and at the meeting point of the lower quadrants on the vertical.
		canvas.drawText(String.format("%08.1f",odometer), odoInnerRect.centerX(), odoInnerRect.centerY() - (labelPaint.descent() + labelPaint.ascent()) / 2, odoTextPaint);
	}

	/**
	 * Derives from the model, all those numbers that remain constant while drawing the dial.
	 * Recalculated each time the view is drawn.
	 */
	private void configureScale() {
		
		// The maximum speed on the dial.
		if (useMiles) {
			// 150 mph and 240 km/h give 75 and 120 steps of 2 units. Both are multiples of 5 and
			// 10, so the last tick is long and carries a label.
			scaleMax = 150;
		}
		else {
			scaleMax = 240;
		}
		// This represents zero.
		scaleMin = 0;
		// Where on the dial the increasing tick marks start.
		startAngle = 40;
		// The angle, measured around the centre from the vertical to the end of the dial.
		endAngle = 320;
		
		// The spacing between the speed numbers on the dial.
		labelSpacing = 20;
		// The spacing between the taller tick marks on the dial.
		longTickSize = 10;
		// The spacing between tick marks on the dial.
		unitsPerStep = 2;
		// The number of tick marks on the dial.
		stepCount = (int) ((scaleMax - scaleMin) / unitsPerStep);
		// The number of tick marks on the dial between each large one.
		longTickStep = longTickSize / unitsPerStep;
		// The number of tick marks on the dial between each printed number.
		labelStep = labelSpacing / unitsPerStep; 
		// The angle, measured around the centre, between each tick mark.
		angleStep = (endAngle - startAngle) / stepCount;
	}

	/**
	 * Draws tick marks around the outside of the dial onto the canvas.
	 * 
	 * @param canvas The canvas that the tick marks are drawn onto.
	 */
	private void drawTicks(Canvas canvas) {

		// Save the canvas before manipulations take place.
		canvas.save();
		
		// The ticks are drawn at the bottom (y 880 to 930) and the canvas is rotated in the
		// opposite direction to drawNeedle. This mirrors the arc, which only lines up with the
		// needle because the start and end angles are symmetric (40 and 320).
		canvas.rotate(360 - startAngle,500,500);
		
		// Draw long and short tick marks on the dial.
		for (int tick = 0; tick <= stepCount; ++tick) {
			if (tick % longTickStep == 0) {
				canvas.drawLine(500, 930, 500, 880, tickPaint);
			}
			else {
				canvas.drawLine(500, 930, 500, 905, tickPaint);
			}
			canvas.rotate(-angleStep,500,500);
		}
		
		// Restore the canvas rotation matrix from before the marks were drawn.
		canvas.restore();
	}
	
	/**
	 * Draws numbers inside the dial onto the canvas.
	 * @param canvas The canvas that the numbers are drawn onto.
	 */
	private void drawLabels(Canvas canvas) {
		
		// Start from one end of the dial.
		float a = startAngle;
		
		// Work through each of the numbered speed tick positions.
		for (int tick = 0; tick <= stepCount; ++tick) {
			if (tick % labelStep == 0) {
				// 0.017444445 is close to pi / 180, so this converts degrees to radians. The
				// labels sit on a radius of 320 and use the same angle convention as the needle:
				// zero is straight down and the angle increases clockwise.
				canvas.drawText("" + unitsPerStep * tick, 500 - (float) Math.sin(a*0.017444445f) * 320,
						500 + (float) Math.cos(a*0.017444445f) * 320 - (labelPaint.descent() + labelPaint.ascent()) / 2, 
						labelPaint);
			}
			a += angleStep;
		}
	}

	/**
	 * Draws text in the middle of the dial.
	 * @param canvas The canvas that the text is drawn onto.
	 */
	private void drawSpeedText(Canvas canvas) {	
		
		// Mode 1 has no dial, so the numerals can use the larger size.
		if (mode == 1) {
			bigDigitPaint.setTextSize(500);
		}
		else {
			bigDigitPaint.setTextSize(300);
		}
		
		// The speed is rounded, so a needle settled at 59.96 for 60.05 shows 60.
		canvas.drawText(Integer.toString(Math.round(displayedSpeed)), 500, 500 - (bigDigitPaint.descent() + bigDigitPaint.ascent()) / 2, bigDigitPaint);
	}

	/**
	 * Draws the speed units text in the lower middle of the dial.
	 * @param canvas The canvas that the text is drawn onto.
	 */
	private void drawUnitLabel(Canvas canvas) {	
		
		if (useMiles) {
			canvas.drawText("mph", 500, 740, labelPaint);
		}
		else {
			canvas.drawText("km/h", 500, 740, labelPaint);
		}
	}

	/**
	 * Shows a maximum speed marker on the dial.
	 * @param canvas The canvas that the marker is drawn onto.
	 */
	private void drawMaxMarker(Canvas canvas) {		

		// The same mapping as the needle, but using the latest target rather than an animated
		// value, so the marker jumps straight to its new position.
		float a = startAngle + (endAngle - startAngle) * targetMaxSpeed / (scaleMax - scaleMin);
				
		canvas.save();
		
		canvas.rotate(a,500,500);
		
		canvas.drawCircle(500, 920, 10, maxMarkerPaint);
		canvas.drawCircle(500, 880, 10, maxMarkerPaint);
		canvas.drawLine(500, 880, 500, 920, maxMarkerPaint);
		
		canvas.restore();
	}

	/**
	 * Shows an average speed marker on the dial.
	 * @param canvas The canvas that the marker is drawn onto.
	 */
	private void drawAvgMarker(Canvas canvas) {		

		float a = startAngle + (endAngle - startAngle) * targetAvgSpeed / (scaleMax - scaleMin);
				
		canvas.save();
		
		canvas.rotate(a,500,500);
		
		canvas.drawCircle(500, 920, 10, avgMarkerPaint);
		canvas.drawCircle(500, 880, 10, avgMarkerPaint);
		canvas.drawLine(500, 880, 500, 920, avgMarkerPaint);
		
		canvas.restore();
	}

	/**
	 * Initialises the objects assigned to fill the screen with colour.
	 */
	void createPaints() {
		
		outerRect = new RectF(0, 0, 1000, 1000);
		middleRect = new RectF(outerRect.left + 30, outerRect.top + 30, outerRect.right - 30, outerRect.bottom - 30);
		
		outerRingPaint = new Paint();
		outerRingPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        outerRingPaint.setShader(new LinearGradient(400, 0, 600, 1000, Color.rgb(240,245,240), Color.rgb(48,49,48), TileMode.CLAMP));
		
        middleRingPaint = new Paint();
        middleRingPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        middleRingPaint.setShader(new LinearGradient(600, 1000, 400, 0, Color.rgb(240,245,240), Color.rgb(48,49,48), TileMode.CLAMP));
        
        innerRect = new RectF(middleRect.left + 20, middleRect.top + 20, middleRect.right - 20, middleRect.bottom - 20);
        
        innerRingPaint = new Paint();
        innerRingPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        innerRingPaint.setShader(new LinearGradient(600, 0, 400, 750, Color.rgb(33,110,218), Color.rgb(79,238,255), TileMode.CLAMP));
		
        tickPaint = new Paint();
        tickPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStrokeWidth(10);        
        tickPaint.setColor(Color.BLACK);
        
        labelPaint = new Paint();
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(60);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Align.CENTER);
		labelPaint.setTypeface(Typeface.SANS_SERIF);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        
        accentPaint = new Paint();
        accentPaint.setFlags(Paint.ANTI_ALIAS_FLAG);        
        accentPaint.setColor(Color.RED);
        
        // The odometer box is 300 by 75 units, centred at (500, 840), below the hub.
        odoRect = new RectF(500 - 300f / 2, 840 - 75f / 2, 500 + 300f / 2, 840 + 75f / 2);
        
        odoBackgroundPaint = new Paint();
        odoBackgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        odoBackgroundPaint.setShader(new LinearGradient(500 + 5, 840 + 75f / 2, 500 - 5, 840 - 75f / 2, Color.rgb(240,245,240), Color.rgb(48,49,48), TileMode.CLAMP));
        
        odoInnerRect = new RectF(odoRect.left + 8, odoRect.top  + 8, odoRect.right  - 8, odoRect.bottom - 8);
        
        odoPaint = new Paint();
        odoPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        odoPaint.setShader(new LinearGradient(600, 0, 400, 750, Color.rgb(33,110,218), Color.rgb(79,238,255), TileMode.CLAMP));
        
        odoTextPaint = new Paint();
        odoTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        odoTextPaint.setTextSize(60);
        odoTextPaint.setColor(Color.BLACK);
        odoTextPaint.setTextAlign(Align.CENTER);
		odoTextPaint.setTypeface(Typeface.SANS_SERIF);
        odoTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        odoTextPaint.setLinearText(true);
        
        bigDigitPaint = new Paint();
        bigDigitPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        bigDigitPaint.setTextSize(500);
        bigDigitPaint.setColor(Color.BLACK);
        bigDigitPaint.setTextAlign(Align.CENTER);
		bigDigitPaint.setTypeface(Typeface.SANS_SERIF);
        bigDigitPaint.setTypeface(Typeface.DEFAULT_BOLD);
        
        maxMarkerPaint = new Paint();
        maxMarkerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        maxMarkerPaint.setStrokeWidth(20);
        maxMarkerPaint.setColor(Color.RED);
        
        avgMarkerPaint = new Paint();
        avgMarkerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        avgMarkerPaint.setStrokeWidth(20);
        avgMarkerPaint.setColor(Color.YELLOW);
        
        needlePath = new Path();
        // The first moveTo is the tip. The path runs out to the shoulders 20 units back from the
        // tip, then to the base corners 60 units behind the pivot. The final moveTo only starts a
        // new contour; the fill closes the shape itself.
        needlePath.moveTo(500, 500 + NEEDLE_LENGTH);
        needlePath.lineTo(500 + NEEDLE_TIP_WIDTH / 2,500 + NEEDLE_LENGTH - 20);
        needlePath.lineTo(500 + NEEDLE_BASE_WIDTH / 2,500 - NEEDLE_TAIL);
        needlePath.lineTo(500 - NEEDLE_BASE_WIDTH / 2,500 - NEEDLE_TAIL);
        needlePath.lineTo(500 - NEEDLE_TIP_WIDTH / 2,500 + NEEDLE_LENGTH - 20);
        needlePath.moveTo(500, 500 + NEEDLE_LENGTH);
        
        raisedNeedlePath = new Path();
        raisedNeedlePath.moveTo(500, 500 + NEEDLE_LENGTH);
        raisedNeedlePath.lineTo(500 + NEEDLE_TIP_WIDTH / 2,500 + NEEDLE_LENGTH - 20);
        raisedNeedlePath.lineTo(500 + NEEDLE_BASE_WIDTH / 2,500 + 270);
        raisedNeedlePath.lineTo(500 - NEEDLE_BASE_WIDTH / 2,500 + 270);
        raisedNeedlePath.lineTo(500 - NEEDLE_TIP_WIDTH / 2,500 + NEEDLE_LENGTH - 20);
        raisedNeedlePath.moveTo(500, 500 + NEEDLE_LENGTH);
        
        needlePaint = new Paint();
        needlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setColor(Color.RED);
        
        hubPaint = new Paint();
        hubPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        hubPaint.setColor(Color.BLACK);
	}
	
	/**
	 * Moves the displayed speed closer to the target that was required when this method was last called.
	 */
	void animateSpeed() {
		
		// The threshold for moving the needle, also the largest fraction of the gap closed in one step.
		float maxDiff = 0.1f;
		
		// If the displayed speed differs enough from the targeted one, move it closer to the target to make the needle move smoothly across the dial.
		if (Math.abs(displayedSpeed - targetSpeed) > maxDiff) {
			// The step is proportional to the time since the last frame: 0.00294 per millisecond,
			// which is about 1/340. It is capped at 0.1, so any long gap (including the first
			// frame, when lastFrameTime is zero) closes at most 10% of the distance.
			float t = 0.0029411764705f  * (float) (System.currentTimeMillis() - lastFrameTime);
			// lastFrameTime only advances while the needle is moving. After a still period, the
			// next step is therefore capped at 0.1.
			lastFrameTime = System.currentTimeMillis();
			if (t > maxDiff) {
				t = maxDiff;
			}
			displayedSpeed = displayedSpeed + ((targetSpeed - displayedSpeed) * t);
			
			// Calling invalidate from inside onDraw keeps the needle redrawing until it is within
			// 0.1 of the target.
			invalidate();
		}
	}

	/**
	 * Get the display mode, to decide what should be drawn
	 * 
	 * @return The display mode.
	 */
	public synchronized int getMode() {
		return mode;
	}
	
	/**
	 * Get the control that makes the odometer visible.
	 * 
	 * @return True if the odometer is drawn on the dial.
	 */
	public synchronized boolean getShowOdo() {
		return showOdo;
	}
	
	/**
	 * Get the control that makes the average trip speed visible.
	 * 
	 * @return True if the average trip speed is drawn on the dial.
	 */
	public synchronized boolean getShowTripAvSpeed() {
		return showTripAvSpeed;
	}
	
	/**
	 * Get the control that makes the maximum speed since the trip start visible.
	 * 
	 * @return True if the maximum speed since the trip start is drawn on the dial.
	 */
	public synchronized boolean getShowTripMaxSpeed() {
		return showTripMaxSpeed;
	}
	
	/**
	 * This method overrides the basic Android method and is used to start the update message cycle after this widget
	 * has just been added to the activity window (or restarted after it was hidden).
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		// The context must be an ActionBarActivity, or the cast will throw when the view is
		// attached. The connector is fetched here rather than in the constructor.
		controller = ((ActionBarActivity)this.context).getController();
		
		// A new Handler and updater are created on each attach; the delay of zero starts the cycle
		// straight away.
		handler = new Handler();
		ticker = new SpeedoUpdater(this);

		super.onAttachedToWindow();
		
		handler.postDelayed(ticker, 0);
	}
	
	/**
	 * This method overrides the basic Android method and is used to stop the update message cycle when this widget
	 * has just been removed from the activity window (or hidden).
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Only the pending callback is removed. If a refresh is already running it still
		// completes, and it calls postInvalidate.
		handler.removeCallbacks(ticker);
	}
	
	/**
	 * This method overrides the basic Android drawing method.
	 * 
	 * Calls must be made to the respective drawing methods in this global method.
	 * @param canvas The canvas with which the view will be drawn.
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	synchronized protected void onDraw(Canvas canvas) {
		// The 1000-unit dial space is fitted to the shorter side and centred. For example, in an
		// 800 by 600 view the scale is 0.6 and the dial is shifted 100 pixels to the right.
		float d = Math.min(getWidth(), getHeight());
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.translate((getWidth() - d) / 2, (getHeight() - d) / 2);
		canvas.scale(d / 1000, d / 1000);
		// This must come before any drawing, because the scale depends on useMiles, which the
		// service can change between frames.
		configureScale();
		
		drawRings(canvas);
		
		if (showOdo) {
			drawOdometer(canvas);
		}
		
		switch (mode) {
		case 0: {
			drawTicks(canvas);
			drawLabels(canvas);
			if (showTripAvSpeed) { 			
				drawAvgMarker(canvas);
			}
			if (showTripMaxSpeed) {
				drawMaxMarker(canvas);
			}
			drawNeedle(canvas);
			drawUnitLabel(canvas);
			break;
		}
		case 1:	{
			drawSpeedText(canvas);
			drawUnitLabel(canvas);
			break;
		}
		case 2: {
			drawTicks(canvas);
			drawLabels(canvas);
			if (showTripAvSpeed) { 			
				drawAvgMarker(canvas);
			}
			if (showTripMaxSpeed) {
				drawMaxMarker(canvas);
			}
			drawNeedle(canvas);
			drawSpeedText(canvas);

			drawUnitLabel(canvas);			
			break;
		}
		// An unknown mode draws only the rings and the odometer.
		default: break;
		}
		
		canvas.restore();
		
		// This step runs after the frame has been drawn, so its result appears on the next frame.
		animateSpeed();

	}
	
	/**
	 * This method overrides the basic Android method and is used to adjust to the size of the window
	 * occupied by this view.
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
	}
	
	
	/**
	 * Set the graphic display mode to that specified.
	 * 
	 * @param value The new graphic display mode to be used.
	 */
	public synchronized void setMode(int value) {
		mode = value;
		postInvalidate();
	}
	
	/**
	 * Switch the odometer visibility on or off.
	 * 
	 * @param value The new odometer visibility.
	 */
	public synchronized void setShowOdo(boolean value) {
		showOdo = value;
		postInvalidate();
	}
	
	/**
	 * Switch the trip average speed visibility on or off.
	 * 
	 * @param value The new trip average speed visibility.
	 */
	public synchronized void setShowTripAvSpeed(boolean value) {
		showTripAvSpeed = value;
		postInvalidate();
	}
	
	/**
	 * Switch the trip maximum speed visibility on or off.
	 * 
	 * @param value The new trip maximum speed visibility.
	 */
	public synchronized void setShowTripMaxSpeed(boolean value) {
		showTripMaxSpeed = value;
		postInvalidate();
	}
}
