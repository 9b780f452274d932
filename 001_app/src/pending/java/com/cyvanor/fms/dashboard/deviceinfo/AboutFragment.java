/*
 * Lists app versions from DeviceUtils.getAppVersions and opens the licences screen when the
 * licences entry is tapped. onCreateView binds the views, sets the header, takes the package
 * manager from the host activity and fills the list. The list is filled only there, not on resume.
 */
package com.cyvanor.fms.dashboard.deviceinfo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvanor.fms.R;
import com.cyvanor.fms.dashboard.main.LicencesActivity;
import com.cyvanor.fms.dashboard.utils.UiUtils;
import com.cyvanor.fms.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class AboutFragment extends Fragment {

    @BindView(R.id.about_cyvanor_app) TextView mCyvanorApps;

    private PackageManager packageManager;

    /**
     * Each map entry becomes a "name: version" line, and trim drops the final newline. An empty
     * map leaves the text view empty. Line order follows the HashMap's iteration order, which is
     * unspecified.
     */
    private void loadCyvanorApps() {
        HashMap<String, String> apps = DeviceUtils.getAppVersions(packageManager);

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : apps.entrySet()) {
            sb.append(entry.getKey());
            sb.append(": ");
            sb.append(entry.getValue());
            sb.append("\n");
        }

        mCyvanorApps.setText(sb.toString().trim());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, view);
        UiUtils.setUpHeader(this, view, R.string.about_label);
        // This must be set before loadCyvanorApps runs below, which reads it.
        packageManager = getActivity().getPackageManager();

        loadCyvanorApps();

        return view;
    }

    @OnClick(R.id.about_licences_text_view)
    public void openLicencesActivity() {
        Intent licencesIntent = new Intent(getActivity(), LicencesActivity.class);
        startActivity(licencesIntent);
    }
}
