/*
 * Static helpers that start provisioning. executeActions hands an action string to ExecutorService
 * as the actions extra, together with an include_ui flag. executeActionsFromRaw first reads that
 * string from a raw resource. ensureAllPermissions walks REQUIRED_PERMISSIONS and, at the first
 * permission not granted, launches PermissionsActivity, which requests the whole set.
 */
package com.cyvanor.fms.services.provision.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.cyvanor.fms.services.provision.execution.ExecutorService;
import logging.Logger;
import app.network.PermissionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ProvisionActions {

    /**
     * Package-private so PermissionsActivity can request the same list.
     */
    static final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * A null or empty action string is logged and starts no service.
     */
    public static void executeActions(Context context, String actions, boolean includeUi) {
        if (actions == null || actions.isEmpty()) {
            Logger.debug("executeActions: actions are empty or null");
            return;
        }
        Intent service = new Intent(context, ExecutorService.class);
        service.putExtra("actions", actions);
        service.putExtra("include_ui", includeUi);
        context.startService(service);
    }

    /**
     * Returns true when the permission is granted. Otherwise it starts PermissionsActivity with
     * FLAG_ACTIVITY_NEW_TASK, since the context may not be an activity, and returns false without
     * waiting for the user.
     */
    public static boolean ensurePermission(Context context, String permission) {
        if (!PermissionUtils.checkPermission(context, permission)) {
            Intent i = new Intent(new Intent(context, PermissionsActivity.class));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return false;
        }
        return true;
    }


    public static void executeActionsFromRaw(Context context, int rawFile) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader br = new BufferedReader(
                new InputStreamReader(context.getResources().openRawResource(rawFile)))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined with no separator, so "a" and "b" become "ab", and the action
                // text can't depend on line breaks.
                text.append(line);
            }
            // Actions from a raw resource are always started with includeUi false.
            ProvisionActions.executeActions(context, text.toString(), false);
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    public static void ensureAllPermissions(Context context) {
        for (String permission : REQUIRED_PERMISSIONS) {
            // Stops at the first missing permission, so one call starts the activity at most once.
            if (!ensurePermission(context, permission)) {
                return;
            }
        }
    }
}
