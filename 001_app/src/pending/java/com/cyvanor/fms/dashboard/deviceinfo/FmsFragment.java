/*
 * Shows the organization, fleet and profile names from AgentUtils, with the not-available text for
 * any name that is unset. The names are read on each resume, and again whenever the receiver
 * registered through SyncUtils fires. onPause unregisters that same receiver, which is created
 * once per view.
 */
package com.cyvanor.fms.dashboard.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvanor.fms.R;
import com.cyvanor.fms.dashboard.utils.UiUtils;
import com.cyvanor.fms.services.sync.SyncUtils;

import lib.core.agent.utils.AgentUtils;

public class FmsFragment extends Fragment {

    @BindView(R.id.fms_organization_text_view) TextView mOrganizationNameTextView;
    @BindView(R.id.fms_fleet_text_view) TextView mFleetNameTextView;
    @BindView(R.id.fms_profile_text_view) TextView mProfileNameTextView;

    private FmsReceiver syncReceiver;

    private void updateFmsInfo() {
        Context context = getActivity();
        String organizationName = AgentUtils.getOrganizationName(context);
        setTextOrNotAvailable(mOrganizationNameTextView, organizationName);

        String fleetName = AgentUtils.getFleetName(context);
        setTextOrNotAvailable(mFleetNameTextView, fleetName);

        String profileName = AgentUtils.getProfileName(context);
        setTextOrNotAvailable(mProfileNameTextView, profileName);
    }

    /**
     * Null and empty strings both count as missing, so a cleared name shows the not-available text
     * rather than a blank.
     */
    private void setTextOrNotAvailable(TextView view, String textToSet) {
        String text = (textToSet == null || textToSet.isEmpty()) ?
                getString(R.string.fms_not_available) : textToSet;
        view.setText(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFmsInfo();
        // Registered after the first read, so later broadcasts refresh the names while the
        // fragment is resumed.
        SyncUtils.registerSyncReceiver(getActivity(), syncReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fms, container, false);
        ButterKnife.bind(this, view);
        UiUtils.setUpHeader(this, view, R.string.label_fms);
        // The receiver is created with the view, before onResume registers it.
        syncReceiver = new FmsReceiver();
        return view;
    }

    @Override
    public void onPause() {
        // Removes the receiver that onResume registered. This happens before super.onPause runs.
        getActivity().unregisterReceiver(syncReceiver);
        super.onPause();
    }

    /**
     * Ignores the intent's contents; any broadcast that reaches it rereads all three names.
     */
    private class FmsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateFmsInfo();
        }
    }
}
