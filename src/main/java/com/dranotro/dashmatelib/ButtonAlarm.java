/*
 * Draws a round button labelled ALM and runs up to five speed alarms read from shared preferences.
 * Once the view is attached, a Handler posts AlarmTickRunnable, first at the next whole second.
 * Each tick flips the blink flag, reads the tracker's speed and feeds checkAlarms, which steps
 * every alarm through its states and starts or stops the ringtone. Releasing a touch inside the
 * view while an alarm sounds acknowledges that alarm, and any alarm or units preference change
 * rebuilds all alarm states. The host context must be an ActionBarActivity, since it supplies the
 * service connector.
 */
package com.dranotro.dashmatelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ButtonAlarm extends View implements SharedPreferences.OnSharedPreferenceChangeListener {

	private Context context;
	private RectF outerRect, innerRect, buttonRect;
	Handler handler;
	Runnable tickRunnable;
	private Paint outerPaint, innerPaint, pressedPaint, idlePaint, textPaint,
			alarmPaint;

	private TrackServiceConnector controller;

	private AlarmState[] alarms;
	private Ringtone ringtone;
	/**
	 * Index of the alarm chosen to sound, or -1 when none is.
	 */
	private int activeAlarm;

	private boolean pressed, blinkOn;
	private SharedPreferences prefs;

	/**
	 * Checks the alarms in index order, so when several sound at once the highest index wins. An
	 * alarm keeps sounding while its condition holds, until it is acknowledged or its duration
	 * ends, and then waits in state 2 for the condition to clear. For example, a duration of 5
	 * started at 100000 ms sounds until 105000 ms. The ringtone restarts only when the winning
	 * index changes, and it stops when no alarm is sounding.
	 */
	private void checkAlarms(float speed) {

		int newAlarm = -1;

		for (int i = 0; i < 5; i++) {
			try {
				if (alarms[i].enabled) {

					boolean alarmState;

					if (alarms[i].above)
						alarmState = speed > alarms[i].threshold;
					else
						alarmState = speed < alarms[i].threshold;

					// state 0: idle, 1: sounding, 2: waiting for the speed condition to clear
					switch (alarms[i].state) {

					case 0:
						if (alarmState) {
							alarms[i].state = 1;
							alarms[i].startTime = System.currentTimeMillis();
							alarms[i].triggered = false;
							newAlarm = i;
						}
						break;
					case 1:
						if (alarmState) {
							if (!alarms[i].triggered
									&& (alarms[i].duration == 61 || System
											.currentTimeMillis() <= alarms[i].startTime
											+ alarms[i].duration * 1000))
								newAlarm = i;
							else
								alarms[i].state = 2;
						} else
							alarms[i].state = 0;
						break;
					case 2:
						if (!alarmState)
							alarms[i].state = 0;

						break;
					}

				}
			} catch (Exception ex) {
			}
		}

		if (newAlarm >= 0) {
			if (newAlarm != activeAlarm)
				playAlarm(alarms[newAlarm]);
		} else
			stopAlarm();

		activeAlarm = newAlarm;

	}

	public ButtonAlarm(Context context) {
		super(context);
		init(context, null);
	}

	public ButtonAlarm(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ButtonAlarm(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void drawButton(Canvas canvas) {

		canvas.drawOval(outerRect, outerPaint);
		canvas.drawOval(innerRect, innerPaint);

		// Pressed takes priority; otherwise an active alarm flashes between the alarm and idle
		// paints as blinkOn flips on each tick.
		Paint p = this.idlePaint;
		if (pressed)
			p = this.pressedPaint;
		else {

			if (activeAlarm >= 0)
				if (blinkOn)
					p = this.alarmPaint;
				else
					p = this.idlePaint;
			else
				p = this.idlePaint;
		}

		canvas.drawOval(buttonRect, p);

	}

	private void init(Context context, AttributeSet attrs) {

		this.context = context;
		initPaints();

	}

	/**
	 * Miles are chosen when the "Prefs_UnitsMiles" value contains "miles". Preference indices run
	 * 1 to 5, one above the array index, to match the keys AlarmPreferencesActivity writes. above
	 * is always set true, so every enabled alarm fires above its threshold, and a value that
	 * cannot be read disables only that alarm.
	 */
	private void loadAlarmSettings() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		boolean mph = prefs.getString("Prefs_UnitsMiles", "kilometres")
				.contains("miles");

		alarms = new AlarmState[5];

		String units = mph ? "MPH" : "KPH";

		for (int i = 0; i < alarms.length; i++) {

			alarms[i] = new AlarmState(this);

			try {

				alarms[i].enabled = prefs.getBoolean("Prefs_AlarmEnable"
						+ units + (i + 1), false);

				if (alarms[i].enabled) {

					alarms[i].above = true;
					alarms[i].ringtoneUri = prefs
							.getString("Prefs_AlarmRingtone" + units + (i + 1),
									"");
					alarms[i].threshold = prefs.getInt("Prefs_AlarmSpeed"
							+ units + (i + 1), 0);
					alarms[i].duration = prefs.getInt("Prefs_AlarmDuration"
							+ units + (i + 1), 0);
				}

			} catch (Exception ex) {

				alarms[i].enabled = false;
			}

		}

	}

	private void playAlarm(AlarmState a) {

		stopAlarm();

		if (a != null) {

			Uri alarmSound;

			// An empty URI, or one containing "default ringtone", falls back to the system default
			// alarm sound.
			if (!TextUtils.isEmpty(a.ringtoneUri)
					&& !a.ringtoneUri.contains("default ringtone"))
				alarmSound = Uri.parse(a.ringtoneUri);
			else
				alarmSound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_ALARM);

			ringtone = RingtoneManager.getRingtone(context, alarmSound);
			ringtone.play();
		}

	}

	private void stopAlarm() {

		// ringtone is null until the first alarm plays, and the catch covers that case.
		try {

			if (ringtone.isPlaying())
				ringtone.stop();
		} catch (Exception ex) {
		}

	}

	void initPaints() {

		// All drawing uses a 1000 by 1000 space that onDraw scales to the view. The inner ring is
		// inset 70 and the button face a further 5, so the face spans 75 to 925.
		outerRect = new RectF(0, 0, 1000, 1000);
		innerRect = new RectF(outerRect.left + 70, outerRect.top + 70,
				outerRect.right - 70, outerRect.bottom - 70);

		outerPaint = new Paint();
		outerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		outerPaint.setShader(new LinearGradient(400, 0, 600, 1000,
				Color.rgb(240, 245, 240), Color.rgb(48, 49, 48),
				Shader.TileMode.CLAMP));

		innerPaint = new Paint();
		innerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		innerPaint.setShader(new LinearGradient(600, 1000, 400, 0, Color.rgb(
				240, 245, 240), Color.rgb(48, 49, 48), Shader.TileMode.CLAMP));

		buttonRect = new RectF(innerRect.left + 5, innerRect.top + 5,
				innerRect.right - 5, innerRect.bottom - 5);

		alarmPaint = new Paint();
		alarmPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		alarmPaint.setShader(new LinearGradient(600, 0, 400, 750, Color.rgb(253,
				24, 19), Color.rgb(254, 96, 78), Shader.TileMode.CLAMP));

		pressedPaint = new Paint();
		pressedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		pressedPaint.setColor(0xff2d84a5);

		idlePaint = new Paint();
		idlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		idlePaint.setShader(new LinearGradient(600, 0, 400, 750, Color.rgb(163,
				209, 68), Color.rgb(183, 217, 99), Shader.TileMode.CLAMP));

		textPaint = new Paint();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(350);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(Typeface.SANS_SERIF);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);

	}

	@Override
	protected void onAttachedToWindow() {

		// Throws ClassCastException if the view is hosted by any other kind of context.
		controller = ((ActionBarActivity) context).getController();
		activeAlarm = -1;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.registerOnSharedPreferenceChangeListener(this);
		loadAlarmSettings();

		handler = new Handler();
		tickRunnable = new AlarmTickRunnable(this);
		super.onAttachedToWindow();
		// Rounds uptime down to a whole second and adds one; for example, 12345 ms schedules the
		// first tick at 13000 ms.
		handler.postAtTime(tickRunnable, SystemClock.uptimeMillis() / 1000
				* 1000 + 1000);

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		handler.removeCallbacks(tickRunnable);
		prefs.unregisterOnSharedPreferenceChangeListener(this);

		stopAlarm();

	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		// Scales the 1000-unit drawing to the smaller side and centres it; a 600 by 400 view gives
		// a shift of (100, 0) and a scale of 0.4.
		float canvasWidth = Math.min(this.getWidth(), this.getHeight());

		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.translate((this.getWidth() - canvasWidth) / 2,
				(this.getHeight() - canvasWidth) / 2);
		canvas.scale(canvasWidth / 1000, canvasWidth / 1000);

		drawButton(canvas);

		// Moves the baseline by half the sum of ascent and descent, which centres the text
		// vertically on 500.
		float textMidline = 500 - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText("ALM", 500, textMidline, textPaint);
		canvas.restore();

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {

		// Rebuilding replaces every AlarmState, and resetting activeAlarm means the next alarm
		// found is played afresh.
		if (key.contains("Prefs_Alarm") || key.contains("Prefs_UnitsMiles")) {
			stopAlarm();
			loadAlarmSettings();
			activeAlarm = -1;
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

	final void tick() {

		blinkOn = !blinkOn;
		// Speed stays 0 when the service is unbound, GPS is off or the read fails, and 0 never
		// exceeds a threshold of 0 or more.
		float speed = 0;
		try {
			if (controller.bound) {

				if (controller.service.tracker.gps.isGpsEnabled()) {
					speed = controller.service.tracker.getSpeed();
				}
			}
		} catch (Exception ex) {
		}

		checkAlarms(speed);

		postInvalidate();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			pressed = true;
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			// Only a release inside the view bounds acknowledges the alarm; setting triggered
			// makes the next checkAlarms move it to state 2.
			if (activeAlarm >= 0 && event.getX() >= 0 && event.getX() < getWidth()
					&& event.getY() >= 0 && event.getY() < getHeight()) {
				alarms[activeAlarm].triggered = true;
				stopAlarm();
			}

			postInvalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			postInvalidate();
			break;

		}

		// Returning true for ACTION_DOWN is what lets the view receive the later UP and CANCEL
		// events.
		return true;

	}

}
