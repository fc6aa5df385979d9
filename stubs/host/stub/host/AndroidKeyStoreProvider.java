// Stand-in for part of the Android host: the device's "AndroidKeyStore" (KeyStore, KeyPairGenerator RSA,
// KeyGenerator AES), written from SecurityManager's calls. Keys live in memory for the process.
package stub.host;

import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * The spec classes (KeyGenParameterSpec, KeyPairGeneratorSpec) are read through their getters by
 * reflection: under Robolectric each sandbox loads its own copy of them.
 */
public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";
    /** alias -> {Key, Certificate[] or null, creation Date} */
    private static final Map<String, Object[]> ENTRIES = Collections.synchronizedMap(new LinkedHashMap<>());

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Stand-in for the device's Android keystore");
        putService(new Svc(this, "KeyStore", NAME, Store::new));
        putService(new Svc(this, "KeyPairGenerator", "RSA", RsaGenerator::new));
        putService(new Svc(this, "KeyGenerator", "AES", AesGenerator::new));
    }

    private static final class Svc extends Service {
        private final Supplier<Object> make;

        Svc(Provider p, String type, String algorithm, Supplier<Object> make) {
            super(p, type, algorithm, AndroidKeyStoreProvider.class.getName() + "$" + type, null, null);
            this.make = make;
        }

        @Override
        public Object newInstance(Object constructorParameter) {
            return make.get();
        }
    }

    private static Object get(Object spec, String... getters) {
        for (String name : getters) {
            try {
                return spec.getClass().getMethod(name).invoke(spec);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    private static String alias(AlgorithmParameterSpec spec) throws InvalidAlgorithmParameterException {
        Object alias = spec == null ? null : get(spec, "getKeystoreAlias");
        if (alias == null) throw new InvalidAlgorithmParameterException("Expected a spec with a keystore alias: " + spec);
        return (String) alias;
    }

    public static final class Store extends KeyStoreSpi {
        private static Object[] entry(String alias) {
            return ENTRIES.get(alias);
        }

        @Override public Key engineGetKey(String alias, char[] password) {
            Object[] e = entry(alias);
            return e == null ? null : (Key) e[0];
        }

        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Object[] e = entry(alias);
            return e == null ? null : (Certificate[]) e[1];
        }

        @Override public Certificate engineGetCertificate(String alias) {
            Certificate[] chain = engineGetCertificateChain(alias);
            return chain == null ? null : chain[0];
        }

        @Override public Date engineGetCreationDate(String alias) {
            Object[] e = entry(alias);
            return e == null ? null : (Date) e[2];
        }

        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override public Enumeration<String> engineAliases() {
            synchronized (ENTRIES) {
                return Collections.enumeration(new ArrayList<>(ENTRIES.keySet()));
            }
        }

        @Override public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override public int engineSize() {
            return ENTRIES.size();
        }

        @Override public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        /**
         * Android's keystore searches its entries for a matching certificate here instead of
         * throwing.
         */
        @Override public String engineGetCertificateAlias(Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }

        /** The device's keystore has nothing to read: load(null) only opens it. */
        @Override public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /** RSA pair under the spec's alias, with a self-signed certificate from the spec's certificate fields. */
    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private AlgorithmParameterSpec spec;

        @Override public void initialize(int keysize, SecureRandom random) {
            throw new InvalidParameterException("The Android keystore needs a KeyGenParameterSpec");
        }

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            alias(params);
            spec = params;
        }

        /**
         * Spec fields for purposes, digests, paddings and user authentication are ignored, while
         * Android enforces them when the key is used.
         */
        @Override public KeyPair generateKeyPair() {
            try {
                String alias = alias(spec);
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                Object rsa = get(spec, "getAlgorithmParameterSpec");
                Object size = get(spec, "getKeySize");
                if (rsa instanceof RSAKeyGenParameterSpec) g.initialize((RSAKeyGenParameterSpec) rsa);
                else g.initialize(size instanceof Integer && (Integer) size > 0 ? (Integer) size : 2048);
                KeyPair kp = g.generateKeyPair();
                Object subject = get(spec, "getCertificateSubject", "getSubjectDN");
                // With no subject or end date in the spec, the certificate names CN= plus the
                // alias and ends thirty years from now, where Android uses a fixed placeholder
                // subject and a fixed end date.
                X500Principal name = subject != null ? (X500Principal) subject : new X500Principal("CN=" + alias);
                Object serial = get(spec, "getCertificateSerialNumber", "getSerialNumber");
                Object from = get(spec, "getCertificateNotBefore", "getStartDate");
                Object to = get(spec, "getCertificateNotAfter", "getEndDate");
                Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                        serial != null ? (BigInteger) serial : BigInteger.ONE,
                        from != null ? (Date) from : new Date(0L),
                        to != null ? (Date) to : new Date(System.currentTimeMillis() + 30L * 365 * 86400000L),
                        name, kp.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
                // The stored private key is an ordinary JDK key whose getEncoded gives its bytes,
                // whereas an Android keystore private key gives null there.
                ENTRIES.put(alias, new Object[]{kp.getPrivate(), new Certificate[]{cert}, new Date()});
                return kp;
            } catch (Exception e) {
                throw new ProviderException("Failed to generate key pair", e);
            }
        }
    }

    /** AES key under the spec's alias (128 bits unless the spec sets a size). */
    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        private int bits = 128;

        @Override protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("The Android keystore needs a KeyGenParameterSpec");
        }

        /**
         * As for RSA, only the alias and size are read, and any positive size is taken, while
         * Android accepts only 128, 192 or 256 bits for AES.
         */
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            alias = alias(params);
            Object size = get(params, "getKeySize");
            if (size instanceof Integer && (Integer) size > 0) bits = (Integer) size;
        }

        @Override protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("The Android keystore needs a KeyGenParameterSpec");
        }

        @Override protected SecretKey engineGenerateKey() {
            if (alias == null) throw new IllegalStateException("Not initialized");
            byte[] bytes = new byte[bits / 8];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            ENTRIES.put(alias, new Object[]{key, null, new Date()});
            return key;
        }
    }
}
