/*
 * Runs one server synchronization session as a single RxJava chain and reports each stage as a
 * progress event through the repository. A session prepares local state and performs a handshake
 * for the trigger id. It then collects and checks the installed applications, turns the returned
 * commands into actions and runs them by kind. Last, it finalizes the app list and turns the
 * outcome into a SyncSucceeded or SyncFailed, which is saved after the writer's merged writes. Any
 * error from before that save is mapped to a result by translateSyncError, and SyncException
 * serves as a signal that carries whether the session counts as successful. The running flag
 * allows one session at a time, and mLastSyncTime, set whenever a step-started event runs,
 * supplies the elapsed time that later step events report.
 */
package app.sync3;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.action.Action;
import app.action.BaseAction;
import app.action.Command;
import app.action.DataAction;
import app.action.InstallAppAction;
import app.action.UninstallAppAction;
import app.action.WifiAction;

import app.fms.AgentConfig;
import app.fms.ApplicationObject;
import app.fms.DeviceIdInfo;
import app.fms.HandshakeResponse;
import app.fms.HardwareInfo;
import app.fms.ModelInfo;
import app.fms.ServiceResult;

import app.settings3.CyvanorUseCaseUtils;
import app.sync4.SyncStepEntity;

import app.util.CertificateErrorKt;
import app.exceptions.SyncException;

import scheduling.SchedulerProvider;

import customid.CustomIdStore;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.R;

import logging.Logger;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.net.ssl.SSLHandshakeException;

public abstract class SyncHandler {

    /**
     * Filled by the inject call in the constructor, so they are usable only after it returns. They
     * are package-private so that SyncFieldSetters can assign them, and syncApi is also handed to
     * every new SyncDashboardWriter.
     */
    @Inject
    CustomIdStore syncApi;
    @Inject
    AgentConfig config;
    @Inject
    CyvanorUseCaseUtils store;
    /**
     * Repository the handler goes through for status events, server calls, saved settings and the
     * LiveData it exposes.
     */
    @Inject
    AgentRepository commands;

    protected final Context context;

    /**
     * Start time of the most recent step-started event (status 0), set only through markStartTime.
     * getElapsedTime measures from here, so while it is still 0 the elapsed time equals the
     * current epoch milliseconds.
     */
    private long mLastSyncTime = 0;

    /**
     * Set in syncWithServerStart under the lock and cleared when the session chain terminates. It
     * is volatile so that isRunning can read it without locking.
     */
    protected volatile boolean running;

    protected SyncHandler(Context context) {

        this.context = context;
        // Injection must happen before anything touches the four fields above.
        AgentApplication.appComponent.inject(this);
    }

    /**
     * Runs as a doOnComplete callback after the app install and uninstall items. Anything it
     * throws turns that completion into an error, which fails the post-install steps.
     */
    private void applyApiDefaults( SyncDashboardWriter writer) throws Throwable {

        String customId = syncApi.loadSyncValue();
        writer.enqueueCustomId(customId);
    }

    /**
     * Classifies every resolved action into the caller's four lists, in list order, and later
     * steps read those same lists. Concat keeps the classifications sequential, so two tasks never
     * add to the plain ArrayLists at the same time.
     */
    private CompletableSource syncAllItems(List<Action> updateAction, List<Action> listInstallUninstall, List<Action> listAppAction, List<Action> listLocalAction, List actions) throws Throwable {

        final List<Completable> completables = new ArrayList<>();

        // The raw list comes from toList over the planAction results, so each element is cast to
        // Action here.
        for (Action action : (List<Action>) actions) {

            completables.add(
                processAction(
                    action,
                    updateAction,
                    listInstallUninstall,
                    listAppAction,
                    listLocalAction
                )
            );
        }

        return Completable.concat(completables);
    }

    public LiveData<List<SyncStepEntity>> observeSyncLogs() {

        return commands.getAgentInfo();
    }

    public LiveData<SyncStep> observeSyncResult() {

        return commands.observeSettings();
    }

    /**
     * The volatile field makes a change from setRunning visible here without locking.
     */
    public boolean isRunning() {

        return running;
    }

    /**
     * The names the sync adapter and the dashboard call: a session for the trigger (null while
     * one is running), the result steps and the current session's logged steps.
     */
    public SyncDashboardWriter startSync(String trigger) {

        return syncWithServerStart(trigger);
    }

    public LiveData<SyncStep> observeSynchronizationStep() {

        return observeSyncResult();
    }

    public LiveData<List<SyncStepEntity>> observeSyncSteps() {

        return observeSyncLogs();
    }

    /**
     * Fetches the app set again, then verifies it. Any error from the fetch or the verify, after
     * the one network retry in onSyncError, is swallowed into an empty result. finalizeAppList
     * turns that empty result into a completed FINALIZE step, and runFullSync turns it into the
     * missing-acknowledgement failure.
     */
    private Maybe<ServiceResult> syncAppList(boolean asDevOwner, final List<ApplicationObject> appObjects, boolean isNotEmptyListItem) {

        return commands.fetchApplications(asDevOwner, appObjects)
                       .flatMap(appList -> saveAppList(isNotEmptyListItem, appList))
                       .toMaybe()
                       .onErrorResumeNext(t -> suppressError(t));
    }

