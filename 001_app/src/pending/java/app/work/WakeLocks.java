package app.work;

import android.content.Context;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks each wake lock it creates so the held ones can be logged later by tag.
 */
public class WakeLocks {
    private static final String TAG = f1.l_2.f("WakeLocks");
    /*
     * WakeLocks are kept as weak keys, so tracking them here does not keep them from being
     * garbage collected.
     */
    private static final WeakHashMap<PowerManager.WakeLock, String>
            wakeLocks =
            new WeakHashMap<PowerManager.WakeLock, String>();

    /**
     * Logs the currently held WakeLocks if any.
     */
    public static void logHeldWakeLocks() {
        // Copy under the lock, then iterate the copy, so isHeld() and logging run without holding
        // the map and a concurrent newWakeLock() cannot disturb the loop.
        Map<PowerManager.WakeLock, String> heldWakeLocks = new HashMap<PowerManager.WakeLock, String>();
        synchronized (wakeLocks) {
            heldWakeLocks.putAll(wakeLocks);
        }
        String wakeLockTag;
        for (PowerManager.WakeLock wakeLock : (Set<PowerManager.WakeLock>) heldWakeLocks.keySet()) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLockTag = heldWakeLocks.get(wakeLock);
                String message = String.format("WakeLock held for %s", wakeLockTag);
                f1.l_2.c().h(TAG, message);
            }
        }
    }

    /**
     * Creates a new partial WakeLock, tags it with a "WorkManager: " prefix and tracks it.
     *
     * @param context A context (this could be an Application Context).
     * @param tag     The tag for the WakeLock.
     * @return A fresh instance of the WakeLock.
     */
    public static PowerManager.WakeLock newWakeLock(Context context, String tag) {
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(
                Context.POWER_SERVICE);
        // For example, tag "Sync" becomes "WorkManager: Sync".
        String wakeLockTag = "WorkManager: " + tag;
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
        synchronized (wakeLocks) {
            // Every write and the snapshot copy lock the same map, because WeakHashMap is not
            // thread-safe.
            wakeLocks.put(wakeLock, wakeLockTag);
        }
        return wakeLock;
    }
}
