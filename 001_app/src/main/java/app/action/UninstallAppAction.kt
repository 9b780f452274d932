/*
 * Uninstalls the package named in the command parameters through SettingsApi. The app label is
 * looked up at construction and used in the title. The outcome comes through the uninstallPackage
 * callback: success sets status 1, and failure reports -5 with a name derived from the rule code
 * and broadcasts APP_FAIL_DELETE.
 */
package app.action

import android.content.Context
import android.content.Intent
import app.fms.ApplicationObject
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import logging.Logger
import javax.inject.Inject

class UninstallAppAction (context: Context, actionObject: Command): BaseAction(context, actionObject) {
    /**
     * Initializers run in text order, so this injection happens before appInfo is built and before
     * the second init block.
     */
    init {
        AgentApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var hardwareLayer: SettingsApi

    @Inject
    lateinit var cyvanorUseCaseUtils: CyvanorUseCaseUtils

    val appInfo =
        ApplicationObject(command.parameters)

    /**
     * getApplicationInfo throws if the package is not installed, which aborts construction; with a
     * null package name the label keeps whatever ApplicationObject set.
     */
    init {
        val pm = context.packageManager
        appInfo.packageName?.let { pkg ->
            pm.getApplicationInfo(pkg, 0)
                .let {
                    appInfo.applicationLabel = pm.getApplicationLabel(it).toString()
                }
        }
    }

    override fun getTitle(): String
        = "${getString(R.string.action_uninstall_app)} ${appInfo.applicationLabel}"

    override fun execute() {
        appInfo.packageName?.let { pkg ->
            hardwareLayer.uninstallPackage(pkg) { pn, result, rule ->
                Logger.d("$pn was uninstalled? $result")
                // Status is set inside the callback, not after uninstallPackage returns.
                if(result)
                    setStatus(1)
                else {
                    // The same rule code is turned into a readable error name here and sent raw as
                    // result_code in the broadcast.
                    setResult(-5,cyvanorUseCaseUtils.getUninstallErrorName(rule))
                    context.sendBroadcast(Intent("com.cyvanor.intent.action.APP_FAIL_DELETE").apply {
                        putExtra("result_code",rule)
                        putExtra("package_name",pn)
                    })
                }
            }
        } ?: run {
            // A missing package name fails with -5 and never calls uninstallPackage.
            setResult(-5, "Null package name")
        }
    }
}
