/*
 * Dagger module that builds the REST stack: a Gson with custom deserializers, an OkHttpClient with
 * Stetho and a User-Agent interceptor, a Retrofit on BuildConfig.API_HOST, and the ApiService
 * created from it. Dagger chains them, since providesApiService needs providesRetrofit, which
 * needs the client and the networkGson. Below API 22 the client is also set up to negotiate TLS
 * 1.2. No provider here is scoped, so each injection builds fresh instances.
 */
package se.obtadex.core.injection.module

import air.se.detectlarm.AlertAlarm.BuildConfig

import android.os.Build
import android.util.Log

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Provides

import java.security.KeyStore
import java.util.ArrayList
import java.util.Arrays

import javax.inject.Named
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.TlsVersion

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import se.obtadex.core.api.ApiService
import se.obtadex.core.api.TLS12SocketFactory
import se.obtadex.core.models.DeviceModel
import se.obtadex.core.models.DeviceModelDeserializer
import se.obtadex.core.models.SystemStateDeserializer
import se.obtadex.core.models.SystemStateModel
import se.obtadex.log.components.LogEntryDeserializer
import se.obtadex.log.model.LogEntry

@dagger.Module
class ApiModule {

    companion object {
        /**
         * One stateless instance shared by every client built here.
         */
        val appHeaderInterceptor = AppHeaderInterceptor()

        /**
         * Acts only below LOLLIPOP_MR1 (API 22): API 21 is reconfigured, while API 22 and above
         * get the builder back untouched. Any exception, including the IllegalStateException from
         * getX509TrustManager, is logged, and the builder is returned with whatever was set before
         * the failure.
         */
        fun enableTls12OnPreLollipop(client: OkHttpClient.Builder): OkHttpClient.Builder {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    val sc = SSLContext.getInstance("TLSv1.2")
                    // Null arguments make the context use the default key managers, trust managers
                    // and random source.
                    sc.init(null, null, null)
                    client.sslSocketFactory(TLS12SocketFactory(sc.socketFactory), getX509TrustManager())

                    val cs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build()

                    // The TLS 1.2 spec comes first. CLEARTEXT is listed so plain http URLs stay
                    // allowed, because OkHttp refuses them without it.
                    val specs = ArrayList<ConnectionSpec>()
                    specs.add(cs)
                    specs.add(ConnectionSpec.COMPATIBLE_TLS)
                    specs.add(ConnectionSpec.CLEARTEXT)

                    client.connectionSpecs(specs)
                } catch (exc: Exception) {
                    Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc)
                }

            }

            return client
        }

        /**
         * Requires the default factory to yield exactly one X509TrustManager; otherwise it throws.
         */
        private fun getX509TrustManager(): X509TrustManager {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
            }
            return trustManagers[0] as X509TrustManager
        }
    }

    /**
     * Field names map to underscored JSON keys, so deviceId reads device_id. Unlike CoreModule's
     * Gson, this one also registers SystemStateDeserializer.
     */
    @Provides
    @Named("networkGson")
    fun provideGson(): Gson {
        return GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(LogEntry::class.java, LogEntryDeserializer())
                .registerTypeAdapter(DeviceModel::class.java, DeviceModelDeserializer())
                .registerTypeAdapter(SystemStateModel::class.java, SystemStateDeserializer())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create()
    }

    @Provides
    fun provideOkHttpClient(): OkHttpClient {
        // Application interceptors run before network interceptors, so Stetho sees the User-Agent
        // that appHeaderInterceptor adds.
        val builder = OkHttpClient.Builder()
            .addNetworkInterceptor(StethoInterceptor())
            .addInterceptor(appHeaderInterceptor)

        return enableTls12OnPreLollipop(builder).build()
    }

    @Provides
    fun providesRetrofit(httpClient: OkHttpClient, @Named("networkGson") gson: Gson): Retrofit {
        // Retrofit throws IllegalArgumentException if the path of API_HOST does not end with a
        // slash.
        return Retrofit.Builder()
                .baseUrl(BuildConfig.API_HOST)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
    }

    @Provides
    fun providesApiService(retrofit: Retrofit): ApiService {
        return retrofit.create(ApiService::class.java)
    }

    class AppHeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val newHeaders = request
                .newBuilder()
                .addHeader("User-Agent", String.format(BuildConfig.USER_AGENT, "${BuildConfig.VERSION_NAME}-${BuildConfig.FLAVOR}", "${Build.VERSION.RELEASE}, ${Build.MANUFACTURER} ${Build.MODEL}"))
                .build()

            return chain.proceed(newHeaders)
        }
    }
}
