/*
 * Handles ADD_FIELDS requests on the IntentService worker thread. It checks that the intent
 * carries a package name, custom fields and a request code, then stores the fields through the
 * shared DeviceFieldsDbHelper. It broadcasts the save result with the request code so the
 * requester can match the reply. A request missing any extra, or with another action, gets no
 * broadcast.
 */
package com.cyvanor.fms.services.customfields;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Keep;

import logging.Logger;

@Keep
public class FmsDeviceFieldsService extends IntentService {

    public static final String KEY_RESULT = "result";
    public static final String KEY_CUSTOM_FIELDS = "custom_fields";
    public static final String KEY_REQUEST_CODE = "request_code";
    public static final String KEY_PACKAGE_NAME = "package_name";
    /**
     * Set in onCreate, which runs before any intent reaches onHandleIntent.
     */
    private DeviceFieldsDbHelper mDeviceFieldsDBHelper;

    public FmsDeviceFieldsService() {
        super(FmsDeviceFieldsService.class.getCanonicalName());
    }

    private int addNewFields(Intent intent) {
        String packageName = intent.getStringExtra(KEY_PACKAGE_NAME);
        String customFields = intent.getStringExtra(KEY_CUSTOM_FIELDS);
        return mDeviceFieldsDBHelper.saveFields(packageName, customFields);
    }

    /**
     * result is the 1 or -1 returned by saveFields.
     */
    private void broadcastResult(int result, int requestCode) {
        Intent intentResult = new Intent("com.cyvanor.intent.action.CUSTOM_FIELDS_RESULT");
        intentResult.putExtra(KEY_RESULT, result);
        intentResult.putExtra(KEY_REQUEST_CODE, requestCode);
        sendBroadcast(intentResult);
    }

    /**
     * Checks only that the extras are present; their values may still be null or of another type.
     */
    private boolean isValidRequest(Intent intent) {
        return intent.hasExtra(KEY_PACKAGE_NAME)
                && intent.hasExtra(KEY_CUSTOM_FIELDS)
                && intent.hasExtra(KEY_REQUEST_CODE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDeviceFieldsDBHelper = DeviceFieldsDbHelper.getInstance(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug("onHandleIntent");
        String action = intent.getAction();

        if (!isValidRequest(intent)) {
            Logger.info("invalid intent request");
            return;
        }

        if ("com.cyvanor.intent.action.ADD_FIELDS".equals(action)) {
            int result = addNewFields(intent);
            // The default -1 applies only if request_code is not stored as an int, since its
            // presence was already checked.
            int requestCode = intent.getIntExtra(KEY_REQUEST_CODE, -1);
            broadcastResult(result, requestCode);
        }

    }
}
