package app.sync3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.services.customfields.DeviceFieldsDbHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import device.errors.ProvisionMessageException;
import logging.Logger;
import app.network.PackageUtils;
import app.network.BackendApi;
import app.network.TimeUtils;
import app.fms.ActionParser;
import app.fms.AgentConfig;
import app.fms.ApplicationObject;
import app.fms.HandshakeResponse;
import app.fms.ServiceResult;
import app.settings3.CyvanorUseCaseUtils;
/**
 * Builds the sync and handshake requests and sends them to the remote service.
 */
public class RemoteSyncClient implements AgentConfig {
  @Inject BackendApi httpClient;
  @Inject CyvanorUseCaseUtils keyProvider;

  private Context context;

  /**
   * Fields are injected here, so httpClient and keyProvider are set before any request method can
   * run.
   */
  public RemoteSyncClient(Context context) {
    this.context = context;
    AgentApplication.appComponent.inject(this);
  }

  /**
   * An empty set gives "[]". Each app's certFingerprints must be non-null or the loop throws.
   */
  private JSONArray buildApplicationsJson(Set<ApplicationObject> applications) throws JSONException {
    JSONArray jsonArray = new JSONArray();
    for (ApplicationObject app : applications) {
      JSONObject jsonObject = new JSONObject();

      jsonObject.put("package_name", app.packageName);
      jsonObject.put("package_version_code", app.packageVersionCode);
      // JSONObject.put drops a key whose value is null, so "" keeps "installer" present for every
      // app.
      jsonObject.put("installer", (app.getInstaller() != null) ? app.getInstaller() : "");

      JSONArray certFgptsArray = new JSONArray();
      for (String s : app.certFingerprints) {
        certFgptsArray.put(s);
      }
      jsonObject.put("package_crt_fgpts", certFgptsArray);

      jsonArray.put(jsonObject);
    }
    return jsonArray;
  }

  /**
   * Returns "" when the "android" package cannot be read. Otherwise only the first fingerprint is
   * used, and an empty fingerprint list throws at get(0), already inside the log call.
   */
  private String getPlatformSignature(){
    PackageInfo pinfoPlatform = PackageUtils.getPackageInfoWithSignatures(this.context, "android");
    if(pinfoPlatform == null){
      Logger.warn("Unable to get platform signature");
      return "";
    }else{
      ApplicationObject platform = new ApplicationObject(pinfoPlatform);
      Logger.debug("packageName: " + platform.packageName + " - packageCertFingerprints: " + platform.certFingerprints.get(0));
      return platform.certFingerprints.get(0);
    }
  }

  @Override
  public ServiceResult postSync(String androidId, Set<ApplicationObject> applications, Map<String, Object> settings) throws IOException, ProvisionMessageException {
    JSONArray appsArray;
    JSONObject settingsObj;

    Map<String, String> params = new HashMap<>();

    // JSONException is wrapped in IOException so callers handle a single failure type for building
    // and sending.
    try {
      appsArray = buildApplicationsJson(applications);
      settingsObj = new JSONObject(settings);
    } catch (JSONException e) {
      Logger.error(e);
      throw new IOException(e);
    }

    // Build request body
    params.put(keyProvider.getDeviceIdKey(), androidId);
    params.put("applications", appsArray.toString());
    params.put("settings", settingsObj.toString());

    // Perform the call
    String body = httpClient.sync(params);

    // A null body is reported as a provisioning failure rather than parsed.
    if (body == null) {
      throw new ProvisionMessageException("No body found from remote service");
    }

    return ActionParser.parseServiceResult(body);
  }

  @Override
  public HandshakeResponse postEvent(String triggerName,
                                     String androidId,
                                     Location lastKnownLocation,
                                     Location assistedLocation,
                                     Set<ApplicationObject> systemApps,
                                     Map<String, Object> deviceProperties,
                                     Map<String, String> userProperties) throws IOException, ProvisionMessageException {

    JSONArray systemAppsArray;
    JSONObject deviceObj;
    JSONObject userPropersObj;
    Map<String, String> params = new HashMap<>();

    // Build request body
    params.put("trigger", triggerName);
    params.put(keyProvider.getDeviceIdKey(), androidId);
    // Sent as "" when the platform package is unreadable, so the key is always present.
    params.put("platform_crt_fgpt", getPlatformSignature());

    try {
      systemAppsArray = buildApplicationsJson(systemApps);
      params.put("system_applications", systemAppsArray.toString());

      //add device properties to json format
      deviceObj = new JSONObject(deviceProperties);
      params.put("system_properties", deviceObj.toString());

      /* add user properties from <String, String> to json format */
      userPropersObj = new JSONObject();
      // Null values become JSONObject.NULL because put(key, null) would remove the key; the server
      // sees it with an explicit null.
      Iterator<String> keysIterator = userProperties.keySet().iterator();
      while (keysIterator.hasNext()) {
          String key = keysIterator.next();
          Object value = userProperties.get(key);
          if(value == null){
              value = JSONObject.NULL;
          }
          userPropersObj.put(key, value);
      }
      params.put("user_properties", userPropersObj.toString());

      if(lastKnownLocation != null){
        JSONObject locationObj = new JSONObject();
        locationObj.put("latitude", String.valueOf(lastKnownLocation.getLatitude()));
        locationObj.put("longitude", String.valueOf(lastKnownLocation.getLongitude()));
        locationObj.put("accuracy", String.valueOf(lastKnownLocation.getAccuracy()));
        // Location time is in milliseconds and the server gets whole seconds, e.g. 1700000000999
        // ms becomes 1700000000.
        long time_seconds = TimeUnit.MILLISECONDS.toSeconds(lastKnownLocation.getTime());
        locationObj.put("timestamp", time_seconds);
        params.put("location", locationObj.toString());
      }

      if(assistedLocation != null){
        JSONObject locationObj = new JSONObject();
        locationObj.put("latitude", String.valueOf(assistedLocation.getLatitude()));
        locationObj.put("longitude", String.valueOf(assistedLocation.getLongitude()));
        locationObj.put("accuracy", String.valueOf(assistedLocation.getAccuracy()));
        long time_seconds = TimeUnit.MILLISECONDS.toSeconds(assistedLocation.getTime());
        locationObj.put("timestamp", time_seconds);
        params.put("assisted_location", locationObj.toString());
      }

      String timestamp_as_string = TimeUtils.now();
      params.put("time", timestamp_as_string);
    } catch (JSONException e) {
      Logger.error(e);
      throw new IOException(e);
    }

    // Add device fields if present
    DeviceFieldsDbHelper deviceFieldsDbHelper = DeviceFieldsDbHelper.getInstance(context);
    String deviceFieldsJsonString = deviceFieldsDbHelper.getAllFieldsJson();
    boolean hasDeviceFields = false;
    // An empty string means there are no stored fields, and then "device_fields" is omitted
    // entirely.
    if (!deviceFieldsJsonString.isEmpty()) {
      params.put("device_fields", deviceFieldsJsonString);
      hasDeviceFields = true;
    }

    Logger.debug("Params: " + params.toString());

    // Perform the call
    String body = httpClient.handshake(params);

    if (body == null) {
      throw new ProvisionMessageException("No body found from remote service");
    }

    // Fields are cleared only after an "ok" status. On any other status they stay stored and are
    // sent again with the next handshake.
    if (ActionParser.parseHandshakeResponse(body).getStatus().equals("ok") && hasDeviceFields) {
      deviceFieldsDbHelper.clearFields();
    }

    return ActionParser.parseHandshakeResponse(body);
  }
}