    /**
     * beginStep marks the step start, so the HANDSHAKE completion reports the time taken by
     * getSettingsById. publishHandshake then passes the response on unchanged.
     */
    private Single<HandshakeResponse> performHandshake(String fileId) {

        return beginStep(SyncProgressStepType.SYNC_PROGRESS_HANDSHAKE)
            .andThen(commands.getSettingsById(fileId))
            .flatMap(this::publishHandshake);
    }

    /**
     * Only the first own-package install action is run, and any others in the list are ignored. An
     * empty list completes at once.
     */
    private CompletableSource upgradeAgentIfNeeded(List<Action> actions) throws Throwable {
        if (!actions.isEmpty()) {
            return upgradeAgent(actions.get(0));
        }
        return Completable.complete();
    }

    /**
     * Reached only when checkHandshake emitted a SyncFailed after a reset. It reports SYNC_DONE
     * with zero elapsed time, then fails with SyncException(false), which translateSyncError turns
     * into a SyncFailed result.
     */
    private CompletableSource onInstallError(SyncFailed exception) throws Throwable {
        return completeStepWithTime(SyncProgressStepType.SYNC_PROGRESS_SYNC_DONE, 0L)
            .andThen(Completable.error(new SyncException(false)));
    }

    /**
     * Second configuration pass, over the Wifi/Data actions. booleanIterable is the result of the
     * first pass, so if that pass gave false this step is reported as failed even when these
     * actions validate. An empty list skips the step without any event.
     */
    private CompletableSource runConfigurationSync( List<Action> item, StringBuilder mError, Boolean booleanIterable) throws Throwable {

        Completable completable = Completable.complete();

        if (!item.isEmpty()) {

            return loadConfiguration(item, mError, booleanIterable)
                .ignoreElement();
        }

        return completable;
    }

    /**
     * Resolves each command to an Action, sorts the actions, then runs configuration and item
     * work. syncAllItems receives actions, setupAction, installUninstallAction and appActionList
     * as its update, other, app and local lists. So Wifi/Data actions land in actions, other types
     * in setupAction, foreign installs and all uninstalls in installUninstallAction, and
     * own-package installs in appActionList. mError collects validation text across both
     * configuration passes.
     */
    private  Completable processPendingActions( SyncDashboardWriter writer, List<Command> commands1, List<Action> actions) {

        StringBuilder mError = new StringBuilder();
        final List<Action> setupAction = new ArrayList<>();
        final List<Action> installUninstallAction = new ArrayList<>();
        final List<Action> appActionList = new ArrayList<>();

        // The first configuration pass, over setupAction, always gets asDevOwner true. Its Boolean
        // result flows into runPostInstallSteps, which receives installUninstallAction as its app
        // list and appActionList as its own-package list.
        return io.reactivex.rxjava3.core.Observable.fromIterable(commands1)
                .flatMapSingle(this::planAction)
                .toList()
                .flatMapCompletable(items -> syncAllItems(actions, setupAction, installUninstallAction, appActionList, items))
                .andThen(loadConfiguration(setupAction, mError, true))
                .flatMapCompletable(item -> runPostInstallSteps(installUninstallAction,writer,appActionList,actions,mError,item));

    }

    private Completable runItemStep( Action appObject, SyncProgressStepType syncProgressStep, String content) {

        // Start event with the item text, then the send, then the outcome event. Any error along
        // the way, including one from the send, becomes a failed event carrying the error message
        // instead of propagating.
        return startStep(content, syncProgressStep)
                .andThen(commands.sendCustomField(appObject))
                .andThen(Completable.defer(() -> runItemInstall(appObject, content, syncProgressStep)))
                .onErrorResumeNext(t -> onItemError(content, syncProgressStep, t));
    }

    /**
     * The result is emitted only after startService completes. An error from startService replaces
     * the result and is handled by translateSyncError.
     */
    private SingleSource<SyncStep> saveSyncResult(SyncStep result) throws Throwable {
        return commands.startService()
                .andThen(Single.just(result));
    }

    /**
     * Called only for status-0 events, when their status task is subscribed.
     */
    private void markStartTime() {

        mLastSyncTime = System.currentTimeMillis();
    }

    /**
     * A failed check response is reported as an FMS_SYNC error event, with the server message
     * appended to the error string. The response is still passed on, and handleAcknowledgement
     * then decides whether the session fails.
     */
    private Single<ServiceResult> sendFmsSync(final Set<ApplicationObject> apps) {

        return beginStep(SyncProgressStepType.SYNC_PROGRESS_FMS_SYNC)
            .andThen(commands.checkApplications(apps))
            .flatMap(fmsResponse -> {

                Completable task;

                if (!fmsResponse.isSuccess()) {

                    String content = context.getString(R.string.sync_error) + fmsResponse.getErrorMessage();
                    task = errorStep(SyncProgressStepType.SYNC_PROGRESS_FMS_SYNC,content);
                }
                else {

                    task = completeStep(SyncProgressStepType.SYNC_PROGRESS_FMS_SYNC);
                }

                return task.andThen(Single.just(fmsResponse));
            });
    }

