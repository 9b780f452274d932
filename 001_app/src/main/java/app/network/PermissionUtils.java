package app.network;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import logging.Logger;

public class PermissionUtils {

    private static void sendPermissionNotGranted(Context context, String permission){
        Intent intent = new Intent("com.cyvanor.intent.action.PERMISSION_NOT_GRANTED");
        intent.putExtra("action_name", permission);
        context.sendBroadcast(intent);
    }

    /**
     * Every failed check broadcasts PERMISSION_NOT_GRANTED and logs a warning, so repeated checks
     * repeat the broadcast.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean success = androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        if (!success) {
            sendPermissionNotGranted(context, permission);
            Logger.warn("Permission no granted for : " + permission);
        }
        return success;
    }

    public static void startPermissionActivity(Context context, String permission, Class permissionActivityClass){
        if (!checkPermission(context,permission)) {
            Intent intent = new Intent(context,permissionActivityClass);
            intent.putExtra("key_permission",permission);
            // NEW_TASK is needed because context may not be an Activity. A missing activity is
            // logged and does not throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.error(e);
            }
        }
    }

}
