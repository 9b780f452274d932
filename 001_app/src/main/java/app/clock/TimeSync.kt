/*
 * Sets the device clock through AlarmManager from one of three sources, each a public method that
 * returns true only when it set the time: the build timestamp when the clock is behind it, the
 * Date header of a 204 backend health response, or an NTP server's transmit timestamp. None of
 * them calls another, so trying them in turn is up to the caller. Server and NTP failures are
 * caught and returned as false.
 */
package app.clock

import javax.inject.Inject
import android.app.AlarmManager
import android.content.Context
import android.os.Build
import logging.Logger
import app.network.BackendApi as ServerApi
import app.network.TimeUtils
import java.net.InetAddress
import java.util.Date
import org.apache.commons.net.ntp.NTPUDPClient
import retrofit2.Response

/**
 * Try to set current time on the device using different strategies.
 * build, failback server, failback ntp.
 */
class TimeSync @Inject constructor(private val context: Context, private val httpUtils: dagger.Lazy<ServerApi>) {
    fun syncWithBuildDate(): Boolean {
        val buildDate = Date(Build.TIME)
        // Only moves the clock forward: a clock reading 1970 is before any build time and jumps to
        // it, while a clock past the build keeps its value.
        return if (Date().before(buildDate)) {
            Logger.debug("buildStrategy anterior to image, changing to build date")
            setSystemTime(buildDate.time)
            true
        } else {
            false
        }
    }

    private fun fetchServerResponse() =
        try {
            // The unsecured check is kept only on status 204; any other status falls through to
            // checkHealth, whose response is returned whatever its code.
            httpUtils.get().checkUnsecureHealth().takeIf { it.code() == 204 }
                ?: httpUtils.get().checkHealth()
        } catch (e: Exception) {
            Logger.error(e)
            // If the unsecured call throws, checkHealth is tried once; null means both calls
            // failed.
            try {
                httpUtils.get().checkHealth()
            } catch (e: Exception) {
                Logger.error(e)
                null
            }
        }

    private fun setSystemTime(time: Long) {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).let {
            Logger.debug("Set time to ${Date(time)}")
            it.setTime(time)
        }
    }

    fun syncWithFms(): Boolean {
        Logger.debug("ntpOverFms")
        try {
            var server: Response<Void>? = fetchServerResponse()
            // A fallback response that isn't 204 is dropped here as well, so only a 204 yields a
            // time.
            server = server?.takeIf { it.code() == 204 }
            if (server != null) {
                val date = server.headers().get("Date")
                if (date == null) {
                    Logger.warn("ntpOverFms: Server didn't provide at Date")
                    return false
                }
                Logger.debug("ntpOverFms: date retrieved from server: $date")
                // A parse failure is caught below and gives false.
                val serverTime = TimeUtils.instance.parseHeader(date)
                setSystemTime(serverTime.toInstant().toEpochMilli())
                return true
            }
        } catch (e: Exception) {
            Logger.debug("error while trying to get time from the fms: $e")
        }
        return false
    }

    fun syncWithNtp(): Boolean {
        try {
            val client = NTPUDPClient()
            val time = try {
                // The server's transmit timestamp is used without correcting for network delay.
                client.getTime(InetAddress.getByName("0.europe.pool.ntp.org"))
                    .message.transmitTimeStamp.time
            } finally {
                // Closing in finally releases the UDP socket even when the lookup or request
                // throws.
                client.close()
            }
            Logger.debug("ntpStrategy: date retrieved from ntp(0.europe.pool.ntp.org): ${Date(time)}")
            setSystemTime(time)
            return true
        } catch (e: Exception) {
            Logger.debug("error while trying to get time from the ntp: $e")
        }
        return false
    }

    companion object
}
