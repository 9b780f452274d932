package app.fms;

import android.location.Location;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import device.errors.ProvisionMessageException;

/**
 * The FMS server's sync calls (implementation: app.sync3.RemoteSyncClient): postSync reports the
 * installed applications and settings, postEvent sends the handshake for a trigger.
 */
public interface AgentConfig {

    ServiceResult postSync(String androidId, Set<ApplicationObject> applications, Map<String, Object> settings) throws IOException, ProvisionMessageException;

    HandshakeResponse postEvent(String triggerName,
                                String androidId,
                                Location lastKnownLocation,
                                Location assistedLocation,
                                Set<ApplicationObject> systemApps,
                                Map<String, Object> deviceProperties,
                                Map<String, String> userProperties) throws IOException, ProvisionMessageException;
}