    /**
     * Same begin/complete pattern as the handshake: the COLLECT_APPS completion reports the fetch
     * time, and the fetched set goes on to sendFmsSync.
     */
    private Single<Set<ApplicationObject>> collectApps(boolean asDevOwner, List<ApplicationObject> appObjects) {

        return beginStep(SyncProgressStepType.SYNC_PROGRESS_COLLECT_APPS)
                .andThen(commands.fetchApplications(asDevOwner, appObjects))
                .flatMap(this::publishCollectedApps);
    }

    /**
     * Example: a step started at 1000 ms and read at 1450 ms reports 450. completeStep and
     * errorStep read this value when they build the task, which is why several callers wrap
     * completeStep in defer.
     */
    private long getElapsedTime() {

        return System.currentTimeMillis() - mLastSyncTime;
    }


    /**
     * Resetting state
     */
    private Completable resetDevice(SyncDashboardWriter writer) {

        // The session flags are written first: connection and last-sync-successful are both false,
        // and the writer gets the current date. The completion is deferred so that its elapsed
        // time covers stopService.
        return Completable.fromAction(() -> resetSession(writer))
            .andThen(beginStep(SyncProgressStepType.SYNC_PROGRESS_RESET_DEVICE))
                .andThen(commands.stopService())
                .andThen(Completable.defer(() -> completeStep(SyncProgressStepType.SYNC_PROGRESS_RESET_DEVICE)));
    }

    private void resetSession(SyncDashboardWriter writer) throws Throwable {

        applySessionFlags(writer, false, false);
    }

    private SingleSource publishCollectedApps(Set<ApplicationObject> installedApps) throws Throwable {
        return completeStep(SyncProgressStepType.SYNC_PROGRESS_COLLECT_APPS)
            .andThen(Single.just(installedApps));
    }

    private SingleSource publishHandshake(HandshakeResponse response) throws Throwable {
        return completeStep(SyncProgressStepType.SYNC_PROGRESS_HANDSHAKE)
            .andThen(Single.just(response));
    }

    /**
     * Catches an error from any earlier stage of the session chain, including the SyncException
     * signals.
     */
    private MaybeSource<SyncStep> handleSyncError(SyncDashboardWriter writer, Throwable t) throws Throwable {

        return translateSyncError(writer,t);
    }

    /**
     * response is the number of commands left in the final verify result. 0 gives SyncSucceeded
     * with a SYNC_DONE event, and anything else gives SyncFailed with a NOT_COMPLETE event, both
     * with zero elapsed time. Example: 2 sets connected true and last-sync-successful false.
     */
    private SingleSource<SyncStep> handleSyncResponse(SyncDashboardWriter writer, int response) throws Throwable {

        SyncStep result;
        Completable task;

        if (response == 0) {

            // The flags and date are applied before the writer's last sync date is read for the
            // result.
            applySessionFlags(writer ,true, true);
            task = completeStepWithTime(SyncProgressStepType.SYNC_PROGRESS_SYNC_DONE, 0L);
            result = new SyncSucceeded(writer.getLastSyncDate().getTime());
        }
        else {

            applySessionFlags(writer,true, false);
            final String content = context.getString(R.string.sync_not_complete);
            task = statusStep(SyncProgressStepType.SYNC_PROGRESS_NOT_COMPLETE, content, 0);
            result = new SyncFailed(writer.getLastSyncDate().getTime());
        }

        return task.andThen(Single.just(result));
    }

    /**
     * Deferred so that the list is walked and the progress strings are built only when the chain
     * subscribes.
     */
    private Completable syncItems(List<Action> items) {

        return Completable
                .defer(() -> buildItemTasks(items));
    }

    /**
     * Writes the handshake details to the writer, removes the custom field for the handshake's id,
     * then checks the response. It completes normally only for a successful handshake.
     * checkHandshake's SyncFailed is turned into an error by onInstallError, and any other failure
     * is already an error.
     */
    private Completable performSetup(HandshakeResponse handshake, SyncDashboardWriter writer) {

        return Completable
                .create(emitter -> applyHandshakeInfo(handshake, writer, emitter))
                .andThen(commands.removeCustomField(handshake.getCustomId()))
                .andThen(Maybe.defer(() -> checkHandshake(handshake, writer)))
                .flatMapCompletable(t -> onInstallError(t));
    }

    /**
     * Each missing part of the response enqueues null for its values instead of failing. The type
     * and version numbers are enqueued as strings.
     */
    private static void applyHandshakeInfo(HandshakeResponse handshake, SyncDashboardWriter writer, io.reactivex.rxjava3.core.CompletableEmitter emitter) throws Throwable {

        DeviceIdInfo deviceIdInfo = handshake.getDeviceIdInfo();
        ModelInfo modelInfo = handshake.getModelInfo();
        HardwareInfo hardwareInfo = handshake.getHardwareInfo();

        writer.enqueueOrganizationName(deviceIdInfo != null ? deviceIdInfo.value : null);
        writer.enqueueOrganizationId(deviceIdInfo != null ? String.valueOf(deviceIdInfo.type) : null);
        writer.enqueueFleetName(hardwareInfo != null ? hardwareInfo.name : null);
        writer.enqueueFleetId(hardwareInfo != null ? String.valueOf(hardwareInfo.version) : null);
        writer.enqueueProfileName(modelInfo != null ? modelInfo.name : null);

        emitter.onComplete();
    }

