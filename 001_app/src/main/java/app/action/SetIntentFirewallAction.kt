/*
 * Installs or removes custom intent firewall rules, depending on the command name. execute waits
 * for the interactor's result with blockingAwait, so the action finishes only when the rules have
 * been applied. Any error becomes result -1; otherwise status is 1.
 */
package app.action

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import firewall.IntentFirewallInteractor
import logging.Logger
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import javax.inject.Inject

internal class SetIntentFirewallAction(context: Context, actionObject: Command) :
    BaseAction(context, actionObject) {

  @Inject
  lateinit var intentFirewallInteractor: IntentFirewallInteractor
  @Inject
  lateinit var sharedPrefs: SharedPreferences

  private val serverUrl: String?

  init {
    AgentApplication.appComponent.inject(this)
    // Must follow inject, because reading the lateinit sharedPrefs earlier would throw.
    serverUrl = sharedPrefs.getString("server", "https://sync.example")
  }

  override fun getTitle(): String = if (command.name == "set_intent_firewall_package") {
    getString(R.string.action_set_intent_firewall)
  } else {
    getString(R.string.action_unset_intent_firewall)
  }

  @SuppressLint("CheckResult")
  override fun execute() {
    try {
      when (command.name) {
        "set_intent_firewall_package" -> command.parameters?.run {
          // fallbackUrl is the server prefix plus package_url, or null when that parameter is
          // absent. A missing checksum is passed as an empty string.
          intentFirewallInteractor.setRules(
              directUrl = get("package_direct_url"),
              fallbackUrl = get("package_url")?.let { serverUrl + it },
              expectedChecksum = get("checksum") ?: ""
          ).blockingAwait()
          Logger.debug("Custom rules successfully installed")
        } ?: throw IllegalArgumentException("Missing parameters")

        "unset_intent_firewall_package" -> {
          intentFirewallInteractor.clearRules().blockingAwait()
          Logger.debug("Custom rules successfully uninstalled")
        }
      }
      // Also reached for a command name matching neither branch, which does nothing.
      status = 1
    } catch (e: Throwable) {
      // Catching Throwable also covers errors rethrown by blockingAwait.
      setResult(-1, e.toString())
      Logger.error(e.toString())
    }
  }

  companion object
}
