/*
 * Builds a settings screen with on/off switches for Wi-Fi, mobile data, NFC, Bluetooth, GPS and
 * automatic time, each shown with an icon, a label and a toggle tinted to match its state.
 * onCreateView binds the views and hides rows for hardware the device lacks. onResume reads live
 * states into the toggles, attaches the change listener, lets toggles be tapped only on a
 * configured device and registers a receiver for adapter and time-zone broadcasts; onPause undoes
 * the listener and the receiver. A user toggle goes through onCheckedChanged, which redraws the
 * row and then calls a platform adapter or runs a command task. Broadcasts come back through
 * ConnectivityReceiver to redraw the Wi-Fi, NFC and Bluetooth rows and the time-zone label.
 */
package com.cyvanor.fms.dashboard.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import butterknife.Action;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Setter;
import butterknife.ViewCollections;

import com.cyvanor.fms.R;
import com.cyvanor.fms.commands.AutoTimeZoneTask;
import com.cyvanor.fms.commands.Command;
import com.cyvanor.fms.commands.GpsTask;
import com.cyvanor.fms.commands.MobileDataTask;
import com.cyvanor.fms.commands.NfcTask;
import com.cyvanor.fms.dashboard.utils.ToolbarUtils;
import com.cyvanor.fms.helpers.DeviceConfiguration;
import com.cyvanor.fms.helpers.HardwareFeatures;
import com.cyvanor.fms.helpers.NetworkUtils;
import com.cyvanor.fms.util.SystemSettings;
import com.cyvanor.fms.helpers.TelephonyUtils;
import com.cyvanor.fms.services.provision.dispatching.activity.QrCodeActivity;

import common.auth.access.rules.AuthorizationRules;

