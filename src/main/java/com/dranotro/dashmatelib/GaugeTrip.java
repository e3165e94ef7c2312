package com.dranotro.dashmatelib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rectangular area onto which colourful text is drawn describing characteristics of the trip.
 */
public class GaugeTrip extends View {
		
	/**
	 * The connector is obtained from the activity when the view is attached; it is null until
	 * then.
	 */
	private TrackServiceConnector controller;

	private Context context;
	
	/**
	 * Local copies of the service readings, updated by refreshFromService and drawn by onDraw.
	 */
	private float avgSpeed;
	private float tripDistance;
	private int tripSeconds;
	
	/**
	 * Flag set when speeds and distances are shown in miles.
	 */
	private boolean useMiles;
	
	/**
	 * The handler and the TripUpdater are recreated each time the view is attached, and the
	 * callback is removed when it is detached.
	 */
	Handler handler;
	Runnable ticker;
	
	/** 
	 * Constructor.
	 * 
	 * @see android.view.View#View(android.content.Context)
	 */
	public GaugeTrip(Context context) {
		super(context);
		initFromAttributes(context, null);
	}
	
	/** 
	 * Constructor.
	 * 
	 * @see android.view.View#View(android.content.Context, android.util.AttributeSet)
	 */
	public GaugeTrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(context, attrs);
	}
	
	/** 
	 * Constructor.
	 * 
	 * @see android.view.View#View(android.content.Context, android.util.AttributeSet, int)
	 */
	public GaugeTrip(Context context, AttributeSet attrs, int defStyle) {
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
		
		this.context = context;
		
		// Fill the objects with colour.
		createPaints();
	}
	
	private RectF outerRect;
	private RectF middleRect;
	
	private Paint outerRingPaint;
	private Paint middleRingPaint;
	
	private RectF innerRect;
	
	private Paint innerRingPaint;	

    private Paint dividerPaint;

	private Paint valuePaint;
	private Paint labelPaint;
		
	/**
	 * Draws a set of concentric rings in which text is drawn.
	 * 
	 * @param canvas The canvas to be drawn onto.
	 */
	private void drawRings(Canvas canvas) {
	
		canvas.drawOval(outerRect, outerRingPaint);
		
		canvas.drawOval(middleRect, middleRingPaint);
		
		canvas.drawOval(innerRect, innerRingPaint);
	}
	
	/**
	 * The Runnable calls this method to read the settings from the service and store a local copy for use
	 * when drawing the view.
	 */
	final void refreshFromService() {
		try {
			
			// If the service is not bound, the old values are kept and the view is still
			// invalidated.
			if (controller.bound) {
				avgSpeed = controller.service.tracker.getAverageSpeed();
				tripDistance = controller.service.tracker.getTripDistance();
				tripSeconds = controller.service.tracker.getTripTimeSeconds();
				useMiles = controller.service.tracker.isUseMiles();
			}
		}
		catch (Exception e) {
			
		}
		
		// Request a view update.
		postInvalidate();
	}	

	/**
	 * Formats a count of seconds as hours, minutes and seconds. For example, 3725 becomes
	 * "01:02:05". Hours are not wrapped at 24, and a negative input gives negative fields.
	 */
	String formatTime(int sec) {
		int h,m,s; 
		h = sec / 3600;
		m = (sec % 3600) / 60;
		s = sec % 60;

		return String.format("%02d:%02d:%02d", h, m, s);
	}
	
	/**
	 * Creates objects used to fill the view with colour.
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
		
        valuePaint = new Paint();
        valuePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(175);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextAlign(Align.CENTER);
		valuePaint.setTypeface(Typeface.SANS_SERIF);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        
        labelPaint = new Paint();
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(100);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Align.CENTER);
		labelPaint.setTypeface(Typeface.SANS_SERIF);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        
        dividerPaint = new Paint();
        dividerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.BLACK);
        dividerPaint.setStrokeWidth(10);
	}
	
	/**
	 * This method overrides the basic Android method and is used to start the update message cycle after this widget
	 * has just been added to the activity window (or restarted after it was hidden).
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		// This cast requires the view to be hosted in an ActionBarActivity.
		controller = ((ActionBarActivity)this.context).getController();
		
		handler = new Handler();
		ticker = new TripUpdater(this);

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
		
		handler.removeCallbacks(ticker);
	}
	
	/**
	 * This method draws the trip view onto the canvas.
	 * @param canvas The canvas to draw onto.
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	synchronized protected void onDraw(Canvas canvas) {
		// As in the speedometer, the 1000 by 1000 layout is fitted to the shorter side and
		// centred.
		float d = Math.min(getWidth(), getHeight());
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.translate((getWidth() - d) / 2, (getHeight() - d) / 2);
		canvas.scale(d / 1000, d / 1000);
		
		drawRings(canvas);

		if (useMiles) {
			canvas.drawText("miles", 500, 170, labelPaint);
		}
		else { 
			canvas.drawText("km", 500, 170, labelPaint);
		}
		// The distance is zero-padded to six characters with one decimal place. For example, 12.34
		// is shown as "0012.3". Larger values simply widen the text.
		canvas.drawText(String.format("%06.1f",tripDistance), 500, 330, valuePaint);
		
		canvas.drawLine(100, 350, 900, 350, dividerPaint);

		canvas.drawText("h:m:s", 500, 450, labelPaint);
		canvas.drawText(formatTime(tripSeconds), 500, 610, valuePaint);
		
		canvas.drawLine(100, 640, 900, 640, dividerPaint);
		
		if (useMiles) {
			canvas.drawText("Ave. mph", 500, 740, labelPaint);
		}
		else { 
			canvas.drawText("Ave. km/h", 500, 740, labelPaint);
		}
		// The average speed is padded to five characters, so 7.25 is shown as "007.3" (rounded to
		// one decimal place).
		canvas.drawText(String.format("%05.1f",avgSpeed), 500, 890, valuePaint);
		
		canvas.restore();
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
}