    /**
     * Codes 109 and 103 end as SyncFailed through onInstallError. Any other failure ends as a
     * plain Exception carrying the server message, which translateSyncError reports as a session
     * error. A null error code throws a NullPointerException here, and the surrounding defer
     * delivers it as an error.
     */
    private MaybeSource<SyncFailed> checkHandshake(HandshakeResponse handshake, SyncDashboardWriter writer) throws Throwable {

        if (!handshake.isSuccess()) {

            String errorMessage = handshake.getErrorMessage();
            Logger.warn("Handshake error : " + errorMessage);

            String errorCode = handshake.getErrorCode();

            // these handshake error codes reset the device
            if (errorCode.equals("109") || errorCode.equals("103")) {

                return resetDevice(writer)
                    .andThen(Maybe.just(new SyncFailed(writer.getLastSyncDate().getTime())));
            }

            return Maybe.error(new Exception(errorMessage));
        }

        // An empty result means performSetup's flatMapCompletable completes without calling
        // onInstallError.
        return Maybe.empty();
    }

    /**
     * Deferred so that handleSyncResponse, with its flag writes, runs only when subscribed.
     */
    private Single<SyncStep> completeSync(SyncDashboardWriter writer, int response) {

        return Single.defer(() -> handleSyncResponse(writer,response));
    }

    private SingleSource<SyncStep> getSyncResult( SyncDashboardWriter writer, Integer result) throws Throwable {

        return completeSync(writer,result);
    }

    /**
     * Deferred so that the writer flags and the error event are applied only when this point of
     * the chain is subscribed, not when it is built.
     */
    private Single<SyncStep> failSession(SyncDashboardWriter writer, boolean serviceConnectionStateSent, boolean lastSyncSuccessful, String terminationDescriptionSent) {

        return Single.defer(() -> reportSyncError(writer, serviceConnectionStateSent, lastSyncSuccessful, terminationDescriptionSent));
    }

    /**
     * A null application list from the handshake is treated as empty. The copy is shared by app
     * collection, by the whitelist written in handleAcknowledgement and by the finalize step. The
     * session result comes from the remaining command count and is emitted after saveSyncResult.
     */
    private MaybeSource<SyncStep> handleHandshake( SyncDashboardWriter writer, HandshakeResponse handshakeResp) throws Throwable {

        final List<ApplicationObject> appObjects = new ArrayList<>();

        if (handshakeResp.getApplications() != null) {

            appObjects.addAll(handshakeResp.getApplications());
        }

        final String customId = handshakeResp.getCustomId();
        final boolean asDevOwner = handshakeResp.isDeviceOwner();

        return performSetup(
            handshakeResp,
            writer
        )
            .andThen(startSyncPipeline(writer, asDevOwner, appObjects, customId))
        .flatMapSingle(result -> getSyncResult(writer,result))
            .flatMapSingle(this::saveSyncResult);
    }

    private MaybeSource<ServiceResult> completeFinalize(ServiceResult fmsResponse) throws Throwable {

        return completeStep(SyncProgressStepType.SYNC_PROGRESS_FINALIZE)
                .andThen(Maybe.just(fmsResponse));
    }

    /**
     * Reached when finalizeAppList emits nothing, which happens when fetching or verifying the app
     * list failed. It reports the error event with the fixed text, then fails with
     * SyncException(false).
     */
    private MaybeSource<ServiceResult> failOnMissingAck( SyncDashboardWriter writer) throws Throwable {

        return failSession(writer, true, false, "No response from acknowledgement service")
            .ignoreElement().andThen(Maybe.error(new SyncException(false)));
    }

    /**
     * On success, emits the number of commands in the result, or 0 when the list is null. On
     * failure, reports the error event with the server message and fails with
     * SyncException(false).
     */
    private SingleSource<Integer> reportSyncCount(SyncDashboardWriter writer, ServiceResult result) throws Throwable {

        if (result.isSuccess()) {

            final List<Command> list = result.getCommands();
            final int value = list != null ? list.size() : 0;
            return Single.just(value);
        } else {

            String errorMsgShown = result.getErrorMessage();
            return failSession(writer,true, false, errorMsgShown)
                .ignoreElement()
                .andThen(Single.error(new SyncException(false)));
        }
    }

    /**
     * A SyncException's outcome has already been reported by the step that raised it, so here it
     * only becomes the matching result stamped with the writer's date. Any other error is logged
     * and reported through failSession, with the connection and last-sync flags both false.
     */
    private Maybe<SyncStep> translateSyncError( SyncDashboardWriter writer, Throwable t) {

        if (t instanceof SyncException) {

            long lastSyncDate = writer.getLastSyncDate().getTime();

            if (((SyncException) t).isSuccess()) {

                return Maybe.just(new SyncSucceeded(lastSyncDate));
            }

            return Maybe.just(new SyncFailed(lastSyncDate));
        }

        // Only the error itself and its direct cause are checked.
        final SSLHandshakeException sslHandShakeException
            = t instanceof SSLHandshakeException ? (SSLHandshakeException) t
            : t.getCause() instanceof SSLHandshakeException ? (SSLHandshakeException) t.getCause()
            : null;

        Completable task = Completable.complete();

        // A certificate error triggers resetLocalData before the error event.
        if (sslHandShakeException != null && CertificateErrorKt.isCertificateError( sslHandShakeException)) {

            Logger.debug("time mismatch caused");

            task = commands.resetLocalData();
        }

        Logger.logThrowable(t);

        // flatMapMaybe only turns the Single into the Maybe the caller expects.
        return task
            .andThen(failSession(writer,false, false, t.getMessage()))
            .flatMapMaybe(Maybe::just);
    }

