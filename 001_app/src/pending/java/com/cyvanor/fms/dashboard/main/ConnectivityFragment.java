/*
 * Shows which network the device uses and three pass/fail circles for the local network, the
 * Internet and the FMS server. onResume fills in the network name and last update time and
 * registers ConnectivityReceiver, whose every broadcast redraws the name and restarts the circle
 * checks. The checks form a chain: updateCircles sets the network circle, InternetCheckTask
 * resolves a host off the main thread, and only on success does it start FmsCheckTask, which
 * probes the server. Both tasks hold the fragment weakly and skip their update if it has been
 * collected. Two click handlers open the connection details screen or, when connected and the
 * agent package is installed, the sync screen.
 */
package com.cyvanor.fms.dashboard.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;
import com.cyvanor.fms.dashboard.connectivity.ConnectivityActivity;
import com.cyvanor.fms.dashboard.connectivity.SyncActivity;
import com.cyvanor.fms.dashboard.utils.DateFormatUtils;
import com.cyvanor.fms.ui.InputUtils;
import com.cyvanor.fms.util.NetworkUtils;
import com.cyvanor.fms.util.PackageUtils;
import com.cyvanor.fms.util.ProbeClient;
import com.cyvanor.fms.util.SystemSettings;

import shared.core.agent.config.AgentConfig;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.Date;
import java.util.List;

import okhttp3.Dns;

/**
 * Dashboard card with three status circles: local network, Internet reachability and FMS server.
 * The network name and the circles follow connectivity broadcasts between onResume and onPause.
 */
public class ConnectivityFragment extends Fragment {
    /**
     * Assigned by ConnectivityFragment_ViewBinding during ButterKnife.bind in onCreateView.
     */
    @BindView
    TextView mNetworkNameTextView;
    @BindView
    TextView mLastUpdateTextView;
    @BindView
    View mNetworkCircleView;
    @BindView
    View mInternetCircleView;
    @BindView
    View mFmsCircleView;
    /**
     * Format pattern that takes the formatted date in updateLastUpdate.
     */
    @BindString
    String mLastUpdateDate;

    /**
     * Backgrounds for a passed and a failed check, chosen by setCircleState.
     */
    @BindDrawable
    Drawable mGreenCircle;
    @BindDrawable
    Drawable mRedCircle;

    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private TelephonyManager telephonyManager;

    private ConnectivityFragment.ConnectivityReceiver connectivityReceiver;

    /**
     * Counts a host as reachable when DNS resolution returns at least one address; no connection
     * is opened. The lookup blocks, so it is called from InternetCheckTask's background thread,
     * and any exception, such as an unknown host, is logged and yields false.
     */
    private static boolean isHostReachable(String host) {
        try {
            List<InetAddress> inetAddresses = Dns.SYSTEM.lookup(host);
            if (inetAddresses != null && !inetAddresses.isEmpty()) {
                return true;
            }
        } catch (Exception ex) {
            Log.e("ConnStatusFragment", ex.getMessage(), ex);
        }
        return false;
    }

