package app.action

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.firewall.IntentFirewallInteractor
import app.logging.Logger
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import javax.inject.Inject

internal class SetIntentFirewallAction(context: Context, actionObject: ActionObject) :
    BaseAction(context, actionObject) {

  @Inject
  lateinit var intentFirewallInteractor: IntentFirewallInteractor
  @Inject
  lateinit var sharedPrefs: SharedPreferences

  private val serverUrl: String?

  init {
    AgentApplication.keyStore.inject(this)
    // The server address is read once, at construction; a later change to the "server" preference
    // does not reach this instance.
    serverUrl = sharedPrefs.getString("server", "https://sync.example")
  }

  override fun getTitle(): String = if (command.actionName == "set_intent_firewall_package") {
    getString(R.string.action_set_intent_firewall)
  } else {
    getString(R.string.action_unset_intent_firewall)
  }

  @SuppressLint("CheckResult")
  override fun execute() {
    try {
      when (command.actionName) {
        "set_intent_firewall_package" -> command.`object`?.run {
          // package_url is relative and gets the server address prepended; a missing checksum is
          // passed as an empty string.
          intentFirewallInteractor.installRules(
              packageDirectUrl = get("package_direct_url"),
              packageUrl = get("package_url")?.let { serverUrl + it },
              checksum = get("checksum") ?: ""
          ).f()
          Logger.debug("Custom rules successfully installed")
        } ?: io.reactivex.rxjava3.core.b_2.p(IllegalArgumentException("Missing parameters"))

        "unset_intent_firewall_package" -> {
          intentFirewallInteractor.uninstallRules().f()
          Logger.debug("Custom rules successfully uninstalled")
        }
      }
      status = 1
    } catch (e: Throwable) {
      setResult(-1, e.toString())
      Logger.error(e.toString())
    }
  }

  companion object
}
