/*
 * Defines the registration Binder protocol from both ends. RegistrationServiceProxy is the
 * receiving Binder: it unpacks incoming parcels and calls the four abstract methods. Its nested
 * Proxy packs the same arguments into parcels and sends them to a remote IBinder. Both sides share
 * the interface token and the field order of each call, so a change on one side must be mirrored
 * on the other. Every call is one-way, so any answer has to come back through the
 * IRegistrationCallback binder sent with the call.
 */
package app.di

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import com.cyvanor.sdk.push.internal.up.RegistrationService

/**
 * Binder interface of the distributor's registration service (token
 * com.cyvanor.sdk.push.IRegistrationService; one-way transactions 1 register, 2 unregister,
 * 3 registerTopic, 4 unregisterTopic): RegistrationService.RegistrationBinder serves it,
 * RegistrationClient calls it through Proxy.
 */
public interface IRegistrationService : IInterface {

    /**
     * Receiving-side base: a subclass supplies the four methods, and this class turns each
     * incoming transaction into a call on them.
     */
    public abstract class RegistrationServiceProxy : Binder(), IRegistrationService {
        companion object {
            @JvmField
            public val NO_TRANSACTION = 0
        }

        /**
         * Registers this object under the token, so queryLocalInterface hands same-process callers
         * the object itself instead of a proxy.
         */
        init {
            attachInterface(this, "com.cyvanor.sdk.push.IRegistrationService")
        }

        final override fun asBinder(): IBinder {
            return this
        }

        final override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // Codes 1 to 16777215 form the user call range, FIRST_CALL_TRANSACTION to
            // LAST_CALL_TRANSACTION. For these codes, enforceInterface checks the token the caller
            // wrote and throws SecurityException on a mismatch; system codes skip the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.cyvanor.sdk.push.IRegistrationService")
            }
            when (code) {
                // Answers the system's descriptor query with the same token the parcels carry.
                IBinder.INTERFACE_TRANSACTION -> {
                    reply!!.writeString("com.cyvanor.sdk.push.IRegistrationService")
                    return true
                }
                // Reads fields in the order Proxy.register writes them. packageName may be null,
                // but a null api key or callback binder throws NullPointerException before
                // register runs.
                1 -> {
                    val apiKey = data.readString()
                    val packageName = data.readString()
                    val callback = IRegistrationCallback.RegistrationCallbackStub.asInterface(data.readStrongBinder())
                    register(apiKey!!, packageName, callback!!)
                    return true
                }
                2 -> {
                    val apiKey = data.readString()
                    val packageName = data.readString()
                    val callback = IRegistrationCallback.RegistrationCallbackStub.asInterface(data.readStrongBinder())
                    unregister(apiKey!!, packageName, callback!!)
                    return true
                }
                // Kotlin evaluates the arguments left to right, so these inline reads consume api
                // key, topic, token and callback in the order transactTopic wrote them.
                3 -> {
                    registerTopic(data.readString()!!, data.readString(), data.readString(), IRegistrationCallback.RegistrationCallbackStub.asInterface(data.readStrongBinder())!!)
                    return true
                }
                4 -> {
                    unregisterTopic(data.readString()!!, data.readString(), data.readString(), IRegistrationCallback.RegistrationCallbackStub.asInterface(data.readStrongBinder())!!)
                    return true
                }
                else -> return super.onTransact(code, data, reply, flags)
            }
        }

        /**
         * Sending side: wraps the remote IBinder and turns each interface method into a one-way
         * transaction with the matching code.
         */
        public class Proxy(@JvmField public var remote: IBinder) : IRegistrationService {

            /**
             * Returning remote lets this proxy be written into another parcel as the original
             * binder.
             */
            override fun asBinder(): IBinder {
                return remote
            }

            override fun unregister(apiKey: String, packageName: String?, callback: IRegistrationCallback) {
                // Parcels come from a pool, and the finally block returns this one even when
                // transact throws.
                val parcel = Parcel.obtain()
                try {
                    parcel.writeInterfaceToken("com.cyvanor.sdk.push.IRegistrationService")
                    parcel.writeString(apiKey)
                    parcel.writeString(packageName)
                    // The callback is written as a binder so the service can call back into this
                    // process.
                    parcel.writeStrongInterface(callback)
                    // one-way call, no reply parcel
                    remote.transact(2, parcel, null, 1)
                } finally {
                    parcel.recycle()
                }
            }

            override fun register(apiKey: String, packageName: String?, callback: IRegistrationCallback) {
                val parcel = Parcel.obtain()
                try {
                    parcel.writeInterfaceToken("com.cyvanor.sdk.push.IRegistrationService")
                    parcel.writeString(apiKey)
                    parcel.writeString(packageName)
                    parcel.writeStrongInterface(callback)
                    // one-way call, no reply parcel
                    remote.transact(1, parcel, null, 1)
                } finally {
                    parcel.recycle()
                }
            }

            override fun registerTopic(apiKey: String, topic: String?, token: String?, callback: IRegistrationCallback) {
                transactTopic(3, apiKey, topic, token, callback)
            }

            override fun unregisterTopic(apiKey: String, topic: String?, token: String?, callback: IRegistrationCallback) {
                transactTopic(4, apiKey, topic, token, callback)
            }

            /**
             * One-way topic call: api key, topic, token, callback, in the order onTransact reads
             * them.
             */
            private fun transactTopic(code: Int, apiKey: String, topic: String?, token: String?, callback: IRegistrationCallback) {
                val parcel = Parcel.obtain()
                try {
                    parcel.writeInterfaceToken("com.cyvanor.sdk.push.IRegistrationService")
                    parcel.writeString(apiKey)
                    parcel.writeString(topic)
                    parcel.writeString(token)
                    parcel.writeStrongInterface(callback)
                    // Flag 1 is IBinder.FLAG_ONEWAY. transact returns without waiting, so
                    // exceptions raised inside the service implementation are not passed back to
                    // this caller.
                    remote.transact(code, parcel, null, 1)
                } finally {
                    parcel.recycle()
                }
            }
        }
    }

    /**
     * packageName, topic and token may arrive null. apiKey and callback arrive non-null when
     * reached through onTransact, which asserts them.
     */
    fun register(apiKey: String, packageName: String?, callback: IRegistrationCallback)

    fun unregister(apiKey: String, packageName: String?, callback: IRegistrationCallback)

    fun registerTopic(apiKey: String, topic: String?, token: String?, callback: IRegistrationCallback)

    fun unregisterTopic(apiKey: String, topic: String?, token: String?, callback: IRegistrationCallback)
}
