package com.cyvanor.sdk.push.internal.repository.local

import androidx.room.RoomDatabase
import app.push.storage.ApplicationDao
import app.push.storage.NotificationDao
import app.push.storage.SubscriptionDao
import app.push.storage.TopicDao

/**
 * The push SDK's Room database "AppDatabase" (subscriptions, notifications, topics, connector
 * apps); Room.databaseBuilder finds the hand-written Database_Impl. DatabaseProvider builds it once
 * and keeps it in [instance].
 */
abstract class Database : RoomDatabase() {

    abstract fun notificationDao(): NotificationDao

    abstract fun subscriptionDao(): SubscriptionDao

    abstract fun topicDao(): TopicDao

    abstract fun applicationDao(): ApplicationDao

    companion object {
        @Volatile
        var instance: Database? = null
    }
}
