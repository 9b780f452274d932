/*
 * Registers the device with the backend using a token from the command, then maps the HTTP reply
 * to a status. execute gathers the device id and token into fields, register sends them
 * synchronously through BackendApi, handleResponse sorts by response code and applyStatus reads
 * the body text. A sync broadcast follows any attempt made while the network was connected.
 */
package app.action;

import javax.inject.Inject;

import android.content.Context;
import android.content.Intent;

import app.network.BackendApi;
import app.settings3.SettingsApi;
import app.settings3.CyvanorUseCaseUtils;
import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import logging.Logger;

import java.util.Map;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DeviceRegistrationAction extends BaseAction {

    /**
     * Set in execute and read in register, so register must run after execute has filled them.
     */
    private String token, deviceId;
    @Inject
    CyvanorUseCaseUtils deviceSettings;
    @Inject
    SettingsApi deviceFeatures;
    @Inject
    BackendApi apiClient;

    public DeviceRegistrationAction(Context context, Command command) {
        super(context, command);
        this.context = context;
        AgentApplication.appComponent.inject(this);
    }

    private void handleResponse(Response<ResponseBody> apiResponse) {
        try {
            int responseCode = apiResponse.code();

            Logger.info("responseCode : " + responseCode);
            switch (responseCode) {
                case 201:
                case 200: {
                    Logger.info("14 - HTTP_CREATED|HTTP_OK");
                    // A null body makes this throw; the catch below logs it and leaves the status
                    // as it was.
                    String responseBody = apiResponse.body().string();
                    Logger.info(responseBody);
                    applyStatus(responseBody);
                    break;
                }
                case 400:
                    Logger.warning("14 - HTTP_BAD_REQUEST");
                    setStatus(-6);
                    break;
                case 503:
                    Logger.warning("14 - HTTP_UNAVAILABLE");
                    setStatus(-8);
                    break;
                default:
                    Logger.warning("14 - HTTP_UNKNOWN_RESPONSE_CODE " + responseCode);
                    setStatus(-2);
                    break;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void register() {
        try {
            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("famocoid", deviceId);
            requestBody.addProperty("token", token);
            Response<ResponseBody> apiResponse = apiClient.executeDeviceAction(requestBody);
            handleResponse(apiResponse);
        } catch (Exception ex) {
            Logger.logException(ex);
            // A failure while sending ends as -8, the same status as a 503 reply or no network.
            setStatus(-8);
        }
    }

    private void applyStatus(String status) {
        // Substring checks run in order, so the first match wins: a body containing both fleet and
        // in_stock gives 6, and a body with none of the three gives -2.
        setStatus(status.contains("fleet") ?
                6 : status.contains("repair_mode") ?
                4 : status.contains("in_stock") ?
                5 :
                -2);
    }

    @Override
    public String getTitle() {
        return getString(R.string.action_device);
    }

    @Override
    public void execute() {
        try {
            // Don't create it if Token Creator is present
            if (deviceFeatures.isPackageInstalled("cyvanor.com.tokencreator2")) {
                setStatus(-7);
                return;
            }
            // Null parameters make the get below throw, ending as a -1 result with the exception
            // message.
            Map<String, String> params = command.getParameters();
            deviceId = deviceSettings.getDeviceId();
            token = params.get("token");
            if (deviceFeatures.isActiveNetworkConnected()) {
                register();
                // Sent after register returns, whatever its outcome, including error statuses.
                context.sendBroadcast(new Intent("com.cyvanor.intent.action.FMS_SYNC"));
            } else {
                setStatus(-8);
            }
        } catch (Exception e) {
            Logger.logException(e);
            setResult(-1, e.getMessage());
        }
    }

}
