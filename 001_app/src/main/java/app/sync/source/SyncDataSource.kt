/*
 * Implements the sync interactor by running use cases through the UseCaseHandler and turning each
 * response value into a map or boolean with a small private mapper object, while log reads come
 * straight from the repository. Saving a log goes through a use case rather than the repository
 * and reports only completion or failure. Reading logs re-sorts each LiveData emission before it
 * reaches observers.
 */
package app.sync.source

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.device2.DeviceSettingsUseCase
import app.device2.DeviceStatusUseCase
import app.device2.HardwareInfoUseCase
import app.device2.SaveStepsUseCase
import app.device2.SyncStatusUseCase
import app.interactor.SyncInteractor
import app.repository.SyncRepository
import app.sync4.SyncLogEntity
import app.sync4.SyncLogWithSteps
import app.sync4.SyncStepEntity
import core.UseCaseHandler
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class SyncDataSource(
    private val useCaseHandler: UseCaseHandler,
    private val isLastSyncSuccessfulUseCase: SyncStatusUseCase,
    private val saveLogSyncUseCase: SaveStepsUseCase,
    private val repository: SyncRepository,
    private val getDeviceSettingsUseCase: DeviceSettingsUseCase,
    private val getUserPropertiesUseCase: DeviceStatusUseCase,
    private val getSystemPropertiesUseCase: HardwareInfoUseCase
) : SyncInteractor {

    override fun getSystemProperties(): Single<Map<String, Any>> {
        return useCaseHandler.execute(getSystemPropertiesUseCase, HardwareInfoUseCase.RequestValues())
            .map {
                SystemPropertiesMapper.transform(it)
            }
    }

    override fun getSyncLogs(): LiveData<List<SyncLogWithSteps>> {
        // LiveData.map runs the sorter on every repository emission; sortedWith returns a new list
        // and leaves the emitted one unchanged.
        return repository.getLogs().map(LogListSorter()::apply)
    }

    override fun isLastSyncSuccessful(): Single<Boolean> {
        return useCaseHandler.execute(isLastSyncSuccessfulUseCase, SyncStatusUseCase.RequestValues())
            .map {
                LastSyncMapper.transform(it)
            }
    }

    override fun saveSyncLog(log: SyncLogEntity, steps: List<SyncStepEntity>): Completable {
        // ignoreElement drops the response value, so subscribers see only completion or the use
        // case's error.
        return useCaseHandler.execute(saveLogSyncUseCase, SaveStepsUseCase.RequestValues(log, steps))
            .ignoreElement()
    }

    override fun getDeviceSettings(): Single<Map<String, Any>> {
        return useCaseHandler.execute(
            getDeviceSettingsUseCase,
            DeviceSettingsUseCase.RequestValues()
        )
            .map {
                DeviceSettingsMapper.transform(it)
            }
    }

    override fun getUserProperties(): Single<Map<String, String>> {
        return useCaseHandler.execute(getUserPropertiesUseCase, DeviceStatusUseCase.RequestValues())
            .map {
                UserPropertiesMapper.transform(it)
            }
    }

    private object DeviceSettingsMapper {
        fun transform(response: DeviceSettingsUseCase.ResponseValue): Map<String, Any> {
            // If settings is not a Map, the cast throws inside the Rx map operator and the
            // returned Single fails with that exception.
            return response.settings as Map<String, Any>
        }
    }

    private object LastSyncMapper {
        fun transform(response: SyncStatusUseCase.ResponseValue): Boolean {
            return response.synced
        }
    }

    private object SystemPropertiesMapper {
        fun transform(response: HardwareInfoUseCase.ResponseValue): Map<String, Any> {
            return response.config as Map<String, Any>
        }
    }

    private object UserPropertiesMapper {
        fun transform(response: DeviceStatusUseCase.ResponseValue): Map<String, String> {
            return response.config
        }
    }

    private class LogListSorter : androidx.arch.core.util.Function<List<SyncLogWithSteps>, List<SyncLogWithSteps>> {
        override fun apply(input: List<SyncLogWithSteps>): List<SyncLogWithSteps> {
            // sortedWith is stable, so logs with equal end times keep the order the repository
            // gave them.
            return input.sortedWith(LogDateComparator())
        }
    }

    // Orders logs by end time, most recent first; logs without a log entry count as 0.
    private class LogDateComparator : Comparator<SyncLogWithSteps> {
        override fun compare(log1: SyncLogWithSteps, log2: SyncLogWithSteps): Int {
            // The arguments are swapped to sort in descending order. End times 100 and 200 give
            // 200.compareTo(100), a positive result, so the 200 log comes first, and a log with no
            // entry sorts after any positive time.
            return (log2.log?.endTime ?: 0L).compareTo(log1.log?.endTime ?: 0L)
        }
    }
}
