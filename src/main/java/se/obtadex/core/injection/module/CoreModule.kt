/*
 * Dagger module for app-wide services: the application context, Firebase Analytics, Remote Config
 * and Crashlytics, an Otto bus, a Gson, the connectivity manager and a date formatter. Most
 * providers are @Singleton, so one instance lives per component; the context and
 * ConnectivityManager providers are unscoped.
 */
package se.obtadex.core.injection.module

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

import dagger.Provides

import java.util.Locale

import javax.inject.Named
import javax.inject.Singleton

import se.obtadex.core.DateFormatter
import se.obtadex.core.DateFormatterFactory
import se.obtadex.core.models.DeviceModel
import se.obtadex.core.models.DeviceModelDeserializer
import se.obtadex.log.components.LogEntryDeserializer
import se.obtadex.log.model.LogEntry

@dagger.Module
class CoreModule {

    @Provides
    @Named("applicationContext")
    fun provideContext(application: Application): Context {
        // Returns the same Application object, exposed under the applicationContext qualifier.
        return application
    }

    @Singleton
    @Provides
    fun provideAnalytics(application: Application): FirebaseAnalytics = FirebaseAnalytics.getInstance(application)

    @Singleton
    @Provides
    fun provideRemoteConfig(): FirebaseRemoteConfig {
        val remoteConfig = Firebase.remoteConfig

        val configSettings = remoteConfigSettings {
            // 43200 seconds is 12 hours between allowed fetches.
            minimumFetchIntervalInSeconds = 43200
        }
        remoteConfig.setConfigSettingsAsync(configSettings)

        // The fetch runs asynchronously and its result is only logged. The object is returned at
        // once, so reads made before completion see default or previously activated values.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.i("Remote config", "Successfully fetched and activated remote config values")
                } else {
                    Log.w("Remote config", "Could not fetch and activate remote config values", task.exception)
                }
            }

        return remoteConfig
    }

    @Singleton
    @Provides
    fun provideBus(): Bus {
        // ANY lets any thread register and post, and subscribers run on the posting thread.
        return Bus(ThreadEnforcer.ANY)
    }

    @Singleton
    @Provides
    fun provideGson(): Gson {
        // This is the unqualified Gson. Unlike networkGson, it has no SystemStateDeserializer.
        return GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(LogEntry::class.java, LogEntryDeserializer())
                .registerTypeAdapter(DeviceModel::class.java, DeviceModelDeserializer())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create()
    }

    @Provides
    fun provideConnectivityManager(application: Application): ConnectivityManager {
        // Unscoped, so each injection looks up the system service again.
        return application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    @Provides
    @Singleton
    fun provideCrashlytics(): FirebaseCrashlytics {
        return FirebaseCrashlytics.getInstance()
    }

    @Provides
    @Singleton
    fun provideDateFormatter(dateFormatterFactory: DateFormatterFactory): DateFormatter {
        // The locale is read once, when the singleton is first built, so later locale changes are
        // not picked up.
        return dateFormatterFactory.create(Locale.getDefault())
    }
}
