/*
 * Lets the user pick an int on a seek bar whose positions map to values min + position × interval,
 * and keeps the chosen value persisted under the preference key. onSetInitialValue loads or seeds
 * the value, and onBindView wires each freshly inflated row to it. onProgressChanged writes each
 * accepted move back and refreshes the text through showValue. The setters only change fields that
 * onBindView reads, so their effect shows at the next bind.
 */
package com.dranotro.dashmatelib;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A whole number from min to max, in steps of the interval, picked with a seek bar and stored
 * as an int under the preference's key. The top value shows the max text when one is set.
 */
public class AlarmValuePreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private final int min, max;
	private int interval = 1;
	private String prefix = "", suffix = "", maxText;

	private int value;
	private TextView valueText, suffixText;

	public AlarmValuePreference(Context context, int min, int max) {
		super(context);
		this.min = min;
		this.max = max;
		// Starting at min means a restore with no stored int falls back to min.
		value = min;
		setLayoutResource(LayoutIds.alarm_value_preference);
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setMaxText(String maxText) {
		this.maxText = maxText;
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (restorePersistedValue) {
			value = getPersistedInt(value);
		} else {
			// The default must be an Integer, since a null here fails on unboxing.
			value = (Integer) defaultValue;
			persistInt(value);
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		((TextView) view.findViewById(ViewIds.seekBarPrefUnitsLeft)).setText(prefix);
		valueText = (TextView) view.findViewById(ViewIds.seekBarPrefValue);
		suffixText = (TextView) view.findViewById(ViewIds.seekBarPrefUnitsRight);
		showValue();

		SeekBar bar = (SeekBar) view.findViewById(ViewIds.seekBarPrefSeekBar);
		// The listener is detached while max and progress are set, so these programmatic changes
		// never reach onProgressChanged to persist or veto anything.
		bar.setOnSeekBarChangeListener(null);
		// Example: min 30, max 120 and interval 10 give positions 0 to 9.
		bar.setMax((max - min) / interval);
		// In that range the value 70 maps to position (70 - 30) / 10 = 4.
		bar.setProgress((value - min) / interval);
		bar.setOnSeekBarChangeListener(this);
	}

	private void showValue() {
		// Only the exact max swaps in maxText, and the suffix is blanked then so units don't trail
		// that text.
		boolean top = value == max && maxText != null;
		valueText.setText(top ? maxText : String.valueOf(value));
		suffixText.setText(top ? "" : suffix);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Position 4 with min 30 and interval 10 gives 30 + 40 = 70.
		int newValue = min + progress * interval;
		// Equal values return early, so the snap-back setProgress below re-enters here harmlessly
		// instead of persisting again.
		if (newValue == value) {
			return;
		}
		// A change listener returning false vetoes the move: the bar snaps back to the stored
		// value's position and nothing is persisted.
		if (!callChangeListener(newValue)) {
			bar.setProgress((value - min) / interval);
			return;
		}
		value = newValue;
		persistInt(value);
		showValue();
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
