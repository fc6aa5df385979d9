/*
 * Dagger module that supplies socket connection settings: an SSLContext and the socket factory
 * built from it, a Gson for socket messages, and the host and port from BuildConfig. The factory
 * depends on the SSLContext provider, which returns a new, uninitialised context on each
 * injection.
 */
package se.obtadex.core.injection.module

import air.se.detectlarm.AlertAlarm.BuildConfig

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Provides

import java.security.SecureRandom

import javax.inject.Named
import javax.net.SocketFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

import se.obtadex.core.models.SystemStateDeserializer
import se.obtadex.core.models.SystemStateModel
import se.obtadex.core.network.SystemMessage
import se.obtadex.core.network.SystemMessageDeserializer
import se.obtadex.log.components.LogEntryDeserializer
import se.obtadex.log.model.LogEntry

@dagger.Module
class SocketModule {

    @Provides
    fun providesSocketSSLContext(): SSLContext {
        // The context cannot be used until init is called on it.
        return SSLContext.getInstance("SSL")
    }

    @Provides
    fun providesSocketFactory(sslContext: SSLContext): SocketFactory {
        // Only a local build accepts any server certificate; other builds use the default factory
        if (BuildConfig.FLAVOR == "local") {
            // If init throws, the platform default SSL socket factory is returned instead.
            return try {
                sslContext.init(
                    null, arrayOf<TrustManager>(
                        object : X509TrustManager {
                            override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> = arrayOf()
                            override fun checkClientTrusted(x509Certificates: Array<java.security.cert.X509Certificate>, s: String) {}
                            override fun checkServerTrusted(x509Certificates: Array<java.security.cert.X509Certificate>, s: String) {}
                        }), SecureRandom()
                )
                sslContext.socketFactory
            } catch (exc: Exception) {
                SSLSocketFactory.getDefault() as SSLSocketFactory
            }
        } else {
            // Every flavor other than local leaves the supplied SSLContext unused.
            return SSLSocketFactory.getDefault() as SSLSocketFactory
        }
    }

    @Provides
    @Named("socketGson")
    fun provideGson(): Gson {
        // Registers SystemMessageDeserializer for socket messages but, unlike networkGson, no
        // DeviceModel deserializer.
        return GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(LogEntry::class.java, LogEntryDeserializer())
                .registerTypeAdapter(SystemMessage::class.java, SystemMessageDeserializer())
                .registerTypeAdapter(SystemStateModel::class.java, SystemStateDeserializer())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create()
    }

    @Provides
    @Named("socketHost")
    fun providesSocketHost(): String {
        // Host and port are fixed per build through BuildConfig, under the socketHost and
        // socketPort qualifiers.
        return BuildConfig.SOCKET_HOST
    }

    @Provides
    @Named("socketPort")
    fun providesSocketPort(): Int {
        return BuildConfig.SOCKET_PORT
    }

}
