/*
 * Bound service that exposes an AccountAuthenticator's binder; the authenticator is built in
 * onCreate, which the system runs before onBind.
 */
package com.cyvanor.fms.services.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.sync3.AccountAuthenticator;

import logging.Logger;

public class FmsAuthenticatorService extends Service {

    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("onBind");
        return authenticator.getIBinder();
    }
}