    /**
     * Only the error and its direct cause are inspected, not deeper causes.
     */
    private boolean isNetworkError(Throwable t) {

        return t instanceof UnknownHostException
            || (t.getCause() != null && t.getCause() instanceof UnknownHostException);
    }

    private SingleSource<SyncStep> reportSyncError( SyncDashboardWriter writer, boolean serviceConnectionState, boolean lastSyncSuccessful,String terminationDescription) throws Throwable {

        applySessionFlags(writer,serviceConnectionState, lastSyncSuccessful);

        // The description is appended to the error prefix string. A null description, such as an
        // exception without a message, appears as the text "null". The event has zero elapsed
        // time.
        final String content = context.getString(R.string.sync_error) + terminationDescription;

        return statusStep(SyncProgressStepType.SYNC_PROGRESS_ERROR,content, 0)
                .andThen(Single.just(new SyncFailed(writer.getLastSyncDate().getTime())));
    }

    /**
     * The check and set of running happen under this method's lock, so of two overlapping calls
     * one gets null. fileId is passed to deleteCustomField and to the handshake. The chain is
     * subscribed on the scheduler from SchedulerProvider and the writer is returned after
     * subscribing.
     */
    public synchronized SyncDashboardWriter syncWithServerStart(String fileId) {

        if (isRunning()) {

            return null;
        }
        setRunning(true);

        final SyncDashboardWriter writer = new SyncDashboardWriter(context,syncApi);

        // Order: local preparation, then the handshake, then the full sync. onErrorResumeNext sits
        // before completeSyncResult, so failures in saving go to logSyncFailure instead of being
        // translated. doOnTerminate clears running on both success and error.
        initBeforeSync(fileId)
            .andThen(performHandshake(fileId))
            .flatMapMaybe(handshakeRsp -> handleHandshake(writer,handshakeRsp))
            .onErrorResumeNext(t -> handleSyncError(writer,t))
            .flatMapCompletable(result -> completeSyncResult(writer,result))
            .subscribeOn(SchedulerProvider.scheduler())
            .observeOn(SchedulerProvider.scheduler())
            .doOnTerminate(() -> setRunning(false))
            .subscribe(SyncHandler::logSyncSuccess, SyncHandler::logSyncFailure);

        return writer;
    }

    /**
     * The writer's getMergedWrites completable runs before saveSettings stores the result.
     */
    private CompletableSource completeSyncResult( SyncDashboardWriter writer, SyncStep result) throws Throwable {

        return writer.getMergedWrites()
            .andThen(commands.saveSettings(result));
    }

    /**
     * The Boolean from observeEnabled is logged as whether a new certificate was generated. When
     * it is true, syncNow runs before local data is cleared and pending events are flushed.
     * observeStatus's value is discarded, and only its completion matters.
     */
    private Completable initBeforeSync(String fileId) {

        return commands.deleteCustomField(fileId)
                .andThen(commands.observeEnabled())
                .doOnSuccess(SyncHandler::logCertGenerated)
                .flatMapCompletable(this::refreshCertificate)
                .andThen(commands.clearLocalData())
                .andThen(commands.flushPendingEvents())
                .andThen(commands.observeStatus()
                .ignoreElement());
    }

    /**
     * Deferred so that runFullSync, and the START_SYNC elapsed time it reads, are evaluated only
     * after performSetup completes.
     */
    private Maybe<Integer> startSyncPipeline(SyncDashboardWriter writer, boolean asDevOwner, List<ApplicationObject> appObjects, String customId) {
        return Maybe.defer(() -> runFullSync(asDevOwner, appObjects,writer,customId));
    }

    /**
     * START_SYNC is reported as completed without a begin event, so its elapsed time runs from the
     * last started step, the handshake. Example: if the handshake began at 0 ms and setup ended at
     * 300 ms, START_SYNC reports 300.
     */
    private MaybeSource<Integer> runFullSync(boolean asDevOwner, List<ApplicationObject> appObjects, SyncDashboardWriter writer,String customId) throws Throwable {
        // processSyncResponse emits nothing only when finalizeAppList does, and that empty case
        // becomes failOnMissingAck. An empty command list instead errors with SyncException(true),
        // which skips the count and is turned into a success.
        return completeStep(SyncProgressStepType.SYNC_PROGRESS_START_SYNC)
            .andThen(collectApps(asDevOwner,appObjects))
            .flatMap(this::sendFmsSync)
            .flatMap(fmsResponse -> handleAcknowledgement(writer,customId,appObjects,fmsResponse))
            .flatMapMaybe(appList -> processSyncResponse(writer,asDevOwner,appObjects,appList))
            .switchIfEmpty(Maybe.defer(() -> failOnMissingAck(writer)))
            .flatMapSingle(result -> reportSyncCount(writer,result));
    }

