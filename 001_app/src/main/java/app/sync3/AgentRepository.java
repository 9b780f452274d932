package app.sync3;

import androidx.lifecycle.LiveData;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;
import java.util.Set;

import app.action.Action;
import app.action.Command;
import app.sync4.SyncStepEntity;
import app.fms.ApplicationObject;
import app.fms.HandshakeResponse;
import app.fms.ServiceResult;

/**
 * Operations offered by the agent repository.
 */
public interface AgentRepository {
  /**
   * Each method returns an asynchronous result; the Single results carry a value, while the
   * Completable results only signal completion or failure.
   */
  LiveData<SyncStep> observeSettings();
  Completable syncNow();
  Single<Action> fetchCustomField(Command cmd);
  /**
   * The result is a Set, so applications that are equal to each other show up once.
   */
  Single<Set<ApplicationObject>> fetchApplications(boolean useCache, List<ApplicationObject> manifestPackages);
  Completable sendCustomField(Action actionData);
  Completable removeCustomField(String fieldName);
  LiveData<List<SyncStepEntity>> getAgentInfo();
  Completable clearLocalData();
  Completable resetLocalData();
  Single<Boolean> observeEnabled();
  Single<ServiceResult> checkApplications(Set<ApplicationObject> applications);
  Single<HandshakeResponse> getSettingsById(String id);
  Completable saveSettings(SyncStep settings);
  Completable flushPendingEvents();
  /**
   * isSent is a boxed Boolean and may be null, unlike every other argument.
   */
  Completable reportEvent(int naEvent, String phoneNumber, String status, long sendingTs, long callTs, Boolean isSent);
  Completable startService();
  Completable stopService();
  Single<Boolean> observeStatus();
  /**
   * errorMsg is a buffer the caller supplies; the stream itself carries only the Boolean.
   */
  Single<Boolean> validateFields(List<? extends Action> customFields, StringBuilder errorMsg);
  Single<ServiceResult> verifyApplications(Set<ApplicationObject> applications, boolean setMda);
  Completable deleteCustomField(String key);
}
