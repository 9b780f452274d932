/*
 * Stores the WorkDatabase and task executor passed to the constructor in package-visible fields,
 * and declares no methods of its own.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import f1.r_2;

public class ProgressUpdater implements r_2 {

  static final String TAG = f1.l_2.f("WorkProgressUpdater");

  final WorkDatabase workDatabase;
  final p1.a_2 taskExecutor;

  public ProgressUpdater(
          WorkDatabase workDatabase,
          p1.a_2 taskExecutor) {
    this.workDatabase = workDatabase;
    this.taskExecutor = taskExecutor;
  }
}
