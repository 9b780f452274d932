/*
 * Turns NFC Beam (NDEF push) on or off, following the command name. Devices without NFC get status
 * 3 and no change. After the toggle, status is 1 when setNdefPushEnabled returns true and 2 when
 * it returns false. An unknown command name, or any exception from the settings layer, is reported
 * through setResult with -1 and the exception text.
 */
package app.action

import android.annotation.SuppressLint
import android.content.Context
import logging.Logger
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import javax.inject.Inject

@SuppressLint("CheckResult")
class ToggleBeamAction(context: Context, actionObject: Command) : BaseAction(context, actionObject) {
    @Inject
    lateinit var hardwareLayer: SettingsApi
    @Inject
    lateinit var cyvanorUseCaseUtils: CyvanorUseCaseUtils

    /**
     * Read once at construction; getTitle and execute both branch on this value.
     */
    private val actionName = command.name

    init {
        AgentApplication.appComponent.inject(this)
    }

    /**
     * Unrecognized names still get a fixed title, which is also sent in the missing-feature
     * broadcast.
     */
    override fun getTitle(): String = when (actionName) {
        "enable_beam" -> getString(R.string.action_enable_beam)
        "disable_beam" -> getString(R.string.action_disable_beam)
        else -> "Unknown beam action"
    }

    override fun execute() {
        // Without isNfcSupported, the entry titled by getTitle() is removed and status 3 is
        // reported; nothing is toggled.
        if (!hardwareLayer.isNfcSupported) {
            cyvanorUseCaseUtils.broadcastMissingFeature(getTitle())
            Logger.debug("Missing feature for : ${getTitle()}")
            status = 3
            return
        }

        try {
            var isOk = false
            // isOk stays false only if the call returns false; the else branch throws and never
            // reaches the status assignment.
            when (actionName) {
                "enable_beam" -> {
                    isOk = hardwareLayer.setNdefPushEnabled(true)
                }
                "disable_beam" -> {
                    isOk = hardwareLayer.setNdefPushEnabled(false)
                }
                else -> {
                    Logger.debug("Unkown action")
                    throw IllegalStateException("Unkown BEAM action")
                }
            }
            // Status 2 records a setter that ran without error but returned false.
            status = if (isOk) 1 else 2
        } catch (e: Exception) {
            Logger.error(e.toString())
            setResult(-1, e.toString())
        }
    }
}
