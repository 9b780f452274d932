/*
 * Requests the single runtime permission named by the key_permission extra each time the activity
 * resumes. It logs whether the permission was granted and finishes once the result arrives.
 */
package com.cyvanor.fms.utils.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cyvanor.fms.R;

import logging.Logger;

public class PermissionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, because one permission is requested. An empty result
        // array, as when the request is interrupted, counts as not granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            Logger.info("Permission granted");
        else
            Logger.info("Permission not granted");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent recvIntent = getIntent();
        if (recvIntent.hasExtra("key_permission"))
            ActivityCompat.requestPermissions(this, new String[]{recvIntent.getStringExtra("key_permission")},
                    1);
    }


}
