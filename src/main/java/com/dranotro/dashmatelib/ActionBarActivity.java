/*
 * Hosts a dashboard of three frames, each given a dial fragment chosen from stored preferences,
 * plus GPS and logging buttons that mirror a tracking service reached through
 * TrackServiceConnector. onCreate reads the full-screen preference and the launch extras, picks
 * the layout with an ad banner or the plain layout, binds the connector and wires the listeners;
 * onDestroy unbinds it. onResume starts a one-second Timer task and refreshes location state, and
 * onPause cancels that timer and pauses the tracker, so the two must stay paired. Dial menus rely
 * on fragmentTag and pendingFrameId, which openDialMenu sets before the context-menu callbacks
 * read them.
 */
package com.dranotro.dashmatelib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;

public class ActionBarActivity extends FragmentActivity {

	Context appContext;
	/**
	 * updateLocationState, onPause and the GPS permission branch check its bound flag before
	 * touching service, inside try blocks that discard failures.
	 */
	TrackServiceConnector controller;

	/**
	 * Request codes compared in onRequestPermissionsResult; a result with any other code falls
	 * through the switch and is ignored.
	 */
	final int gpsPermissionRequestCode = 120;
	final int loggingPermissionRequestCode = 123;

	/**
	 * Adds a new fragment to the frame under the tag that onContextItemSelected later looks up.
	 * Types 0 to 4 add SpeedoSettingsFragment, CompassFragment, TripSettingsFragment,
	 * ClockFragment and RaceFragment; any other value adds nothing and leaves the frame empty.
	 */
	private void addDialFragment(int frameId, int dialType, String tag) {
		switch (dialType) {
		case 0:
			getSupportFragmentManager()
					.beginTransaction()
					.add(frameId, new SpeedoSettingsFragment(), tag)
					.commit();
			break;
		case 1:
			getSupportFragmentManager()
					.beginTransaction()
					.add(frameId, new CompassFragment(), tag)
					.commit();
			break;
		case 2:
			getSupportFragmentManager()
					.beginTransaction()
					.add(frameId, new TripSettingsFragment(), tag)
					.commit();
			break;
		case 3:
			getSupportFragmentManager()
					.beginTransaction()
					.add(frameId, new ClockFragment(), tag)
					.commit();
			break;
		case 4:
			getSupportFragmentManager()
					.beginTransaction()
					.add(frameId, new RaceFragment(), tag)
					.commit();
			break;
		}
	}

	/**
	 * Created in onResume and cancelled in onPause, so it is null until the first onResume.
	 */
	private Timer timer;

	// various-buttons
	private FrameLayout mainFrame, leftFrame, rightFrame;
	ButtonGPS gpsButton;
	ButtonLogging loggingButton;

	private View.OnTouchListener dialTouchListener;
	private View contentView;

	/**
	 * Stores which dial and frame the menu is for, so the context-menu callbacks can read them.
	 * The content view is registered only around openContextMenu, which means a long press on it
	 * does not open the menu on its own. Any failure is ignored.
	 */
	final void openDialMenu(int frameId, String tag) {
		fragmentTag = tag;
		pendingFrameId = frameId;
		try {
			registerForContextMenu(contentView);
			openContextMenu(contentView);
			unregisterForContextMenu(contentView);
		} catch (Exception ex) {
		}
	}

	/**
	 * Starts as "None", which matches no fragment, so menu actions before any dial is chosen end
	 * in the swallowed exception.
	 */
	String fragmentTag;
	int pendingFrameId;

