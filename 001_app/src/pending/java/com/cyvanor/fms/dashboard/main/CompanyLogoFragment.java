/*
 * Keeps a small status strip current: clock text, battery percentage and icon, and a network icon
 * chosen from Ethernet, Wi-Fi or mobile state. onCreateView binds the views, caches the system
 * services and builds the receiver and signal listener. onResume then applies the logo, registers
 * the receiver and draws every value once, and onPause tears down both the receiver and the
 * telephony listener. Between those calls, StatusReceiver routes each broadcast to the matching
 * update method, while SignalStrengthListener feeds mobile signal levels into
 * updateSignalStrength. The networkType field, set during the network update, decides which
 * settings screen a tap on the signal icon opens.
 */
package com.cyvanor.fms.dashboard.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvanor.fms.R;
import com.cyvanor.fms.util.NetworkUtils;
import com.cyvanor.fms.util.SimUtils;
import com.cyvanor.fms.util.SystemSettings;

import shared.core.agent.config.AgentConfig;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Status strip that shows the clock, battery and network signal beside the company logo. The
 * receiver and the signal listener are active only between onResume and onPause.
 */
public class CompanyLogoFragment extends Fragment {
    /**
     * Assigned by CompanyLogoFragment_ViewBinding when ButterKnife.bind runs in onCreateView;
     * every update method assumes they are set, so none may run before binding.
     */
    @BindView
    TextView mTimeTextView;
    @BindView
    TextView mBatteryLevelTextView;
    @BindView
    TextView mSimNetworkTypeTextView;
    @BindView
    ImageView mBatteryImageView;
    @BindView
    ImageView mNetworkSignalImageView;
    @BindView
    View mCompanyLogoView;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private TelephonyManager telephonyManager;
    /**
     * Created once in onCreateView and registered with the telephony manager only while mobile is
     * the network chosen by updateNetworkSignal.
     */
    private CompanyLogoFragment.SignalStrengthListener signalListener;
    private CompanyLogoFragment.StatusReceiver statusReceiver;
    // 1 = mobile network, 2 = Wi-Fi; selects the settings screen opened on click
    private int networkType = 0;