    /**
     * Only install and uninstall actions get a task. Each task's text is the step string plus a
     * space and the app label.
     */
    private CompletableSource buildItemTasks(List<Action> actions) throws Throwable {

        final List<Completable> taskList = new ArrayList<>();

        for (Action action : actions) {

            BaseAction baseAction;
            SyncProgressStepType syncProgressStep;
            String content;

            if (action instanceof InstallAppAction) {

                InstallAppAction installAppAction = ((InstallAppAction) action);

                content = context.getString(R.string.sync_progress_install)
                    + " " + installAppAction.getParams().applicationLabel;
                syncProgressStep = SyncProgressStepType.SYNC_PROGRESS_INSTALL;
                baseAction = installAppAction;
            }
            else if (action instanceof UninstallAppAction) {

                UninstallAppAction uninstallAppAction = (UninstallAppAction) action;
                baseAction = uninstallAppAction;

                content = context.getString(R.string.sync_progress_uninstall)
                        + " " + uninstallAppAction.getAppInfo().applicationLabel;
                syncProgressStep = SyncProgressStepType.SYNC_PROGRESS_UNINSTALL;
            }
            else {

                // Other action types are skipped without any event.
                continue;
            }

            // onErrorComplete keeps one failing item from stopping the rest, and concat runs the
            // items one after another in list order.
            taskList.add(runItemStep(baseAction, syncProgressStep, content).onErrorComplete());
        }

        return Completable.concat(taskList);
    }

    /**
     * The writer also gets the current date. Session results built after this read the writer's
     * last sync date.
     */
    protected void applySessionFlags(SyncDashboardWriter writer,boolean serviceConnectionState, boolean lastSyncSuccessful) {

        writer.enqueueConnected(serviceConnectionState);
        writer.enqueueLastSyncSuccessful(lastSyncSuccessful);
        writer.setLastSync(new Date());
    }

    /**
     * Failure event whose elapsed time is read now, when the task is built.
     */
    protected Completable errorStep(SyncProgressStepType item, String content) {

        return statusStep(item,content, getElapsedTime());
    }

    /**
     * Failure event with the step label as its description and the caller's elapsed time.
     * Session-level errors pass 0.
     */
    protected Completable statusStep(SyncProgressStepType item, String content, long delta) {

        return createStatusTask(null,item, -1, content, delta, false);
    }

    /**
     * Start event that shows the given text in place of the step label. Start events carry a null
     * success value.
     */
    protected Completable startStep( String content,SyncProgressStepType item) {

        return createStatusTask(content,item, 0, "", 0, null);
    }

    /**
     * Start event with the step label. Subscribing to it resets the elapsed-time base.
     */
    protected Completable beginStep(SyncProgressStepType item) {

        return createStatusTask(null,item, 0, "", 0, null);
    }

    /**
     * Success event timed from the last started step, with the time read at this call.
     */
    protected Completable completeStep(SyncProgressStepType item) {

        return completeStepWithTime(item, getElapsedTime());
    }

    protected Completable completeStepWithTime(SyncProgressStepType item, long elapsedTime) {

        return createStatusTask(null,item, 1, "", elapsedTime, true);
    }

    // status: 0 = step started, 1 = step succeeded, -1 = step failed
    protected Completable createStatusTask(String text,SyncProgressStepType item, int status, String content, long elapsedTime, Boolean success) {

        // Deferred so that the label lookup, markStartTime and reportEvent all happen on
        // subscription. A start task built early still marks the time when it actually runs.
        return Completable.defer(() -> runStatusUpdate(item,text, status, content, elapsedTime, success));
    }

    /**
     * Synchronized with syncWithServerStart, so clearing the flag cannot interleave with its
     * check-and-set.
     */
    public synchronized void setRunning(boolean running) {

        this.running = running;
    }

    private static void logCertGenerated(Boolean certGenerated) throws Throwable {

        Logger.verbose("New FL attestation certificate generated: " + certGenerated);
    }

    /**
     * The step succeeds only when both the incoming flag and the validation result are true.
     * Otherwise its content is the error text collected in mError, trimmed. Example: true and
     * false gives an error event and emits false. The validation result is passed on unchanged.
     */
    private SingleSource finishConfiguration(boolean asDevOwner, StringBuilder mError, Boolean event) throws Throwable {

        final boolean success = asDevOwner && event;
        final Completable task = success
            ? completeStep(SyncProgressStepType.SYNC_PROGRESS_CONFIGURATION)
            : errorStep(SyncProgressStepType.SYNC_PROGRESS_CONFIGURATION, mError.toString().trim());

        return task
            .andThen(Single.just(event));
    }

    /**
     * An empty command list reports SYNC_DONE, sets both flags true, then fails with
     * SyncException(true). translateSyncError turns that into SyncSucceeded, skipping finalize,
     * the count and saveSyncResult. Otherwise processPendingActions fills actions with the
     * Wifi/Data actions, and finalizeSync is deferred so it reads that list after it is filled.
     */
    private MaybeSource<ServiceResult> processSyncResponse( SyncDashboardWriter writer, boolean asDevOwner, List<ApplicationObject> appObjects, List<Command> commandList) throws Throwable {

        Completable task;
        Maybe<ServiceResult> maybe;

        if (commandList.size() == 0) {

            task = completeDeviceSync(writer)
                .ignoreElement();
            maybe = Maybe.error(new SyncException(true));
        }
        else {

            List<Action> actions = new ArrayList<>();

            task = processPendingActions(writer,commandList,actions);

            maybe = Maybe.defer(() -> finalizeSync(
                actions,
                asDevOwner,
                appObjects
            ));
        }

        return task.andThen(maybe);
    }

