/*
 * Declares the storage operations for sync logs and their steps: inserting a log, inserting a
 * batch of steps, deleting logs, and reading logs with their steps attached.
 */
package app.sync.data;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.syncLog.SyncLogEntity;
import app.syncLog.SyncLogWithSteps;
import app.syncLog.SyncStepEntity;

public interface SyncLogDao {

    long insertLog(SyncLogEntity log);

    void insertSteps(List<SyncStepEntity> steps);

    LiveData<List<SyncLogWithSteps>> observeLogsWithSteps(int limit);

    List<SyncLogWithSteps> getAllLogsWithSteps();

    void deleteLogs(List<SyncLogEntity> logs);
}
