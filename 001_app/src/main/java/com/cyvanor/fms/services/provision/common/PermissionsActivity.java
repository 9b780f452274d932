/*
 * Shows a transparent activity that asks for ProvisionActions.REQUIRED_PERMISSIONS as soon as it
 * is created, then closes once the user has answered the request.
 */
package com.cyvanor.fms.services.provision.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cyvanor.fms.R;

public class PermissionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);

        ActivityCompat.requestPermissions(this, ProvisionActions.REQUIRED_PERMISSIONS, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The activity closes whether permissions were granted or denied. The grant results and
        // request code 1 are not checked here.
        finish();
    }
}