    /**
     * Failure event carrying the error message, with the item text as its description.
     */
    private CompletableSource onItemError( String text,SyncProgressStepType syncProgressStep, Throwable t) throws Throwable {

        return createStatusTask(text, syncProgressStep, -1, t.getMessage(), getElapsedTime(), false);
    }

    /**
     * A non-null getId() on the action after the send is reported as a failure event, with that id
     * as its content. A null id is reported as success with empty content.
     */
    private CompletableSource runItemInstall( Action appObject, String text,SyncProgressStepType syncProgressStep) throws Throwable {

        int eventType;
        String description;
        boolean success;

        final String errText = appObject.getId();

        if (errText != null) {

            eventType = -1;
            description = appObject.getId();
            success = false;
        }
        else {

            eventType = 1;
            description = "";
            success = true;
        }

        return createStatusTask(
                text,
                syncProgressStep,
                eventType,
                description,
                getElapsedTime(),
                success
        );
    }

    /**
     * doOnError only logs, so the error still propagates and fails the post-install steps and
     * therefore the session. The completion is deferred so that its elapsed time covers the send.
     */
    private Completable upgradeAgent(Action appAction) {

        return beginStep(SyncProgressStepType.SYNC_PROGRESS_UPGRADE_AGENT)
            .andThen(commands.sendCustomField(appAction))
            .doOnError(SyncHandler::logInstallError)
            .andThen(Completable.defer(() -> completeStep(SyncProgressStepType.SYNC_PROGRESS_UPGRADE_AGENT)));
    }

    /**
     * The Boolean is the one emitted by observeEnabled in initBeforeSync.
     */
    private CompletableSource refreshCertificate( Boolean certGenerated) throws Throwable {

        return certGenerated ? commands.syncNow() : Completable.complete();
    }

    private  Single<Boolean> loadConfiguration(
            final List<Action> configActions,
            final StringBuilder mError,
            final boolean asDevOwner
    ) {
        // Any error from the begin event or from validateFields becomes false instead of failing
        // the chain. finishConfiguration then reports the step as failed with mError's text.
        return beginStep(SyncProgressStepType.SYNC_PROGRESS_CONFIGURATION)
            .andThen(commands.validateFields(configActions, mError))
            .onErrorResumeNext(SyncHandler::suppressToFalse)
            .flatMap(event -> finishConfiguration(asDevOwner, mError, event));
    }

    private SingleSource<ServiceResult> saveAppList( boolean isNotEmptyListItem, Set<ApplicationObject> installedApps) throws Throwable {

        // The verify flag is the caller's isNotEmptyListItem, which is whether finalizeSync had
        // any Wifi/Data actions.
        final boolean asDevOwner = isNotEmptyListItem;

        return commands.verifyApplications(installedApps,asDevOwner)
                .onErrorResumeNext(t -> onSyncError(installedApps,asDevOwner, t));
    }

    private SingleSource<List<Command>> handleAcknowledgement( SyncDashboardWriter writer, String customId, List<ApplicationObject> appObjects, ServiceResult acknowledgement) throws Throwable {

        // The app list and custom id are queued on the writer before the acknowledgement is
        // checked, so they are queued even when the session fails here.
        writer.enqueueAppWhiteList(appObjects);
        writer.enqueueCustomId(customId);

        final Single<List<Command>> initialList;
        // In a successful response, a null command list becomes an empty list, which
        // processSyncResponse treats as nothing to do.
        if (acknowledgement.isSuccess()) {

            final List<Command> list = acknowledgement.getCommands();

            initialList = Single.just(
                    list == null
                            ? new ArrayList<>()
                            : list
            );
        }
        else {

            String text = acknowledgement.getErrorMessage();
            initialList = failSession(writer, true, false, text)
                    .ignoreElement()
                    .andThen(Single.error(new SyncException(false)));
        }

        return initialList;
    }

    private static void logInstallError(Throwable t) throws Throwable {

        Logger.logError(t, "Agent couldn't install itself");
    }

    private CompletableSource runStatusUpdate( SyncProgressStepType syncProgressStep, String text, int eventType, String content, long elapsedTime, Boolean success) throws Throwable {
        final String errorMessage = context.getString(syncProgressStep.getLabelRes());
        // The step label is the description unless a text was given. Every start event resets
        // mLastSyncTime before it is reported.
        final String errorDescription = (text == null ? errorMessage : text);

        if (eventType == 0) {
            markStartTime();
        }

        return commands.reportEvent(eventType, errorDescription, content, syncProgressStep.getStepId(), elapsedTime,success);
    }

