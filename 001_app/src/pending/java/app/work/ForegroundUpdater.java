/*
 * Implements g_2 by running a() on the task executor. The task looks up the work with the given
 * UUID and rejects it if it is missing or its a() reports true. Otherwise it passes the id and
 * foregroundInfo to the controller, starts the service intent built from them, and reports the
 * outcome through the returned future.
 */
package app.work;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;

import f1.v_2;

import java.util.UUID;

public class ForegroundUpdater implements f1.g_2 {

    private static final String TAG = f1.l_2.f("WMFgUpdater");

    // Synthetic access
    final m1.a_2 foregroundController;
    // Synthetic access
    final n1.q_2 workSpecDao;
    private final p1.a_2 taskExecutor;

    public ForegroundUpdater(WorkDatabase workDatabase,
                             m1.a_2 foregroundController,
                             p1.a_2 taskExecutor) {
        this.foregroundController = foregroundController;
        this.taskExecutor = taskExecutor;
        // workDatabase.N() is read once here and kept for every later call to a().
        workSpecDao = workDatabase.N();
    }

    @Override
    public c9.a_2<Void> a(
            final Context context,
            final UUID id,
            final f1.f_2 foregroundInfo) {
        final androidx.work.impl.utils.futures.d_2<Void> future = androidx.work.impl.utils.futures.d_2.t();
        taskExecutor.b(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the future was cancelled before the task runs, the lookup and the service
                    // start are both skipped.
                    if (!future.isCancelled()) {
                        String workSpecId = id.toString();
                        v_2.a_2 workInfo = workSpecDao.h(workSpecId);
                        if (workInfo == null || workInfo.a()) {
                            throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker"
                                    + " signals completion of work by returning an"
                                    + " instance of Result.");
                        }
                        foregroundController.c(workSpecId, foregroundInfo);
                        Intent intent = androidx.work.impl.foreground.a_2.b(context, workSpecId,
                                foregroundInfo);
                        context.startService(intent);
                    }
                    future.p(null);
                } catch (Throwable throwable) {
                    // Any Throwable fails the future instead of escaping on the executor thread.
                    // This includes the IllegalStateException above and any failure from
                    // startService.
                    future.q(throwable);
                }
            }
        });
        return future;
    }
}
