/*
 * Stand-in for Google's ad banner view, whose ad service these machines lack: a plain
 * placeholder that shows "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
	}

	public void loadAd(AdRequest request) {
	}
}
