/*
 * Binder service that returns a calling app's stored configuration. The caller is identified by
 * the package name of its UID. Its config is fetched synchronously from AppConfigInteractor and
 * returned URI-encoded, or empty when none exists.
 */
package com.cyvanor.fms.services.appconfig

import app.attrs.IAppConfigService
import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.cyvanor.fms.AgentApplication
import appconfig.AppConfigInteractor
import javax.inject.Inject
import logging.Logger
import android.net.Uri

class AppConfigDispatcherService : Service() {

    @Inject
    lateinit var appConfigInteractor: AppConfigInteractor

    private val binder = object : IAppConfigService.Stub() {
        @SuppressLint("PackageManagerGetSignatures")
        override fun getAppConfig(): String {
            // Identity comes from the binder caller's UID, not from any argument, so the config
            // looked up is the one stored under the caller's name.
            val packageName = packageManager.getNameForUid(Binder.getCallingUid())

            Logger.i("$packageName requesting it's config")

            packageName ?: throw SecurityException("Not authorized: Key couldn't be verified")

            // Blocks the binder thread until the interactor returns.
            val appConfig = appConfigInteractor.getAppConfig(packageName).blockingGet()

            if (appConfig == null) return ""

            // Percent-encodes the config string before it is returned across the binder.
            return Uri.encode(appConfig.config)

        }


    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        AgentApplication.appComponent.injectAppConfigDispatcherService(this)
    }

}
