/*
 * Int constants naming views, used with findViewById: SpeedoSettingsFragment reads gSpeedo and the
 * speedometer settings ids, and TripSettingsFragment reads the trip reset row. Each is a
 * compile-time constant, so Java copies its value into every class that uses it, and a changed
 * value takes effect only once those classes are recompiled. Each value must match the id of the
 * view in the inflated layout; otherwise findViewById returns null and the calls made on the
 * result fail. All values are distinct, so no two names can select the same view.
 */
package com.dranotro.dashmatelib;

public final class ViewIds {
	/**
	 * Cast to GaugeSpeedo in SpeedoSettingsFragment.onCreateView, so the view carrying this id
	 * must be one.
	 */
	public static final int gSpeedo = 2131230770;
	public static final int tvListRowItem = 2131230772;
	public static final int lvMainContextDialogList = 2131230773;
	public static final int seekBarPrefUnitsRight = 2131230774;
	public static final int seekBarPrefValue = 2131230775;
	public static final int seekBarPrefUnitsLeft = 2131230776;
	public static final int ivSeekBarPrefPlus = 2131230777;
	public static final int seekBarPrefBarContainer = 2131230778;
	public static final int ivSeekBarPrefMinus = 2131230779;
	public static final int seekBarPrefSeekBar = 2131230780;
	/**
	 * Settings rows come in groups: an rl-prefixed id, which the settings code gives a click
	 * listener, then tv-prefixed ids and one iv- or cb-prefixed id.
	 */
	public static final int rlSettingsCompassSource = 2131230781;
	public static final int tvSettingsCompassSourceTitle = 2131230782;
	public static final int tvSettingsCompassSourceSummary = 2131230783;
	public static final int ivSettingsCompassSource = 2131230784;
	/**
	 * Row that opens the display type list through DisplayTypeClickListener.
	 */
	public static final int rlSettingsDisplayType = 2131230785;
	public static final int tvSettingsDisplayTypeTitle = 2131230786;
	public static final int tvSettingsDisplayTypeSummary = 2131230787;
	public static final int ivSettingsDisplayType = 2131230788;
	/**
	 * Each cb-prefixed id in these groups is cast to CheckBox in showSettings, and its row toggles
	 * it through the matching Show click listener; the checkbox states are saved only on OK.
	 */
	public static final int rlSettingsSpeedoShowTripMaxSpeed = 2131230789;
	public static final int tvSettingsSpeedoShowTripMaxSpeedTitle = 2131230790;
	public static final int tvSettingsSpeedoShowTripMaxSpeedSummary = 2131230791;
	public static final int cbSettingsSpeedoShowTripMaxSpeed = 2131230792;
	public static final int rlSettingsSpeedoShowTripAvSpeed = 2131230793;
	public static final int tvSettingsSpeedoShowTripAvSpeedTitle = 2131230794;
	public static final int tvSettingsSpeedoShowTripAvSpeedSummary = 2131230795;
	public static final int cbSettingsSpeedoShowTripAvSpeed = 2131230796;
	public static final int rlSettingsSpeedoShowOdo = 2131230797;
	public static final int tvSettingsSpeedoShowOdoTitle = 2131230798;
	public static final int cbSettingsSpeedoShowOdoSummary = 2131230799;
	public static final int cbSettingsSpeedoShowOdo = 2131230800;
	/**
	 * Tapping this row opens the odometer reset confirmation.
	 */
	public static final int rlSettingsSpeedoResetOdo = 2131230801;
	public static final int tvSettingsSpeedoResetOdoTitle = 2131230802;
	public static final int tvSettingsSpeedoResetOdoSummary = 2131230803;
	public static final int ivSettingsSpeedoResetOdoSummary = 2131230804;
	/**
	 * Row that opens the trip reset confirmation from the speedometer settings.
	 */
	public static final int rlSettingsSpeedoResetTrip = 2131230805;
	public static final int tvSettingsSpeedoResetTripTitle = 2131230806;
	public static final int tvSettingsSpeedoResetTripSummary = 2131230807;
	public static final int ivSettingsSpeedoResetTrip = 2131230808;
	/**
	 * Looked up by TripSettingsFragment in the settings_trip layout, not in the speedometer
	 * settings layout.
	 */
	public static final int rlSettingsTripResetTrip = 2131230809;
	public static final int tvSettingsTripResetTripTitle = 2131230810;
	public static final int tvSettingsTripResetTripSummary = 2131230811;
	public static final int ivSettingsTripResetTrip = 2131230812;
	public static final int action_settings = 2131230813;
	public static final int menu_upgrade = 2131230814;
	public static final int action_about = 2131230815;
	public static final int match_parent = 2131230736;
	public static final int wrap_content = 2131230737;
	public static final int book_now = 2131230738;
	public static final int buy_now = 2131230739;
	public static final int buy_with = 2131230740;
	public static final int buy_with_google = 2131230741;
	public static final int donate_with = 2131230742;
	public static final int donate_with_google = 2131230743;
	public static final int logo_only = 2131230744;
	public static final int classic = 2131230745;
	public static final int google_wallet_classic = 2131230746;
	public static final int google_wallet_grayscale = 2131230747;
	public static final int google_wallet_monochrome = 2131230748;
	public static final int grayscale = 2131230749;
	public static final int monochrome = 2131230750;
	public static final int slide = 2131230751;
	public static final int about_image = 2131230752;
	public static final int about_version_text = 2131230753;
	public static final int scrollView1 = 2131230754;
	public static final int about_text = 2131230755;
	public static final int dialogButtonOK = 2131230756;
	public static final int gClock = 2131230757;
	public static final int gCompass = 2131230758;
	public static final int rlMain = 2131230759;
	public static final int flMain = 2131230760;
	public static final int flLeft = 2131230761;
	public static final int flRight = 2131230762;
	public static final int btButtonGPS = 2131230763;
	public static final int btButtonLogging = 2131230764;
	public static final int btButtonAlarm = 2131230765;
	public static final int ivSettings = 2131230766;
	public static final int ivUpdateAdd = 2131230767;
	public static final int adView = 2131230768;
	public static final int gRace = 2131230769;
	public static final int gTrip = 2131230771;
	public static final int buyButton = 2131230734;
	public static final int selectionDetails = 2131230735;
	public static final int holo_dark = 2131230728;
	public static final int holo_light = 2131230729;
	public static final int production = 2131230730;
	public static final int sandbox = 2131230731;
	public static final int strict_sandbox = 2131230732;
	public static final int test = 2131230733;
	public static final int cast_notification_id = 2131230720;
	public static final int adjust_height = 2131230721;
	public static final int adjust_width = 2131230722;
	public static final int none = 2131230723;
	public static final int hybrid = 2131230724;
	public static final int normal = 2131230725;
	public static final int satellite = 2131230726;
	public static final int terrain = 2131230727;

	/**
	 * Every member is static, so an instance holds no state.
	 */
	public ViewIds(){

	}
}
