// Stand-in for part of the Android host: what the device supplies and the JVM lacks (its keystore, its
// extra ciphers, its trust store and host name check), and the settings that point the app at the
// back-end stand-in. Everything here is JVM-wide, so it serves the launcher and every Robolectric sandbox.
package stub.host;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import sun.misc.Unsafe;

import stub.backend.BackendServer;

public final class AppHost {
    public static final String SEED = "stubs/backend/seed.json";
    public static final String REMOTE_CONFIG = "stubs/host/remoteconfig.json";
    private static final char[] TRUST_PASSWORD = "changeit".toCharArray();

    private static BackendServer shared;

    private AppHost() {
    }

    /**
     * One back-end stand-in per class loader (each Robolectric sandbox), started from the seed and
     * installed on first use. The app's BuildConfig reads the back end's address once per sandbox, so
     * where the build set that address before the tests (alertalarm.api.host, alertalarm.socket.port),
     * the stand-in takes those ports.
     */
    public static synchronized BackendServer backend() throws Exception {
        if (shared == null) {
            String api = System.getProperty("alertalarm.api.host");
            int httpsPort = api == null ? 0 : Integer.parseInt(api.substring(api.lastIndexOf(':') + 1));
            shared = BackendServer.start(SEED, httpsPort, Integer.getInteger("alertalarm.socket.port", 0));
            install(shared);
            androidRetrofit();
        }
        return shared;
    }

    /**
     * On a device Retrofit sees the Dalvik VM and answers on the main thread. Its platform is chosen once
     * per class loader from java.vm.name, so this sandbox's copy is made while the name says Dalvik; where
     * a test class without AppFixture.host() made it first, the Android one replaces it.
     */
    private static void androidRetrofit() throws ReflectiveOperationException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class<?> platform = Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
            Field field = platform.getDeclaredField("PLATFORM");
            field.setAccessible(true);
            if (field.get(null).getClass().getName().endsWith("$Android")) return;
            Constructor<?> android = Class.forName("retrofit2.Platform$Android", true, platform.getClassLoader()).getDeclaredConstructor();
            android.setAccessible(true);
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), android.newInstance());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Call before the app touches the network or the keystore; again after starting another back end. */
    public static synchronized void install(BackendServer backend) throws Exception {
        if (Security.getProvider(AndroidKeyStoreProvider.NAME) == null) Security.addProvider(new AndroidKeyStoreProvider());
        // Ciphers such as "RSA/NONE/PKCS1Padding" and "AES/CBC/PKCS7Padding" that Android has and the JDK lacks.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) Security.addProvider(new BouncyCastleProvider());
        trust(backend.certificate());
        HttpsURLConnection.setDefaultHostnameVerifier(AppHost::verifyHost);
        System.setProperty("alertalarm.api.host", backend.apiHost());
        System.setProperty("alertalarm.socket.host", "127.0.0.1");
        System.setProperty("alertalarm.socket.port", String.valueOf(backend.socketPort()));
        if (System.getProperty(FirebaseRemoteConfig.FILE_PROPERTY) == null) {
            System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, new File(REMOTE_CONFIG).getAbsolutePath());
        }
    }

    /**
     * Adds the certificate to the default trust store (a file named by javax.net.ssl.trustStore, read by
     * every default TrustManagerFactory, OkHttp's included) and makes a new default SSLContext from it.
     */
    private static void trust(X509Certificate cert) throws Exception {
        TrustManagerFactory current = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        current.init((KeyStore) null);
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        int n = 0;
        for (X509Certificate ca : ((X509TrustManager) current.getTrustManagers()[0]).getAcceptedIssuers()) {
            store.setCertificateEntry("ca" + n++, ca);
        }
        store.setCertificateEntry("backend-stand-in", cert);
        File file = File.createTempFile("host-truststore", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, TRUST_PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(TRUST_PASSWORD));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(context);
    }

    /** Accepts a host (such as 127.0.0.1 or localhost) that the peer certificate names in its subject alternative names. */
    private static boolean verifyHost(String host, SSLSession session) {
        try {
            X509Certificate peer = (X509Certificate) session.getPeerCertificates()[0];
            for (List<?> name : peer.getSubjectAlternativeNames()) {
                if (host.equalsIgnoreCase(String.valueOf(name.get(1)))) return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