import java.util.List;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
	private static final String TAG = "SettingsFragment";

	/**
	 * Created in onCreateView, registered in onResume and unregistered in onPause, so broadcasts
	 * reach it only while the fragment is resumed.
	 */
	private BroadcastReceiver receiver;
	/**
	 * One filter is kept for the fragment's life, and registerStateReceiver adds its actions to it
	 * again on each resume.
	 */
	private IntentFilter intentFilter = new IntentFilter();
	private WifiManager wifiManager;
	/**
	 * Set only when setupAdapters finds NFC hardware; otherwise the NFC row is hidden and the
	 * readers check that visibility or hasNfc before touching this field.
	 */
	private NfcAdapter nfcAdapter;
	/**
	 * Set only when setupAdapters finds Bluetooth hardware; otherwise the row is GONE, so
	 * refreshToggles skips it and its toggle cannot be reached.
	 */
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Written by updateWifiBlockedState and read by openWifiSettingsWhenBlocked to decide whether
	 * a tap on the Wi-Fi row does anything.
	 */
	private boolean wifiBlocked   = false;

	@BindView	(R.id.wifi_toggle_button)          ToggleButton    mWifiToggleButton;
	@BindView	(R.id.mobile_data_toggle_button)   ToggleButton    mMobileDataToggleButton;
	@BindView	(R.id.nfc_toggle_button)           ToggleButton    mNfcToggleButton;
	@BindView	(R.id.bluetooth_toggle_button)     ToggleButton    mBluetoothToggleButton;
	@BindView	(R.id.gps_toggle_button)           ToggleButton    mGpsToggleButton;
	@BindView	(R.id.auto_time_toggle_button)     ToggleButton    mAutoTimeToggleButton;
	@BindView	(R.id.wifi_icon)                   ImageView       mWifiImageView;
	@BindView	(R.id.mobile_data_icon)            ImageView       mMobileDataImageView;
	@BindView	(R.id.nfc_icon)                    ImageView       mNfcImageView;
	@BindView	(R.id.bluetooth_icon)              ImageView       mBluetoothImageView;
	@BindView	(R.id.gps_icon)                    ImageView       mGpsImageView;
	@BindView	(R.id.auto_time_icon)              ImageView       mAutoTimeImageView;
	@BindView	(R.id.settings_camera_icon)        ImageView       mCameraImageView;
	@BindView	(R.id.wifi_text_view)              TextView        mWifiTextView;
	@BindView	(R.id.mobile_data_text_view)       TextView        mMobileDataTextView;
	@BindView	(R.id.nfc_text_view)               TextView        mNfcTextView;
	@BindView	(R.id.bluetooth_text_view)         TextView        mBluetoothTextView;
	@BindView	(R.id.gps_text_view)               TextView        mGpsTextView;
	@BindView	(R.id.auto_time_text_view)         TextView        mAutoTimeTextView;
	@BindView	(R.id.time_zone_name_text_view)    TextView        mTimeZoneTextView;
	/**
	 * The same six toggles as the single fields above, in this order; onResume and onPause apply
	 * the actions and the clickable setter to all of them at once.
	 */
	@BindViews	({R.id.wifi_toggle_button,
				 R.id.mobile_data_toggle_button,
				 R.id.nfc_toggle_button,
				 R.id.bluetooth_toggle_button,
				 R.id.gps_toggle_button,
				 R.id.auto_time_toggle_button})    List<ToggleButton> mToggleButtons;
	/**
	 * setupAdapters sets the rows for missing hardware to GONE, and refreshToggles reads that
	 * visibility to skip them; the Wi-Fi row is never hidden.
	 */
	@BindView	(R.id.mobile_data_layout)      View                mMobileDataLayout;
	@BindView	(R.id.nfc_layout)              View                mNfcLayout;
	@BindView	(R.id.bluetooth_layout)        View                mBluetoothLayout;
	@BindView	(R.id.gps_layout)              View                mGpsLayout;
	@BindView	(R.id.wifi_layout)             RelativeLayout      mWifiRelativeLayout;

	/**
	 * The hosting activity, set in onCreateView; every resource and settings lookup here uses it,
	 * so these methods assume onCreateView has already run.
	 */
	private Context context;

	/**
	 * Makes this fragment the listener of each toggle; the index from ViewCollections is ignored.
	 */
	private final Action<ToggleButton> enableToggleAction =
			(ToggleButton toggle, int index) -> attachListener(toggle, index);

	/**
	 * Removing the listener in onPause means toggle changes made while paused send no commands.
	 */
	private final Action<ToggleButton> disableToggleAction =
			(ToggleButton toggle, int index) -> toggle.setOnCheckedChangeListener(null);

	/**
	 * Applies one boolean to every toggle; onResume passes whether the device is configured.
	 */
	private final Setter<View, Boolean> clickableSetter =
			(View view, Boolean clickable, int index) -> view.setClickable(clickable);

	private void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	private void attachListener(ToggleButton toggle, int index) {
		toggle.setOnCheckedChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Read once here and used for clickability below; updateWifiBlockedState reads it again on
		// its own.
		boolean mConfigured = DeviceConfiguration.isConfigured(context);

		updateCameraVisibility();

		// Must run before the listeners are attached at the next step: setChecked with a listener
		// in place would fire onCheckedChanged and send enable or disable commands for the very
		// states just read.
		refreshToggles();

		updateTimeZoneText();

		ViewCollections.run(mToggleButtons, enableToggleAction);
		// On an unconfigured device the toggles still show the live state but cannot be tapped.
		ViewCollections.set(mToggleButtons, clickableSetter, mConfigured);
		registerStateReceiver();
		// The blocked highlight is worked out only here on resume; later broadcasts redraw the
		// rows but do not recompute it.
		updateWifiBlockedState();
	}

	private void registerStateReceiver() {
		// Network-state actions are received too, but handleStateChange has no case for them and
		// ignores them.
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// Paired with unregisterReceiver in onPause. Every registration here must be matched there.
		requireActivity().registerReceiver(receiver, intentFilter);
	}

	private void updateCameraVisibility() {
		int visibility = View.GONE;
		// Checked again on every resume, so a change in permission shows up the next time the
		// screen returns.
		if (AuthorizationRules.isAuthorized(context, "provision_qr")) {
			visibility = View.VISIBLE;
		}
		mCameraImageView.setVisibility(visibility);
	}

	/**
	 * Rows hidden by setupAdapters are skipped, which also keeps the null nfcAdapter or
	 * bluetoothAdapter from being read. Wi-Fi and auto-time are always read.
	 */
	private void refreshToggles() {
		boolean wifiEnabled = wifiManager.isWifiEnabled();
		mWifiToggleButton.setChecked(wifiEnabled);
		// userInteraction false means an enabled Wi-Fi shows green with its toggle enabled, not
		// the in-progress grey.
		updateWifiView(wifiEnabled, false);

		if (mMobileDataLayout.getVisibility() == View.VISIBLE) {
			boolean mobileDataEnabled = NetworkUtils.isMobileDataEnabled(context);
			mMobileDataToggleButton.setChecked(mobileDataEnabled);
			updateMobileDataView(mobileDataEnabled);
		}

		if (mNfcLayout.getVisibility() == View.VISIBLE) {
			boolean nfcEnabled = nfcAdapter.isEnabled();
			mNfcToggleButton.setChecked(nfcEnabled);
			updateNfcView(nfcEnabled, false);
		}

		if (mBluetoothLayout.getVisibility() == View.VISIBLE) {
			boolean bluetoothEnabled = bluetoothAdapter.isEnabled();
			mBluetoothToggleButton.setChecked(bluetoothEnabled);
			updateBluetoothView(bluetoothEnabled, false);
		}

		if (mGpsLayout.getVisibility() == View.VISIBLE) {
			boolean gpsEnabled = SystemSettings.isGpsEnabled(context);
			mGpsToggleButton.setChecked(gpsEnabled);
			updateGpsView(gpsEnabled);
		}

		boolean autoTimeEnabled = SystemSettings.isAutoTimeEnabled(context);
		mAutoTimeToggleButton.setChecked(autoTimeEnabled);
		updateAutoTimeView(autoTimeEnabled);
	}

	private void updateTimeZoneText() {
		mTimeZoneTextView.setText(SystemSettings.getTimeZoneName());
	}

	/**
	 * Actions with no case here reach default and change nothing.
	 */
	private void handleStateChange(Intent intent) {
		switch (intent.getAction()) {
			case WifiManager.WIFI_STATE_CHANGED_ACTION:
				// The WIFI_STATE_UNKNOWN fallback matches no case in handleWifiState, so an intent
				// without the extra leaves the row as it is.
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
				handleWifiState(wifiState);
				break;
			case NfcAdapter.ACTION_ADAPTER_STATE_CHANGED:
				// A missing extra is read as STATE_OFF, so the row turns grey.
				int nfcState = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
				handleNfcState(nfcState);
				break;
			case BluetoothAdapter.ACTION_STATE_CHANGED:
				// A missing extra is read as STATE_OFF, so the row turns grey.
				int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
				handleBluetoothState(bluetoothState);
				break;
			case Intent.ACTION_TIMEZONE_CHANGED:
				updateTimeZoneText();
				break;

			default:
				break;
		}
	}

	public void updateBluetoothView(boolean mBluetoothEnabled, boolean userInteraction) {
		updateToggleView(mBluetoothEnabled, userInteraction, mBluetoothTextView, mBluetoothImageView,
				mBluetoothToggleButton, R.drawable.ic_bt_green, R.drawable.ic_bt_grey);
	}

	public void updateWifiBackground(boolean mWifiDisabled) {

		// true starts an animated green frame around the Wi-Fi row; the cast below needs that
		// drawable resource to be an animation-list. false sets a transparent background.
		if(mWifiDisabled) {
			mWifiRelativeLayout.setBackgroundResource(R.drawable.animation_list_green_frame);
			AnimationDrawable frameAnimation = (AnimationDrawable) mWifiRelativeLayout.getBackground();
			frameAnimation.start();
		} else {
			mWifiRelativeLayout.setBackgroundResource(android.R.color.transparent);
		}
	}
	private void updateAutoTimeView(boolean mAutoTimeEnabled) {
		updateToggleView(mAutoTimeEnabled, false, mAutoTimeTextView, mAutoTimeImageView,
				mAutoTimeToggleButton, R.drawable.ic_auto_time_green, R.drawable.ic_auto_time_grey);
	}

	private void updateGpsView(boolean mGpsEnabled) {
		updateToggleView(mGpsEnabled, false, mGpsTextView, mGpsImageView,
				mGpsToggleButton, R.drawable.ic_gps_green, R.drawable.ic_gps_grey);
	}

	public void updateMobileDataView(boolean mMobileDataEnabled) {
		updateToggleView(mMobileDataEnabled, false, mMobileDataTextView, mMobileDataImageView,
				mMobileDataToggleButton, R.drawable.ic_data_green, R.drawable.ic_data_grey);
	}

	public void updateNfcView(boolean mNfcEnabled, boolean userInteraction) {
		updateToggleView(mNfcEnabled, userInteraction, mNfcTextView, mNfcImageView,
				mNfcToggleButton, R.drawable.ic_nfc_green, R.drawable.ic_nfc_grey);
	}

	/**
	 * There are three outcomes. On and settled gives a green icon, green text, a green toggle, and
	 * the toggle is enabled. On while a change is in progress gives grey with the inverted grey
	 * toggle, and the toggle disabled. Off gives grey, and the toggle enabled. For example, a tap
	 * to turn NFC on shows the in-progress grey with the toggle locked until the STATE_ON
	 * broadcast redraws it green.
	 */
	private void updateToggleView(boolean enabled, boolean userInteraction,
								 TextView textView, ImageView imageView,
								 ToggleButton toggleButton,
								 int greenIcon, int greyIcon) {
		int imageResource;
		if (enabled) {
			// Enable toggle only in case of back end interaction.
			toggleButton.setEnabled(!userInteraction);
			Resources resources = context.getResources();
			// The toggle stays locked in this state until a later call with userInteraction false,
			// normally from the broadcast for the finished state.
			if (userInteraction) {
				imageResource = greyIcon;
				imageView.setImageDrawable(resources.getDrawable(imageResource));
				textView.setTextColor(context.getResources().getColor(R.color.text_gray));
				toggleButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_toggle_inverted_grey));
			} else {
				imageResource = greenIcon;
				imageView.setImageDrawable(resources.getDrawable(imageResource));
				textView.setTextColor(context.getResources().getColor(R.color.cyvanor_green));
				toggleButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_toggle_green));
			}
		}
		else {
			// Off ignores userInteraction and always re-enables the toggle, so turning a switch
			// off never locks it.
			imageResource = greyIcon;
			toggleButton.setEnabled(true);
			imageView.setImageDrawable(context.getResources().getDrawable(imageResource));
			textView.setTextColor(context.getResources().getColor(R.color.text_gray));
			toggleButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_toggle_grey));
		}
	}

	private void handleWifiState(int wifiState) {
		// Transitional states pass userInteraction true. ENABLING gives the grey, locked toggle,
		// and ENABLED then turns it green and unlocks it. DISABLING and DISABLED both give an
		// unlocked grey toggle.
		switch (wifiState) {
			case WifiManager.WIFI_STATE_ENABLED:
				updateWifiView(true, false);
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				updateWifiView(false, false);
				break;
			case WifiManager.WIFI_STATE_ENABLING:
				updateWifiView(true, true);
				break;
			case WifiManager.WIFI_STATE_DISABLING:
				updateWifiView(false, true);
				break;
		}
	}

	public void updateWifiView(boolean mWifiEnabled, boolean userInteraction) {
		updateToggleView(mWifiEnabled, userInteraction, mWifiTextView, mWifiImageView,
				mWifiToggleButton, R.drawable.ic_wifi_green, R.drawable.ic_wifi_grey);
	}

	private void handleBluetoothState(int bluetoothState) {
		// Mapped the same way as Wi-Fi: TURNING_ON locks the toggle in grey, and STATE_ON unlocks
		// it in green.
		switch (bluetoothState) {
			case BluetoothAdapter.STATE_ON:
				updateBluetoothView(true, false);
				break;
			case BluetoothAdapter.STATE_OFF:
				updateBluetoothView(false, false);
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				updateBluetoothView(true, true);
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				updateBluetoothView(false, true);
				break;
		}
	}

	private void handleNfcState(int nfcState) {
		// Mapped the same way as Wi-Fi; any other value leaves the row unchanged.
		switch (nfcState) {
			case NfcAdapter.STATE_OFF:
				updateNfcView(false, false);
				break;
			case NfcAdapter.STATE_ON:
				updateNfcView(true, false);
				break;
			case NfcAdapter.STATE_TURNING_ON:
				updateNfcView(true, true);
				break;
			case NfcAdapter.STATE_TURNING_OFF:
				updateNfcView(false, true);
		}
	}

	/**
	 * Must run after ButterKnife.bind, because it hides bound rows, and before any onResume reads
	 * those rows' visibility.
	 */
	private void setupAdapters() {
		if (HardwareFeatures.hasNfc(context)) {
			nfcAdapter = NfcAdapter.getDefaultAdapter(context);
		}
		else {
			hideView(mNfcLayout);
		}

		// The mobile data row needs both telephony hardware and mobile network support; missing
		// either one hides it.
		if (!HardwareFeatures.hasTelephony(context) || !TelephonyUtils.isMobileNetworkSupported(context)) {
			hideView(mMobileDataLayout);
		}
		if (HardwareFeatures.hasBluetooth(context)) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		else {
			hideView(mBluetoothLayout);
		}

		if (!HardwareFeatures.hasGps(context)) {
			hideView(mGpsLayout);
		}
	}

	public void showTimeZoneDialog() {
		// Reached from a tap on the time-zone label and when the auto-time toggle is switched off.
		new TimeZoneDialogFragment().show(getActivity().getSupportFragmentManager(), "");
	}

	@OnClick	(R.id.time_zone_name_text_view)
	public void changeTimeZone() {
		// A manual zone can be picked only while auto time is off and the device is configured.
		if (!mAutoTimeToggleButton.isChecked() && DeviceConfiguration.isConfigured(context)) {
			showTimeZoneDialog();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, container, false);
		ButterKnife.bind(this, view);
		ToolbarUtils.setUp(this, view, R.string.label_settings);
		context = getActivity();
		// Read on every resume and on every Wi-Fi toggle, so it is fetched once here.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		receiver = new ConnectivityReceiver();
		// Runs after bind so the rows it hides already exist; the receiver is created here and
		// registered later in onResume.
		setupAdapters();
		return view;
	}

	private void setAutoTimeZone(boolean mEnable) {

		// Switching on runs the auto time-zone command and shows a message. Switching off opens
		// the dialog so the user picks a zone by hand.
		if (mEnable) {
			new AutoTimeZoneTask(getActivity(),new Command("enable_auto_timezone", null)).execute();
			SystemSettings.showMessage(context, R.string.msg_auto_time_zone);
		}
		else {
			showTimeZoneDialog();
		}
	}

	private void setBluetoothEnabled(boolean mEnable) {
		if (mEnable) {
			// Reachable only through the Bluetooth toggle, which is hidden when setupAdapters left
			// bluetoothAdapter null.
			bluetoothAdapter.enable();

		}
		else {
			bluetoothAdapter.disable();
		}
	}

	private void setGpsEnabled(boolean mEnable) {
		// Each of these three setters turns the boolean into an action name and runs its own
		// command task.
		String action = mEnable ? "enable_gps" : "disable_gps";
		new GpsTask(getActivity(),new Command(action, null)).execute();
	}

	private void setMobileDataEnabled(boolean mEnable) {
		String action = mEnable ? "enable_data" : "disable_data";
		new MobileDataTask(context,new Command(action, null)).execute();
	}

	private void setNfcEnabled(boolean mEnable) {
		String action = mEnable ? "enable_nfc" : "disable_nfc";
		new NfcTask(context,new Command(action, null)).execute();
	}

	/** Gets called when user changes toggle's state */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Called only while listeners are attached, between onResume and onPause. Wi-Fi, NFC and
		// Bluetooth pass userInteraction true, so turning one on locks the toggle in grey until
		// its broadcast arrives. Mobile data, GPS and auto time get no broadcast here, so they are
		// drawn straight away in their final colours.
		switch (buttonView.getId()) {
			case R.id.wifi_toggle_button:
				updateWifiView(isChecked, true);
				wifiManager.setWifiEnabled(isChecked);
				break;
			case R.id.mobile_data_toggle_button:
				updateMobileDataView(isChecked);
				setMobileDataEnabled(isChecked);
				break;
			case R.id.nfc_toggle_button:
				updateNfcView(isChecked, true);
				setNfcEnabled(isChecked);
				break;
			case R.id.bluetooth_toggle_button:
				updateBluetoothView(isChecked, true);
				setBluetoothEnabled(isChecked);
				break;
			case R.id.gps_toggle_button:
				setGpsEnabled(isChecked);
				updateGpsView(isChecked);
				break;
			case R.id.auto_time_toggle_button:
				// Unchecking auto time opens the time-zone dialog through setAutoTimeZone.
				setAutoTimeZone(isChecked);
				updateAutoTimeView(isChecked);
				break;
			default:
				break;
		}
	}

	@OnClick	(R.id.wifi_text_view)
	public void openWifiSettings() {
		SystemSettings.openSettings(getActivity(), Settings.ACTION_WIFI_SETTINGS);
	}

	@OnClick	(R.id.mobile_data_text_view)
	public void openMobileDataSettings() {
		// Both the mobile data label and its row open the data roaming settings screen.
		SystemSettings.openSettings(getActivity(), Settings.ACTION_DATA_ROAMING_SETTINGS);
	}

	@OnClick	(R.id.nfc_text_view)
	public void openNfcSettings() {
		SystemSettings.openSettings(getActivity(), Settings.ACTION_NFC_SETTINGS);
	}

	@OnClick	(R.id.bluetooth_text_view)
	public void openBluetoothSettings() {
		SystemSettings.openSettings(getActivity(), Settings.ACTION_BLUETOOTH_SETTINGS);
	}

	@OnClick	(R.id.gps_text_view)
	public void openGpsSettings() {
		SystemSettings.openSettings(getActivity(), Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	@OnClick	(R.id.wifi_layout)
	public void openWifiSettingsWhenBlocked() {
		// Only acts while wifiBlocked is true. FLAG_ACTIVITY_NO_HISTORY keeps the settings screen
		// off the back stack once the user leaves it, and a device with no such activity only logs
		// the error.
		if(wifiBlocked) {
			try {
				context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)
						.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
			} catch (ActivityNotFoundException anfe) {
				Log.e(TAG, anfe.getMessage(), anfe);
			}
		}
	}

	@OnClick	(R.id.settings_camera_icon)
	public void startProvisionCamera() {
		Intent intent = new Intent(getActivity(), QrCodeActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Listeners come off first, so nothing sends commands while the fragment is paused;
		// unregistering matches the registration made in onResume.
		ViewCollections.run(mToggleButtons, disableToggleAction);
		requireActivity().unregisterReceiver(receiver);
	}

	/**
	 * As an inner class it calls handleStateChange on this fragment instance; a null intent is
	 * ignored.
	 */
	public class ConnectivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				handleStateChange(intent);
			}
		}
	}

	/** Highlights the Wi-Fi row when an unconfigured device has no other connectivity left. */
	public void updateWifiBlockedState() {
		// Example: an unconfigured device with mobile data off, Wi-Fi off and NFC off gives
		// wifiBlocked true and the animated frame. Turning any one of them on gives false and a
		// transparent background.
		boolean mConfigured    = DeviceConfiguration.isConfigured(context);
		boolean mobileEnabled  = NetworkUtils.isMobileDataEnabled(context);
		// Mobile data counts only when it is both enabled and supported by the mobile network.
		boolean mobileTransaction  = mobileEnabled && TelephonyUtils.isMobileNetworkSupported(context);
		boolean wifiDisabled  = !wifiManager.isWifiEnabled();
		boolean nfcEnabled;

		// The hasNfc check keeps nfcAdapter from being read on devices where setupAdapters left it
		// null.
		if(HardwareFeatures.hasNfc(context)) {
			nfcEnabled  = nfcAdapter.isEnabled();
		} else {
			nfcEnabled = false;
		}

		wifiBlocked = !mConfigured && !mobileTransaction && wifiDisabled && !nfcEnabled;
		updateWifiBackground(wifiBlocked);
	}
}
