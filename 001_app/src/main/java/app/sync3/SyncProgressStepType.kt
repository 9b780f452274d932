package app.sync3

import com.cyvanor.fms.R

/**
 * The steps of a sync session as SyncHandler reports them (broadcast SYNC_PROGRESS and the sync
 * log): labelRes is the step's title, stepId the number stored with the logged step.
 */
enum class SyncProgressStepType(val labelRes: Int, val stepId: Long) {
    SYNC_PROGRESS_HANDSHAKE(R.string.sync_step_handshake, 1),
    SYNC_PROGRESS_START_SYNC(R.string.sync_step_start_sync, 2),
    SYNC_PROGRESS_COLLECT_APPS(R.string.sync_step_collect_apps, 3),
    SYNC_PROGRESS_FMS_SYNC(R.string.sync_step_fms_sync, 4),
    SYNC_PROGRESS_INSTALL(R.string.sync_step_install, 5),
    SYNC_PROGRESS_UNINSTALL(R.string.sync_step_uninstall, 6),
    SYNC_PROGRESS_UPGRADE_AGENT(R.string.sync_step_upgrade_agent, 7),
    SYNC_PROGRESS_CONFIGURATION(R.string.sync_step_configuration, 8),
    SYNC_PROGRESS_FINALIZE(R.string.sync_step_finalize, 9),
    SYNC_PROGRESS_SYNC_DONE(R.string.sync_step_sync_done, 10),
    SYNC_PROGRESS_NOT_COMPLETE(R.string.sync_step_not_complete, 11),
    SYNC_PROGRESS_RESET_DEVICE(R.string.sync_step_reset_device, 12),
    SYNC_PROGRESS_ERROR(R.string.sync_step_error, 13)
}