    /**
     * requireActivity throws if the fragment is not attached, so this must run from onCreateView
     * or later.
     */
    private void initSystemServices() {
        wifiManager = (WifiManager) requireActivity()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        connectivityManager = (ConnectivityManager) requireActivity()
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        telephonyManager = (TelephonyManager) requireActivity().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Only connectivity changes are watched; updateCircles runs solely from this receiver, not
     * from onResume.
     */
    private void registerConnectivityReceiver() {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        requireActivity().registerReceiver(connectivityReceiver, intentFilter);
    }

    private void setCircleState(View circle, boolean state) {
        InputUtils.setBackground(circle, state ? mGreenCircle : mRedCircle);
    }

    /**
     * All three circles turn red first, so each stays red until its own check reports success.
     */
    private void updateCircles() {
        setCircleState(mNetworkCircleView, false);
        setCircleState(mInternetCircleView, false);
        setCircleState(mFmsCircleView, false);

        final boolean networkConnected = NetworkUtils.isNetworkConnected(requireContext());

        setCircleState(mNetworkCircleView, networkConnected);

        // With no network, neither background check starts and the Internet and FMS circles stay
        // red.
        if (!networkConnected) {
            setCircleState(mInternetCircleView, false);
            setCircleState(mFmsCircleView, false);
            return;
        }

        // Each broadcast starts a fresh task chain, and each task sets its circle when it
        // finishes, so the last one to finish decides the colour.
        new ConnectivityFragment.InternetCheckTask(this).execute();
    }

    /**
     * The stored value is parsed as epoch milliseconds; when nothing is stored, the text view
     * keeps whatever it showed before.
     */
    private void updateLastUpdate() {
        final String lastUpdate = AgentConfig.getLastUpdate(requireContext());

        if (lastUpdate != null) {
            final String formattedDate = DateFormatUtils.format(getActivity(), new Date(Long.parseLong(lastUpdate)));
            mLastUpdateTextView.setText(String.format(mLastUpdateDate, formattedDate));
        }
    }

    /**
     * Priority is Ethernet, Wi-Fi, then mobile; only when no mobile network is available either is
     * the text set to the not-available string in red, and every other case is green.
     */
    private void updateNetworkName() {
        final NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final NetworkInfo ethernetNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        final boolean mobileAvailable = NetworkUtils.isMobileAvailable(requireContext());
        final boolean hasWifi = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
        final boolean hasEthernet = ethernetNetworkInfo != null && ethernetNetworkInfo.isConnected();

        int color;
        if (hasEthernet) {
            mNetworkNameTextView.setText(getString(R.string.connectivity_ethernet_network));
            color = ResourcesCompat.getColor(getResources(), R.color.cyvanor_green, null);
        } else if (hasWifi) {
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String name = wifiInfo.getSSID();
            // The SSID may come back wrapped in quotes, which are turned into spaces rather than
            // removed, so "Office" becomes " Office "; the "<unknown ssid>" placeholder becomes
            // empty.
            name = name.replace("\"", " ").replace("<unknown ssid>", "");
            mNetworkNameTextView.setText(name);
            color = ResourcesCompat.getColor(getResources(), R.color.cyvanor_green, null);
        } else if (!mobileAvailable) {
            mNetworkNameTextView.setText(getString(R.string.connectivity_network_not_available));
            color = Color.RED;
        } else {
            String name = telephonyManager.getSimOperatorName();
            // An empty SIM operator name falls back to the generic mobile network label.
            if (name.isEmpty()) {
                name = getString(R.string.connectivity_mob_network);
            }
            mNetworkNameTextView.setText(name);
            color = ResourcesCompat.getColor(getResources(), R.color.cyvanor_green, null);
        }

        mNetworkNameTextView.setTextColor(color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connectivity, container, false);

        ButterKnife.bind(this, view);

        initSystemServices();

        connectivityReceiver = new ConnectivityFragment.ConnectivityReceiver();

        return view;
    }

    /**
     * Bound to two views, the arrow and its container, in ConnectivityFragment_ViewBinding.
     */
    @SuppressWarnings("unused")
    @OnClick
    void startConnectionStatusActivity() {
        startActivity(new Intent(getActivity(), ConnectivityActivity.class));
    }

    /**
     * Opens SyncActivity only when a network is connected and the package named in the check is
     * installed; each failed condition shows its own message.
     */
    @SuppressWarnings("unused")
    @OnClick
    public void sync() {
        if (NetworkUtils.isNetworkConnected(requireContext())) {
            if (PackageUtils.isInstalled(getActivity(), "com.cyvanor.fms")) {
                startActivity(new Intent(getActivity(), SyncActivity.class));
            } else {
                SystemSettings.showMessage(getActivity(), R.string.msg_fms_agent_not_installed);
            }
        } else {
            SystemSettings.showMessage(getActivity(), R.string.msg_device_not_connected);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateNetworkName();

        updateLastUpdate();

        registerConnectivityReceiver();
    }

    @Override
    public void onPause() {
        // Must match the registration in onResume, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        requireActivity().unregisterReceiver(connectivityReceiver);

        super.onPause();
    }

    /**
     * Static with a weak reference so a pending task does not keep the fragment reachable.
     */
    private static class InternetCheckTask extends AsyncTask<Void, Void, Boolean> {
        private WeakReference<ConnectivityFragment> fragmentRef;

        InternetCheckTask(ConnectivityFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (isCancelled()) {
                return false;
            }
            // Internet is considered reachable when the sync host resolves
            return isHostReachable("sync.devices.example");
        }

        @Override
        protected void onPostExecute(Boolean connected) {
            // The fragment may have been collected while the lookup ran; the result is then
            // dropped.
            if (fragmentRef.get() == null) {
                return;
            }

            final ConnectivityFragment fragment = fragmentRef.get();

            fragment.setCircleState(fragment.mInternetCircleView, connected);

            // Chaining here keeps the FMS probe from running unless DNS resolution succeeded; it
            // is started from the main thread, as AsyncTask requires.
            if (connected) {
                new ConnectivityFragment.FmsCheckTask(fragment).execute();
            } else {
                fragment.setCircleState(fragment.mFmsCircleView, false);
            }
        }
    }

    /**
     * Inner class so it can call the fragment's update methods directly; it ignores the intent's
     * contents and redraws everything.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkName();
            updateCircles();
        }
    }

    /**
     * Unlike InternetCheckTask it is public, and probe has no initializer in this class; the
     * constructor's inject call on the application component runs before execute.
     */
    public static class FmsCheckTask extends AsyncTask<Void, Void, Boolean> {
        private WeakReference<ConnectivityFragment> fragmentRef;
        ProbeClient probe;

        FmsCheckTask(ConnectivityFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);

            AgentApplication.appComponent.inject(this);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                if (isCancelled()) {
                    return false;
                }

                // The server answers 204 No Content when it is reachable
                return probe.call().code() == 204;
            } catch (Exception ex) {
                // Any failure, including one from the probe call, is logged and reported as not
                // reachable.
                Log.e("ConnStatusFragment", ex.getMessage(), ex);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean connected) {
            if (fragmentRef.get() == null) {
                return;
            }

            final ConnectivityFragment fragment = fragmentRef.get();

            // Only the FMS circle changes; the Internet circle was already set by
            // InternetCheckTask.
            fragment.setCircleState(fragment.mFmsCircleView, connected);
        }
    }
}
