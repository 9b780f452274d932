/*
 * Replaces or clears the device boot animation file in response to a command. execute first
 * confirms the target path is writable. A non-null value is treated as a server-relative path: the
 * file is downloaded into the boot-animation download directory, and onDownloadFinished copies it
 * over the target path and stores the setting. A null value truncates the target file and stores a
 * null setting. Status 1 marks success; setResult with -1 or -3 reports failures.
 */
package app.action

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import app.cleanup.DownloadCleaner
import app.cleanup.createFile
import app.download2.DownloadManager
import app.download2.DownloadRequest
import app.fms.DownloadCallback
import logging.Logger
import app.settings2.DashboardSettings
import app.settings3.SettingsApi
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

internal class BootAnimationAction(context: Context, actionObject: Command) : SettingAction(context, actionObject), DownloadCallback {
  @Inject
  lateinit var hardwareLayer: SettingsApi

  /**
   * Captured once at construction; a null value selects the clearing branch in execute.
   */
  private val downloadUrl = value
  private val bootAnimationPath: String

  init {
    AgentApplication.appComponent.inject(this)
    // The target file path comes from getBootAnimationPath().
    bootAnimationPath = hardwareLayer.getBootAnimationPath()
  }

  override fun getTitle(): String = context.getString(if (value != null) {
    R.string.action_bootanimation_enable
  } else {
    R.string.action_bootanimation_disable
  })

  private fun copyBootAnimation(path: String) {

    try {
      // Uri.parse(path).path turns a file URI into a plain filesystem path; use closes both
      // channels even when an exception is thrown.
      FileInputStream(Uri.parse(path).path).channel.use { inputStream ->
        FileOutputStream(bootAnimationPath).channel.use { outputStream ->
          outputStream.transferFrom(inputStream, 0, inputStream.size())
          // Stored, and success reported, only after the bytes are transferred; an IOException
          // skips both and reports the error.
          DashboardSettings.setSetting(context, key, value, "content://com.cyvanor.fms.dashboard.provider/settings")
          status = 1
        }
      }
    } catch (e: IOException) {
      Logger.error(e)
      setResult(-1, e.message)
    }
  }

  /**
   * File.canWrite also returns false when the file does not exist, so a missing target is rejected
   * the same way.
   */
  private fun canWriteBootAnimation(): Boolean {
    if (!File(bootAnimationPath).canWrite()) {
      Logger.warn("$bootAnimationPath not writeable")
      setResult(-1, "Cannot overwrite current bootanimation")
      return false
    }
    return true
  }

  /**
   * The retry flag is not used here; a failed download reports -3 with the file URI.
   */
  override fun onDownloadFinished(success: Boolean, fileUri: String, retry: Boolean) {
    if (success) {
      copyBootAnimation(fileUri)
    } else {
      Logger.error("Download $fileUri failed!")
      setResult(-3, "Download $fileUri failed")
    }
  }

  override fun execute() {
    if (!canWriteBootAnimation()) {
      return
    }

    val outputFile = createFile(DownloadCleaner.getBaDir(), "bootanimation.zip", true)

    downloadUrl?.run {
      val server = PreferenceManager.getDefaultSharedPreferences(context).getString("server", "https://sync.example")

      val request = DownloadRequest.BootAnimationRequest(
          server + this,
          outputFile
      )
      DownloadManager.instance.download(request, this@BootAnimationAction)
    } ?: try {
      // Opening with append false and closing at once leaves a zero-length file, which is how the
      // animation is cleared.
      FileOutputStream(bootAnimationPath, false).close()
      DashboardSettings.setSetting(context, key, null, "content://com.cyvanor.fms.dashboard.provider/settings")
      status = 1
    } catch (e: Exception) {
      Logger.error(e)
      setResult(-1, e.message)
    }

  }
}
