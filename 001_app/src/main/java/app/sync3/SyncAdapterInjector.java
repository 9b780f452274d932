package app.sync3;

public final class SyncAdapterInjector {

  /**
   * Overwrites whatever the constructor injected.
   */
  public static void setSyncHandler(SyncAdapter staticInstance, SyncHandler syncHandler) {
    staticInstance.syncHandler = syncHandler;
  }

}
