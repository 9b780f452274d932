package subscriber

import com.cyvanor.sdk.push.internal.service.SubscriberService
import app.push3.PushLogger

suspend fun SubscriberService.refreshConnections() {
  // A concurrent call returns at once instead of waiting for the running refresh.
  if (!refreshMutex.tryLock()) {
    PushLogger.debug("SubscriberService", "Refreshing subscriptions already in progress. Skipping.")
    return
  }
  try {
    reallyRefreshConnections()
  } finally {
    refreshMutex.unlock()
  }
}
