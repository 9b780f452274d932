/*
 * Sealed set of location events, one subclass for each LocationListener callback. A handler can
 * therefore switch over them exhaustively. Only LocationChanged exposes its data.
 */
package com.cyvanor.fms.services.location

import android.location.Location
import android.os.Bundle

sealed class LocationEvent {
    class LocationChanged(val location: Location): LocationEvent()
    class ProviderEnabled(private val provider: String): LocationEvent()
    class ProviderDisabled(private val provider: String): LocationEvent()
    class StatusChanged(private val provider: String,
                        private val status: Int,
                        private val extras: Bundle?): LocationEvent()
}
