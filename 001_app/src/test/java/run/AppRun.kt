package run

import android.app.Activity
import android.app.Service
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.TextView
import com.cyvanor.fms.TestAgentApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Starts the app as its host does, under Robolectric: the real manifest, AgentApplication.onCreate
 * (with the device stand-ins of TestAgentApplication), the launcher activity, then each line of the
 * file that -Drun.intents names, printing after each what the screen shows and what the app logged.
 * A line is "broadcast|service|activity ACTION-OR-CLASS [KEY=VALUE ...]" (the key data sets the
 * intent's data: a URI, or a file path from 001_app) or "click VIEW-ID-OR-TEXT" (on the dialog on top, else the screen, on a phone-sized screen); services and activities that the
 * app starts on its way run as well, and so do the syncs that it requests. Not a test (surefire's patterns leave it out):
 * mvn -B test -Dtest=AppRun -Drun.intents=FILE
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppRun {
    private val app = RuntimeEnvironment.getApplication()
    private var screen: Activity? = null
    private var logged = 0
    private var toasts = 0
    private var startId = 0

    @Test
    fun run() {
        // the agent is installed as the device's owner, with the permissions its manifest asks for
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested!!)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        startActivity(launcher)
        settle()
        report("launcher ${launcher.component!!.className}")
        val file = System.getProperty("run.intents") ?: return
        for (line in File(file).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val words = line.split(Regex("\\s+"))
            var step = line
            val intent = Intent()
            try {
                intent.setClassName(app, Class.forName(words[1]).name)
            } catch (e: ClassNotFoundException) {
                intent.action = words[1]
            }
            words.drop(2).forEach {
                val value = it.substringAfter('=')
                if (!it.startsWith("data=")) intent.putExtra(it.substringBefore('='), value)
                else intent.data = if (value.contains(':')) Uri.parse(value) else Uri.fromFile(File(value).absoluteFile)
            }
            when (words[0]) {
                "broadcast" -> if (intent.data != null) (app as TestAgentApplication).sendBroadcastWithData(intent) else app.sendBroadcast(intent)
                "service" -> startService(intent)
                "activity" -> startActivity(intent)
                "click" -> if (!click(line.substringAfter(' ').trim())) step = "$line: nothing shown has that id or text"
            }
            settle()
            report(step)
        }
    }

    /**
     * Runs what the app started, and the syncs it requested, until nothing new comes and nothing is
     * logged for four seconds (a sync waits up to three between its steps), at most a minute.
     */
    private fun settle() {
        var quiet = 0
        var rounds = 0
        var logs = ShadowLog.getLogs().size
        while (quiet < 40 && rounds++ < 600) {
            ShadowLooper.idleMainLooper()
            (app as TestAgentApplication).runRequestedSyncs()
            val service = shadowOf(app).nextStartedService
            val activity = shadowOf(app).nextStartedActivity
            when {
                service != null -> { startService(service); quiet = 0 }
                activity != null -> { startActivity(activity); quiet = 0 }
                ShadowLog.getLogs().size != logs -> { logs = ShadowLog.getLogs().size; quiet = 0 }
                else -> { Thread.sleep(100); quiet++ }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun startService(intent: Intent) {
        val type = Class.forName(intent.component!!.className) as Class<Service>
        Robolectric.buildService(type, intent).create().startCommand(0, ++startId)
    }

    @Suppress("UNCHECKED_CAST")
    private fun startActivity(intent: Intent) {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        screen = Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Clicks the first shown view, on the dialog on top if one shows, whose id has the name or that
     * shows the text, as a user taps it: the tap reaches the view, or the row around it, that takes
     * clicks. While none shows, the first list that can scroll further down is scrolled a page, as
     * a finger does, and laid out again.
     */
    private fun click(target: String): Boolean {
        val root = dialogOnTop()?.window?.decorView ?: screen!!.window.decorView
        while (true) {
            val view = shown(root).firstOrNull { idName(it) == target || (it as? TextView)?.text?.toString() == target }
            if (view != null) {
                val row = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable || it.parent is AdapterView<*> } ?: view
                val list = (row.parent as? AdapterView<*>)?.takeIf { !row.isClickable }
                list?.getPositionForView(row)?.let { list.performItemClick(row, it, list.getItemIdAtPosition(it)) } ?: row.performClick()
                return true
            }
            val list = shown(root).firstOrNull { it.canScrollVertically(1) } ?: return false
            if (list is AbsListView) list.scrollListBy(list.height) else list.scrollBy(0, list.height)
            ShadowLooper.idleMainLooper()
        }
    }

    /** The last dialog shown, while it shows over the screen that opened it. */
    private fun dialogOnTop() = ShadowDialog.getLatestDialog()
        ?.takeIf { dialog -> dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === screen } }

    private fun shown(view: View): Sequence<View> = if (view.visibility != View.VISIBLE) emptySequence()
        else sequenceOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { shown(group.getChildAt(it)) } } ?: emptySequence())

    private fun idName(view: View) = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null

    private fun report(step: String) {
        println("== $step")
        screen?.let { activity ->
            println("screen ${activity.javaClass.name}")
            views(activity.window.decorView, "  ")
        }
        ShadowToast.shownToastCount().takeIf { it > toasts }?.let {
            toasts = it
            println("toast \"${ShadowToast.getTextOfLatestToast()}\"")
        }
        dialogOnTop()?.let { dialog ->
            println("dialog")
            views(dialog.window!!.decorView, "  ")
        }
        val logs = ShadowLog.getLogs()
        // a message's first line; the lines of a logged stack trace are left out
        logs.drop(logged).filter { !it.msg.startsWith("\t") }
            .forEach { println("log ${it.tag}: ${it.msg.lineSequence().first()}" + (it.throwable?.let { t -> " ($t)" } ?: "")) }
        logged = logs.size
    }

    private fun views(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = idName(view)
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        val checked = (view as? CompoundButton)?.let { if (it.isChecked) " (on)" else " (off)" } ?: ""
        if (id != null || text != null) println("$indent${view.javaClass.simpleName}" + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: "") + checked)
        if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i), "$indent  ")
    }
}
