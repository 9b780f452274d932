package app.sync3;

import network.RemoteApi;
import app.settings3.SettingsStore;

public final class ClientInjector {

  /**
   * Works only because the injected fields are package-private here.
   */
  public static void setKeyProvider(RemoteSyncClient instance, SettingsStore settingsStore) {
    instance.keyProvider = settingsStore;
  }

  public static void setHttpClient(RemoteSyncClient instance, RemoteApi httpClient) {
    instance.httpClient = httpClient;
  }

}
