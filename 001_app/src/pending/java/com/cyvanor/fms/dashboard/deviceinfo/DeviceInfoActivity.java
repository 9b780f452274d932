/*
 * Hosts the device info layout and sets up its action bar through UiUtils, using the device info
 * title and the activity_background colour resource. It holds no state of its own.
 */
package com.cyvanor.fms.dashboard.deviceinfo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvanor.fms.R;
import com.cyvanor.fms.dashboard.utils.UiUtils;

public class DeviceInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        UiUtils.setUpActionBar(this,  R.string.label_device_info, R.color.activity_background);
    }

}