    /**
     * Needs an attached activity, since getActivity() is dereferenced; the Wi-Fi and connectivity
     * managers come from the application context, the telephony manager from the activity itself.
     */
    private void initSystemServices() {
        wifiManager = (WifiManager) getActivity()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        connectivityManager = (ConnectivityManager) getActivity()
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * StatusReceiver sends the connectivity and Ethernet actions to updateNetworkSignal, the
     * minute tick to updateTime, and every remaining action, all battery or power events, to
     * updateBattery.
     */
    private void registerStatusReceiver() {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");

        getActivity().registerReceiver(statusReceiver, intentFilter);
    }

    private void unregisterStatusReceiver() {
        getActivity().unregisterReceiver(statusReceiver);
    }

    /**
     * Uses 24-hour "HH:mm" only when the system 12/24 setting is exactly "24"; any other value,
     * null included, gives "hh:mm a", so 14:05 shows as 02:05 PM.
     */
    private void updateTime() {
        final Date date = new Date();

        String dateFormat = "hh:mm a";
        if ("24".equals(Settings.System.getString(getActivity().getContentResolver(), Settings.System.TIME_12_24))) {
            dateFormat = "HH:mm";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        mTimeTextView.setText(sdf.format(date));
    }

    private void updateBattery() {
        final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Sticky broadcast: passing a null receiver just returns the last battery intent
        Intent batteryStatus = getActivity().registerReceiver(null, batteryFilter);

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Float division keeps the fraction before scaling: level 37 of scale 50 gives 0.74, so
        // 74; the cast then truncates, so level 1 of scale 3 gives 33.
        int batteryLevel = (int) (100 * (level / (float) scale));

        final String battery_level = batteryLevel + "%";

        mBatteryLevelTextView.setText(battery_level);

        // Charging shows a fixed icon; otherwise the percentage is passed as the image level of
        // the level_battery drawable.
        if (isCharging) {
            mBatteryImageView.setImageResource(R.drawable.ic_battery_charging);
        } else {
            mBatteryImageView.setImageResource(R.drawable.level_battery);
            mBatteryImageView.setImageLevel(batteryLevel);
        }
    }

    /**
     * Picks one network in priority order, Ethernet, then Wi-Fi, then mobile, and hides the icon
     * when none applies.
     */
    private void updateNetworkSignal() {
        final NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final NetworkInfo ethernetNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

        // Signal updates are switched off first and only the mobile branch turns them back on, so
        // a listener left from an earlier mobile state cannot redraw the icon over a Wi-Fi or
        // Ethernet one.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);

        if (ethernetNetworkInfo != null && ethernetNetworkInfo.isConnected()) {
            mNetworkSignalImageView.setVisibility(View.VISIBLE);
            mNetworkSignalImageView.setImageResource(R.drawable.ic_ethernet);
        } else if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            networkType = 2;
            mSimNetworkTypeTextView.setVisibility(View.GONE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // RSSI is mapped to 4 buckets, 0 to 3, which become the image level of the Wi-Fi
            // drawable.
            int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
            updateSignalStrength(level, 2);
        } else if (NetworkUtils.isMobileAvailable(getActivity())) {
            networkType = 1;
            // From here the icon is drawn by SignalStrengthListener callbacks, not by this method.
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            mSimNetworkTypeTextView.setVisibility(View.VISIBLE);

            // Without a ready SIM the label shows a red "x"; with one, the operator name appears
            // only while a network connection is up.
            if (SimUtils.isSimReady(getActivity())) {
                final String localizedOperatorName = NetworkUtils.getOperatorName(getActivity());
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    mSimNetworkTypeTextView.setText(localizedOperatorName);
                } else {
                    mSimNetworkTypeTextView.setText("");
                }
                mSimNetworkTypeTextView.setTextColor(Color.BLACK);
            } else {
                mSimNetworkTypeTextView.setText("x");
                mSimNetworkTypeTextView.setTextColor(Color.RED);
            }
        } else {
            mNetworkSignalImageView.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the field: 1 selects the mobile drawable and any other value the Wi-Fi
     * drawable, and the level chooses which image of it shows.
     */
    private void updateSignalStrength(int level, int networkType) {
        mNetworkSignalImageView.setVisibility(View.VISIBLE);
        int drawableId = networkType == 1 ? R.drawable.level_network : R.drawable.level_wifi;
        mNetworkSignalImageView.setImageResource(drawableId);
        mNetworkSignalImageView.setImageLevel(level);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_company_logo, container, false);

        // The receiver must exist before onResume registers it.
        statusReceiver = new CompanyLogoFragment.StatusReceiver();

        ButterKnife.bind(this, view);

        initSystemServices();

        signalListener = new CompanyLogoFragment.SignalStrengthListener(this);

        return view;
    }

    /**
     * Only values 1 and 2 open a screen; while networkType is still 0, a tap does nothing.
     */
    @SuppressWarnings("unused")
    @OnClick
    public void openNetworkSettings() {
        switch (networkType) {
            case 1:
                SystemSettings.openSettings(getActivity(), Settings.ACTION_DATA_ROAMING_SETTINGS);
                break;
            case 2:
                SystemSettings.openSettings(getActivity(), Settings.ACTION_WIFI_SETTINGS);
                break;
        }
    }

    /**
     * Registers the receiver and refreshes clock, battery and signal once. onPause undoes the
     * registration, so the two must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();

        AgentConfig.applyCompanyLogo(mCompanyLogoView, getActivity());

        // Registering for the sticky battery action also delivers the current battery intent to
        // the receiver.
        registerStatusReceiver();

        updateTime();

        updateBattery();

        updateNetworkSignal();
    }

    @Override
    public void onPause() {
        // Unregistering a receiver that was never registered throws, so this relies on onResume having
        // run first.
        unregisterStatusReceiver();
        // The telephony listener is separate from the receiver and would keep reporting after
        // pause without this call.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);

        super.onPause();
    }

    /**
     * Static with a weak reference so the listener held by the telephony service does not keep the
     * fragment reachable; callbacks after the fragment is collected are dropped.
     */
    private static class SignalStrengthListener extends PhoneStateListener {
        private WeakReference<CompanyLogoFragment> fragmentRef;

        public SignalStrengthListener(CompanyLogoFragment fragment) {

            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            final int level = NetworkUtils.getSignalLevel(signalStrength);
            if (fragmentRef.get() != null) {
                fragmentRef.get().updateSignalStrength(level, 1);
            }
        }
    }

    /**
     * Inner, not static, so it calls the fragment's update methods directly.
     */
    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                case "android.net.ethernet.ETHERNET_STATE_CHANGED":
                    updateNetworkSignal();
                    break;
                case Intent.ACTION_TIME_TICK:
                    updateTime();
                    break;
                default:
                    updateBattery();
                    break;
            }
        }
    }
}