    /**
     * A network error, meaning the error or its direct cause is an UnknownHostException, is logged
     * and verification is retried once with the same arguments. A second failure is not caught
     * here, and other errors propagate.
     */
    private SingleSource onSyncError(Set<ApplicationObject> installedApps, boolean hasEnrolled, Throwable t) throws Throwable {

        if (isNetworkError(t)) {

            Logger.logThrowable(t);
            return commands
                    .verifyApplications(installedApps, hasEnrolled);
        }

        return Single.error(t);
    }

    /**
     * The last argument is true when any Wifi/Data action was collected.
     */
    private MaybeSource<ServiceResult> finalizeSync( List<Action> actions, boolean asDevOwner, List<ApplicationObject> appObjects) throws Throwable {

        return finalizeAppList(asDevOwner, appObjects, !actions.isEmpty());
    }

    private Maybe<ServiceResult> finalizeAppList(boolean enrollmentState, List<ApplicationObject> appObjects, boolean isNotEmptyListItem) {

        final SyncProgressStepType syncProgressStep = SyncProgressStepType.SYNC_PROGRESS_FINALIZE;

        // A result from syncAppList completes FINALIZE and is passed on. An empty result still
        // completes FINALIZE, deferred so its elapsed time is read at that point, and stays empty
        // for failOnMissingAck.
        return beginStep(syncProgressStep)
            .andThen(syncAppList(enrollmentState, appObjects, isNotEmptyListItem))
            .flatMap(this::completeFinalize)
            .switchIfEmpty(Maybe.defer(() -> completeStep(syncProgressStep).andThen(Maybe.<ServiceResult>empty())));
    }

    private Single<SyncStep> completeDeviceSync(SyncDashboardWriter writer) {
        return Single.defer(() -> finishDeviceSync(writer));
    }

    /**
     * Both flags are true, the elapsed time is zero and the result is stamped with the writer's
     * date. processSyncResponse discards this SyncSucceeded and signals success through
     * SyncException(true) instead.
     */
    private SingleSource<SyncStep> finishDeviceSync( SyncDashboardWriter writer) throws Throwable {

        applySessionFlags(writer, true, true);

        return completeStepWithTime(SyncProgressStepType.SYNC_PROGRESS_SYNC_DONE, 0L)
            .andThen(Single.just(new SyncSucceeded(writer.getLastSyncDate().getTime())));
    }

    private static void logSyncSuccess() throws Throwable {

        Logger.info("Sync finished with success");
    }

    private static void logSyncFailure(Throwable t) throws Throwable {

        Logger.logFailure(t, "Sync finished with an error");
    }

    /**
     * Every configuration error maps to false and the exception itself is dropped.
     */
    private static SingleSource<Boolean> suppressToFalse(Throwable t) throws Throwable {

        return Single.just(false);
    }

    private  Completable processAction( Action action, List<Action> updateAction, List<Action> listInstallUninstall, List<Action> listAppAction, List<Action> listLocalAction) {

        // The classification runs inside create, so it happens on subscription, and a throw there
        // becomes this Completable's error.
        return Completable.create(emitter -> classifyItem(action,updateAction, listInstallUninstall,listAppAction,listLocalAction, emitter));
    }

    private void classifyItem(Action action, List<Action> updateAction, List<Action> listInstallUninstall, List<Action> listAppAction, List<Action> listLocalAction, io.reactivex.rxjava3.core.CompletableEmitter emitter) throws Throwable {

        // Wifi and Data actions go to the update list, installs of this app's own package to the
        // local list, other installs and all uninstalls to the app list, and anything else to the
        // remaining list.
        if (action instanceof WifiAction || action instanceof DataAction) {

            updateAction.add(action);
        }
        else if (action instanceof InstallAppAction) {

            final InstallAppAction install = ((InstallAppAction) action);
            final String packageName = install.getParams().packageName;

            // installing this app itself is handled separately
            if (context.getPackageName().equals(packageName)) {

                listLocalAction.add(action);
            }
            else {

                listAppAction.add(action);
            }
        }
        else if (action instanceof UninstallAppAction) {

            listAppAction.add(action);
        }
        else {

            listInstallUninstall.add(action);
        }

        // Completes synchronously, so the concat in syncAllItems moves on to the next action at
        // once.
        emitter.onComplete();
    }

    private  SingleSource<Action> planAction( Command action) throws Throwable {

        return commands.fetchCustomField(action);
    }

    /**
     * Drops the error. finalizeAppList and failOnMissingAck treat the resulting empty value as no
     * response.
     */
    private static MaybeSource suppressError(Throwable err) throws Throwable {

        return Maybe.empty();
    }

    private CompletableSource runPostInstallSteps(List<Action> listAppAction, SyncDashboardWriter writer, List<Action> listLocalAction, List<Action> actions, StringBuilder mError, Boolean item) throws Throwable {

        // Order: the install and uninstall items, then the stored custom id is queued, then the
        // first own-package install, then the Wifi/Data configuration pass with the first pass's
        // result. The last two parts are deferred so that each is built only after the previous
        // one completes.
        final CompletableSource runConfigurationSync = syncItems(listAppAction)
            .doOnComplete(() -> applyApiDefaults(writer))
            .andThen(Completable.defer(() -> upgradeAgentIfNeeded(listLocalAction)))
            .andThen(Completable.defer(() -> runConfigurationSync(actions,mError,item)));

        return runConfigurationSync;
    }
}
