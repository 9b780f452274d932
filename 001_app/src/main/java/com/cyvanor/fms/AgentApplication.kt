/*
 * Application entry point that builds the dependency graph and runs the app's startup steps in a
 * set order. onCreate first installs the Rx error handler. It then publishes the instance and the
 * AppComponent in the companion, so other classes such as the sync service can inject themselves.
 * After that it injects its own fields and uses them for crash reporting, a key-attestation check,
 * initialization, provisioning, location polling, logging and push registration.
 */
package com.cyvanor.fms

import android.annotation.SuppressLint
import android.app.Application

import bootstrap.AppInitializer
import app.attrs.CrashlyticsTree
import app.component.AppComponent
import app.component.AppComponentFactory
import app.di3.ServiceModule
import app.network.ProvisioningHelper
import app.network.RxErrorHandler
import app.keystore.KeyAttestor
import app.keystore.KeyStoreWrapper
import app.location.LocationPollingScheduler
import app.push.PushRegistrar

import javax.inject.Inject

import logging.Logger

import crashlytics.CrashlyticsManager

open class AgentApplication : Application() {

    /**
     * Static access points that other components read once onCreate has run.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var app: AgentApplication

        /**
         * Read-only alias of appComponent.
         */
        val component: AppComponent
            get() = appComponent

        lateinit var appComponent: AppComponent
    }

    /**
     * The injected fields below are filled only by appComponent.inject in onCreate. Reading one
     * before that throws.
     */
    @Inject
    lateinit var crashlyticsManager: CrashlyticsManager

    @Inject
    lateinit var routineManager: LocationPollingScheduler

    @Inject
    lateinit var logTree: CrashlyticsTree

    @Inject
    lateinit var pushManager: PushRegistrar

    @Inject
    lateinit var initialConfigManager: ProvisioningHelper

    @Inject
    lateinit var keyStore: KeyStoreWrapper

    override fun onCreate() {
        super.onCreate()

        // The Rx error handler is installed before anything else, so it is in place before any of
        // the later steps run.
        RxErrorHandler().installRxErrorHandler()

        // app and appComponent are lateinit and are first set here; reading them earlier throws
        // UninitializedPropertyAccessException.
        app = this
        appComponent = AppComponentFactory.builder()
                .serviceModule(ServiceModule(this))
                .build()
        // Injection must come after the component is built and before any of the injected managers
        // below are used.
        appComponent.inject(this)

        crashlyticsManager.apply()
        // The result of this check is not used here.
        KeyAttestor.isRootCertificateTrusted(keyStore, true)

        AppInitializer.initialize(this)

        // Provisioning calls run after AppInitializer.initialize, so they can rely on whatever it
        // sets up.
        initialConfigManager.checkCleanerVersion()

        initialConfigManager.provisionWifiIfMissing()

        routineManager.startPolling()
        // The log tree is planted only after polling has started.
        Logger.plant(logTree)
        pushManager.updatePushRegistration()
    }

}
