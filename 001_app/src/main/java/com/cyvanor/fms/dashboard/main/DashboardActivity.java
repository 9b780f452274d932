/*
 * Forwards straight to the DashboardActivity in com.cyvanor.fms.dashboard and then finishes, so
 * this screen does not stay on the back stack.
 */
package com.cyvanor.fms.dashboard.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, com.cyvanor.fms.dashboard.DashboardActivity.class));

        finish();
    }
}
