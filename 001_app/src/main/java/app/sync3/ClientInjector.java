package app.sync3;

import app.network.BackendApi;
import app.settings3.CyvanorUseCaseUtils;
public final class ClientInjector {

  /**
   * Works only because the injected fields are package-private here.
   */
  public static void setKeyProvider(RemoteSyncClient instance, CyvanorUseCaseUtils settingsStore) {
    instance.keyProvider = settingsStore;
  }

  public static void setHttpClient(RemoteSyncClient instance, BackendApi httpClient) {
    instance.httpClient = httpClient;
  }

}