	/**
	 * Tests whether (x1, y1) is strictly inside the circle of radius r centred on (x2, y2),
	 * comparing squared distances. For example, (3, 4) against (0, 0) with r 5 gives 25 < 25,
	 * which is false, so points on the rim count as outside.
	 */
	final boolean isWithinCircle(float x1, float y1, float x2, float y2,
			float r) {

		return Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2) < Math.pow(r, 2);

	}

	private ImageView settingsIcon;

	SharedPreferences prefs;

	/**
	 * Shows two items unless upgradeAvailable is set and isPro is not. In that case an upgrade
	 * item sits between Settings and About, and SettingsDialogListener handles the choice in place
	 * of ConfirmDialogListener.
	 */
	final void showMainMenu() {

		AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
		aDialog.setTitle("Main Menu");
		if (isPro)
			aDialog.setItems(new CharSequence[] { "Settings", "About" },
					new ConfirmDialogListener(this));
		else if (upgradeAvailable)
			aDialog.setItems(new CharSequence[] { "Settings",
					"Upgrade To Pro", "About" }, new SettingsDialogListener(
					this));
		else
			aDialog.setItems(new CharSequence[] { "Settings", "About" },
					new ConfirmDialogListener(this));
		aDialog.show();

	}

	final void openSettings() {
		Intent intent = new Intent();
		intent.setClass(this, PreferencesActivity.class);
		startActivity(intent);
	}

	final void showAboutDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(LayoutIds.about_dialog);
		dialog.setTitle("About " + (isPro ? "DashMate" : "DashMate Lite"));

		// This fallback is shown when the package lookup throws NameNotFoundException.
		String version = "1.0x";
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = pinfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		TextView text = (TextView) dialog.findViewById(ViewIds.about_version_text);
		text.setText((isPro ? "DashMate" : "DashMate Lite") + " Version "
				+ version);
		text = (TextView) dialog.findViewById(ViewIds.about_text);
		// The line about removing ads is added only when isPro is false.
		text.setText("DashMate is an enhanced GPS speedometer that provides the following:"
				+ "\n" + "\n4 interchangeable dials"

				+ "\n"
				+ "* Speedometer with analogue, digital, or hybrid display."
				+ "\n"
				+ "* Trip computer that shows trip distance, trip time, and average trip speed."
				+ "\n"
				+ "* Compass"
				+ "\n"
				+ "* Analogue clock"

				+ "\n" + "\n" + "Several customisable speed alarms."
				+ "\n"

				+ "\n" + "Units in kilometres or miles." + "\n"

				+ "\n"
				+ "A journey logger stored in GPX format (compatible with Google Earth)."
				+ "\n"
				+ (isPro ? ""
						: "\n" + "Upgrade to the pro version to remove the ads."
								+ "\n")

				+ "\n" + "More features in development..."

				+ "\n"

				+ "\n"
				+ "If you have any feedback or questions please contact us at feedback@mail.example");

		Button dialogButton = (Button) dialog
				.findViewById(ViewIds.dialogButtonOK);
		dialogButton.setOnClickListener(new DialogDismissListener(this, dialog));

		dialog.show();

	}

	/**
	 * isPro and upgradeAvailable come from the launch extras "pv" and "ua"; fullScreen keeps the
	 * preference value read in onCreate so that onResume can detect a change.
	 */
	private boolean fullScreen, isPro, upgradeAvailable;
	private AdView adView;

	public TrackServiceConnector getController() {
		return controller;
	}

	/**
	 * The first block keeps the screen on only while the service reports GPS enabled. The second
	 * sets the GPS button state, and when GPS is off it switches any active logging off and resets
	 * the logging button to 0. Each block swallows its own exceptions, such as when the service is
	 * not connected yet.
	 */
	public void updateLocationState() {

		try {

			if (controller.bound) {
				if (controller.service.tracker.gps.isGpsEnabled())
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				else
				
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} catch (Exception ex) {
		}

		try {
			if (controller.bound) {
				if (controller.service.tracker.gps.isGpsEnabled()) {

					Location location = controller.service.tracker.gps.getLocation();
					// A fix with accuracy 30 m gives state 2; accuracy 75, no accuracy or no
					// location at all gives state 1.
					if (location != null && location.hasAccuracy()
							&& (location.getAccuracy() < 50))
						gpsButton.setState(2);
					else
						gpsButton.setState(1);

				} else {

					if (controller.service.tracker.isLogging()) {

						controller.service.tracker.setLogging(false);
						loggingButton.setState(0);
					}
				}
			}
		} catch (Exception ex) {
		}

	}

	// menu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Dial Menu");

		// Item ids 0 and 1 are the cases switched on in onContextItemSelected.
		menu.add(0, 0, 0, "Settings");
		menu.add(0, 1, 0, "Change Dial");

	}

	/**
	 * Acts on the fragment found by fragmentTag. Id 0 asks it, as a ValueSource, to show its
	 * settings. Id 1 opens a chooser of four names, preselected with its dial type, or with 0 when
	 * the lookup fails. Returns false in every case.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 0:

			try {
				((ValueSource) getSupportFragmentManager().findFragmentByTag(fragmentTag)).showSettings();
			} catch (Exception ex) {
			}

			break;

		case 1:

			String[] dials = { "Speedometer", "Compass", "Trip", "Clock" };
			int currentSelection = 0;
			try {
				currentSelection = ((ValueSource) getSupportFragmentManager().findFragmentByTag(
						fragmentTag)).getDialType();
			} catch (Exception ex) {
			}

			AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
			aDialog.setTitle("Choose Dial");
			aDialog.setSingleChoiceItems(dials, currentSelection,
					new MainMenuClickListener(this));
			aDialog.show();

			break;

		}

		return false;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which runs further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		fullScreen = prefs.getBoolean("Prefs_FullScreen", false);

		if (fullScreen) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		// With no extras, getExtras returns null and the caught exception leaves both flags false,
		// which selects the layout with the ad banner.
		try {
			Bundle extras = getIntent().getExtras();
			isPro = extras.getBoolean("pv", false);
			upgradeAvailable = extras.getBoolean("ua", false);
		} catch (Exception ex) {
		}

		if (!isPro) {
			setContentView(LayoutIds.activity_main_lite);
			adView = (AdView) findViewById(ViewIds.adView);
			adView.loadAd(new AdRequest.Builder().build());
			if (upgradeAvailable) {
				ImageView upgradeUpButton = (ImageView) findViewById(ViewIds.ivUpdateAdd);
				upgradeUpButton
						.setOnClickListener(new CloseActivityListener(this));
			}

		} else {
			setContentView(LayoutIds.activity_main);
		}

		gpsButton = (ButtonGPS) findViewById(ViewIds.btButtonGPS);
		gpsButton.setOnClickListener(new GpsButtonClickListener(this));

		loggingButton = (ButtonLogging) findViewById(ViewIds.btButtonLogging);
		loggingButton.setOnClickListener(new LoggingButtonClickListener(this));

		appContext = this;
		controller = new TrackServiceConnector(this);
		controller.bind();

		fragmentTag = "None";
		// context menu stuff
		contentView = ((ViewGroup) this.findViewById(android.R.id.content))
				.getChildAt(0);
		// contentView is the first child of the content root and is the view openDialMenu attaches
		// its menu to. A bitmap background is mutated before tiling, so the change stays on this
		// drawable and not on state shared with other users of the resource.
		if (contentView != null) {
			Drawable bg = contentView.getBackground();
			if (bg != null && (bg instanceof BitmapDrawable)) {
				BitmapDrawable bd = (BitmapDrawable) bg;
				bd.mutate();
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
		}

		// Runs only on a fresh start, because after recreation the fragment manager restores the
		// dials itself and adding them again would stack duplicates. Unset preferences default to
		// types 0, 1 and 2 for the main, left and right frames.
		if (savedInstanceState == null) {
			int dialType = prefs.getInt("MainAct_DialMain", 0);
			addDialFragment(ViewIds.flMain, dialType, "Main");
			dialType = prefs.getInt("MainAct_DialLeft", 1);
			addDialFragment(ViewIds.flLeft, dialType, "Left");
			dialType = prefs.getInt("MainAct_DialRight", 2);
			addDialFragment(ViewIds.flRight, dialType, "Right");
		}

		// One touch listener serves all three frames, while each frame gets its own click
		// listener.
		dialTouchListener = new CircleTouchListener(this);

		mainFrame = (FrameLayout) findViewById(ViewIds.flMain);
		mainFrame.setOnTouchListener(dialTouchListener);
		mainFrame.setOnClickListener(new MainTabClickListener(this));

		leftFrame = (FrameLayout) findViewById(ViewIds.flLeft);
		leftFrame.setOnTouchListener(dialTouchListener);
		leftFrame.setOnClickListener(new LeftTabClickListener(this));

		rightFrame = (FrameLayout) findViewById(ViewIds.flRight);
		rightFrame.setOnTouchListener(dialTouchListener);
		rightFrame.setOnClickListener(new RightTabClickListener(this));

		settingsIcon = (ImageView) findViewById(ViewIds.ivSettings);
		settingsIcon.setOnClickListener(new ResetClickListener(this));

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		controller.unbind();

	}

	@Override
	public void onPause() {
		try {
			// Throws when timer is still null; the catch absorbs that.
			timer.cancel();
		} catch (Exception ex) {
		}

		try {
			if (controller.bound) {
				controller.service.tracker.pause();
			}
		} catch (Exception ex) {
		}

		super.onPause();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		switch (requestCode) {
		case (gpsPermissionRequestCode): {
			// An empty grantResults, as given for an interrupted request, is handled like a
			// denial.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				try {
					if (controller.bound) {
						controller.service.tracker.gps.startLocationUpdates();
						gpsButton.setState(1);
					}
				} catch (Exception ex) {
				}
			}

			return;
		}
		case (loggingPermissionRequestCode): {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				controller.service.tracker.setLogging(true);
				loggingButton.setState(2);
			}
			return;
		}

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		boolean newFS = prefs.getBoolean("Prefs_FullScreen", false);

		// Switching full screen needs a fresh window, so the activity restarts itself without
		// animation when the stored preference changed. The new one takes over the reply to the
		// launcher, so an upgrade request still reaches it.
		if (fullScreen != newFS) {

			Intent intent = getIntent();
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			finish();

			overridePendingTransition(0, 0);
			startActivity(intent);

		}

		// Runs UpdateTimerTask at once and then every 1000 ms on the timer's own thread until
		// onPause cancels it.
		timer = new Timer();
		timer.schedule(new UpdateTimerTask(this), 0, 1000);

		updateLocationState();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("main activity", "focus changed");
	}

}
