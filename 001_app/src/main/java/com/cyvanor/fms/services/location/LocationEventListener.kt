/*
 * Adapts LocationListener callbacks into LocationEvent objects and passes each one to the single
 * abstract onLocationEvent handler.
 */
package com.cyvanor.fms.services.location

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

abstract class LocationEventListener: LocationListener {
    abstract fun onLocationEvent(event: LocationEvent)

    /**
     * Unlike the other three callbacks this one is not final, so a subclass may override it and
     * bypass onLocationEvent for location updates.
     */
    override fun onLocationChanged(location: Location) =
        onLocationEvent(LocationEvent.LocationChanged(location))

    final override fun onProviderEnabled(provider: String) =
        onLocationEvent(LocationEvent.ProviderEnabled(provider))

    final override fun onProviderDisabled(provider: String) =
        onLocationEvent(LocationEvent.ProviderDisabled(provider))

    final override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) =
        onLocationEvent(LocationEvent.StatusChanged(provider, status, extras))
}
