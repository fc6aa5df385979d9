/*
 * Keeps an AES key derived from the user's PIN, encrypts strings with it, builds encrypted alarm
 * tokens and runs fingerprint authentication, all on top of the Android Keystore.
 * setApplicationPin and verifyAppKey are the two ways the in-memory key gets set. Both go through
 * PBKDF2, an RSA key pair whose alias is the installation id, an RSA-encrypted record file and a
 * small preferences file. encrypt and the default decrypt need that key in memory first and throw
 * InvalidKeyException until one of those calls has succeeded. Alarm tokens go through
 * generateAlarmToken, then generateToken, then generateTokenInput and generateTokenHex, and
 * finally the V1 or V2 AES routine in the companion. The nested FingerprintHelper works on its own
 * with a separate keystore AES key that requires user authentication.
 */
package se.obtadex.core.managers

import air.se.detectlarm.AlertAlarm.Installation
import air.se.detectlarm.AlertAlarm.R
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import android.os.Handler
import android.preference.PreferenceManager
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.crypto.RSASSASigner
import com.nimbusds.jwt.JWTClaimsSet
import com.nimbusds.jwt.SignedJWT
import com.squareup.otto.Bus
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.ProviderException
import java.security.PublicKey
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.InvalidKeySpecException
import java.security.spec.RSAKeyGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.Random
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import javax.inject.Singleton
import javax.security.auth.x500.X500Principal
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.codec.binary.Hex
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import se.obtadex.core.events.ApplicationKeyChangeEvent
import se.obtadex.utils.ByteUtils

@Singleton
class SecurityManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val bus: Bus,
    private val crashlytics: FirebaseCrashlytics
) {
    /**
     * The type is one of the four constants below. lockedUntilMillis is epoch milliseconds. It is
     * set for TIME_LOCK, and for INCORRECT once the fifth failure starts a lockout. Otherwise it
     * is 0, or the older lock time read from the record.
     */
    class AppKeyVerificationResult @JvmOverloads constructor(val type: String, val lockedUntilMillis: Long = 0L) {
        companion object {
            const val CORRECT = "correct"
            const val INCORRECT = "incorrect"
            const val TIME_LOCK = "timeLock"
            const val UNKNOWN_ERROR = "unknownError"
        }
    }

    /**
     * Null until setApplicationPin succeeds or verifyAppKey returns CORRECT. While null, encrypt
     * and the one-argument decrypt throw InvalidKeyException instead of returning a value.
     */
    private var mCurrentAppKey: SecretKey? = null

    init {
        // Registers this instance on the injected bus. The same bus carries the
        // ApplicationKeyChangeEvent posted by setApplicationPin.
        bus.register(this)
    }

    fun setApplicationPin(pinCode: String): Boolean {
        // The old key is captured before a new one is derived, so the event carries the key that
        // earlier ciphertexts were made with; decrypt(encryptedStr, key) accepts such a key.
        val previousKey = mCurrentAppKey
        val key = generateAppKey(pinCode)
        if (previousKey != null) {
            bus.post(ApplicationKeyChangeEvent(previousKey))
        }
        this.mCurrentAppKey = key
        // This is false when derivation or setup throws, or when writeAppKey cannot store the
        // record.
        return key != null
    }

    /**
     * Both the record file and the keystore alias must exist. If the keystore entry is gone, the
     * file alone cannot be decrypted, so this returns false.
     */
    fun hasAppKey(): Boolean {
        val installationId = Installation.id(context)
        val fileExists = File(context.filesDir, installationId + FILE_SUFFIX).exists()
        return fileExists && containsAlias(installationId)
    }

    /**
     * Derives a new key with a fresh salt and iteration count, saves the count and PIN length to
     * preferences, then saves the RSA-encrypted record. It returns null on any failure.
     */
    private fun generateAppKey(passphraseOrPin: String): SecretKey? {
        val installationId = Installation.id(context)
        // The RSA pair is created only when missing. If creation fails, getPublicKey later returns
        // null, the cipher init in writeAppKey throws there, and this method returns null.
        if (!containsAlias(installationId)) {
            createKeyPair(installationId)
        }
        try {
            val sr = SecureRandom()
            // A new 32-byte salt is made on every call, so setting the same PIN twice stores two
            // different derived keys.
            val salt = ByteArray(32)
            sr.nextBytes(salt)
            // nextInt(190) yields 0..189, so the count lies in 10009..10198. The count has to be
            // stored, because verifyAppKey must repeat exactly the same derivation.
            val iterations = Random().nextInt(190) + 9 + 10000
            val key = generateKey(passphraseOrPin.toCharArray(), salt, iterations)
            // This commit runs before the record is written. Its Boolean result is not checked.
            writeAppKeyInfo(passphraseOrPin.length, iterations)
            // Base64.DEFAULT ends the string with a newline: 32 key bytes become 44 characters
            // plus "\n". Base64 never contains '.', so the dot-separated record can be split
            // safely.
            val keyString = String(Base64.encode(key.encoded, Base64.DEFAULT), StandardCharsets.UTF_8)
            // A new PIN starts with zero failed attempts and no lock.
            if (!writeAppKey(salt, keyString, 0, 0L)) {
                return null
            }
            // 256 derived bits give a 32-byte key, so the cipher uses AES-256.
            return SecretKeySpec(key.encoded, "AES")
        } catch (e: Exception) {
            crashlytics.recordException(e)
        }
        return null
    }

    /**
     * Writes one RSA block holding "base64(salt).key.retryCount.lockedUntilMillis". Salt and key
     * are about 45 bytes each, the dots 3 and the numbers about 15, roughly 108 bytes in all. That
     * fits under the 245-byte limit of PKCS#1 padding with a 2048-bit key.
     */
    private fun writeAppKey(salt: ByteArray, key: String, retryCount: Int, lockedUntilMillis: Long): Boolean {
        val installationId = Installation.id(context)
        val file = File(context.filesDir, installationId + FILE_SUFFIX)
        val publicKey = getPublicKey(installationId)
        try {
            // append is false, so the file is replaced and always holds a single record.
            val outputStream = FileOutputStream(file, false)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            val byteArrayOutputStream = ByteArrayOutputStream()
            // CipherOutputStream only buffers. close() at 172 runs doFinal, so it must come before
            // the bytes are copied at 173, or nothing is written.
            val cipherOutputStream = CipherOutputStream(byteArrayOutputStream, cipher)
            cipherOutputStream.write(Base64.encode(salt, Base64.DEFAULT))
            cipherOutputStream.write(".".toByteArray(StandardCharsets.UTF_8))
            cipherOutputStream.write(key.toByteArray(StandardCharsets.UTF_8))
            cipherOutputStream.write(".".toByteArray(StandardCharsets.UTF_8))
            // Retry count
            cipherOutputStream.write(retryCount.toString().toByteArray(StandardCharsets.UTF_8))
            cipherOutputStream.write(".".toByteArray(StandardCharsets.UTF_8))
            // Locked until time in milliseconds in UTC
            cipherOutputStream.write(lockedUntilMillis.toString().toByteArray(StandardCharsets.UTF_8))
            cipherOutputStream.close()
            // For a 2048-bit key the file holds exactly one 256-byte ciphertext.
            outputStream.write(byteArrayOutputStream.toByteArray())
            outputStream.close()
        } catch (e: Exception) {
            crashlytics.recordException(e)
            return false
        }
        return true
    }

    @Throws(InvalidKeyException::class)
    suspend fun verifyAppKey(passphraseOrPin: String): AppKeyVerificationResult = withContext(Dispatchers.IO) {
        val installationId = Installation.id(context)
        val file = File(context.filesDir, installationId + FILE_SUFFIX)
        try {
            val randomAccessFile = RandomAccessFile(file, "r")
            val bytes = ByteArray(randomAccessFile.length().toInt())
            randomAccessFile.readFully(bytes)
            randomAccessFile.close()
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, getPrivateKey(installationId))
            val decryptedBytes = cipher.doFinal(bytes)
            val content = String(decryptedBytes, StandardCharsets.UTF_8)
            // Records with only two fields read as zero attempts and no lock.
            val splitStrings = content.split("\\.".toRegex()).toTypedArray()
            val salt = Base64.decode(splitStrings[0], Base64.DEFAULT)
            val storedKey = splitStrings[1]
            var attempts = 0
            if (splitStrings.size > 2) {
                try {
                    // A bad retry count falls back to 0. A bad lock field at 209 is not guarded,
                    // so it throws and the result is UNKNOWN_ERROR.
                    attempts = splitStrings[2].toInt()
                } catch (e: NumberFormatException) {
                    // Ignore and leave as 0
                }
            }
            var lockedUntilMillis = 0L
            val currentTimeMillis = DateTime.now().millis
            if (splitStrings.size > 3) {
                lockedUntilMillis = splitStrings[3].toLong()
            }
            // The lock holds only while the stored time is in the future, strictly later than now.
            // While locked, no key is derived and the attempt counter does not grow.
            if (lockedUntilMillis - currentTimeMillis > 0L) {
                return@withContext AppKeyVerificationResult(AppKeyVerificationResult.TIME_LOCK, lockedUntilMillis)
            }
            // The iteration count comes from the preferences file. If it is missing, -1 reaches
            // PBEKeySpec, which rejects a non-positive count, and the result is UNKNOWN_ERROR.
            val info = readAppKeyInfo()
            val iterations = info[1]
            val key = generateKey(passphraseOrPin.toCharArray(), salt, iterations)
            // encodeToString with DEFAULT gives the same string as the encode in generateAppKey,
            // trailing newline included, so a plain string comparison works.
            val base64Key = Base64.encodeToString(key.encoded, Base64.DEFAULT)
            return@withContext if (base64Key == storedKey) {
                mCurrentAppKey = SecretKeySpec(key.encoded, "AES")
                // On success the record is rewritten with the same salt and key, clearing the
                // counter and the lock. The write result is ignored.
                writeAppKey(salt, storedKey, 0, 0L)
                AppKeyVerificationResult(AppKeyVerificationResult.CORRECT)
            } else {
                // With 1 to 4 failures, lockedUntilMillis keeps the older value, which is already
                // in the past. Failure 5 locks for 60000 ms times 2^0, one minute. Failure 6 locks
                // for two minutes, and failure 10 for 32 minutes. From failure 36 on, 2^31 no
                // longer fits an Int, so toInt clamps it to Int.MAX_VALUE and the lock length
                // stops growing.
                attempts++
                if (attempts >= 5) {
                    // First lock duration is 1 minute * 2^0 (this fifth failed attempt).
                    // For each following attempt the duration is doubled.
                    lockedUntilMillis = currentTimeMillis + (60 * 1000L /* one minute */ * (2.0.pow(attempts - 5)).toInt())
                }
                writeAppKey(salt, storedKey, attempts, lockedUntilMillis)
                // The caller gets the lock time only when this failure started a lock. Otherwise
                // it is the old or zero value.
                AppKeyVerificationResult(AppKeyVerificationResult.INCORRECT, lockedUntilMillis)
            }
        } catch (e: Exception) {
            crashlytics.recordException(e)
        }
        return@withContext AppKeyVerificationResult(AppKeyVerificationResult.UNKNOWN_ERROR)
    }

    /**
     * Stored in a preferences file named after the installation id plus ".ki". "l" holds the PIN
     * length, read back through appKeyLength, and "i" holds the iteration count. commit() writes
     * synchronously, so the count is on disk before the record.
     */
    private fun writeAppKeyInfo(passphraseOrPinLength: Int, iterations: Int): Boolean {
        val filename = Installation.id(context) + ".ki"
        val sharedPreferences = context.getSharedPreferences(
            filename, Context.MODE_PRIVATE
        )
        val editor = sharedPreferences.edit()
        editor.putInt("l", passphraseOrPinLength)
        editor.putInt("i", iterations)
        return editor.commit()
    }

    /**
     * Returns [length, iterations], with -1 for any entry that is absent.
     */
    private fun readAppKeyInfo(): IntArray {
        val filename = Installation.id(context) + ".ki"
        val sharedPreferences = context.getSharedPreferences(
            filename, Context.MODE_PRIVATE
        )
        val length = sharedPreferences.getInt("l", -1)
        val iterations = sharedPreferences.getInt("i", -1)
        return intArrayOf(length, iterations)
    }

    /**
     * Loads the Android keystore again on each call. Any exception reads as "no alias", so
     * generateAppKey will then try to create a pair.
     */
    fun containsAlias(alias: String?): Boolean {
        try {
            val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE)
            keyStore.load(null)
            return keyStore.containsAlias(alias)
        } catch (e: Exception) {
            crashlytics.recordException(e)
        }
        return false
    }

    /**
     * Makes an RSA pair stored under the alias. Below API 23 it uses KeyPairGeneratorSpec with a
     * self-signed certificate valid for 30 years. From API 23 it makes a 2048-bit pair with
     * exponent F4. The pair may decrypt and sign, using PKCS#1 padding and SHA-256 or SHA-512
     * digests. Those settings cover the RS256 signing in getSignedAuthToken and the PKCS#1
     * decryption in verifyAppKey and decrypt(encryptedStr, keyAlias).
     */
    fun createKeyPair(alias: String): KeyPair? {
        val start = GregorianCalendar()
        val end = GregorianCalendar()
        end.add(Calendar.YEAR, 30)
        val spec: AlgorithmParameterSpec = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSubject(X500Principal("CN=$alias"))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.time)
                .setEndDate(end.time)
                .build()
        } else {
            KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_SIGN
            )
                .setAlgorithmParameterSpec(RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .setUserAuthenticationValidityDurationSeconds(300)
                .build()
        }
        var kpg: KeyPairGenerator? = null
        try {
            // Assigned only once initialized, so a failed initialize generates no pair below.
            kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore").apply { initialize(spec) }
        } catch (e: IllegalStateException) {
            // Only this exact message opens the credential unlock screen. Every failure shows the
            // same toast, and the method then returns null.
            if (e.message == "could not generate key in keystore") {
                Toast.makeText(context, R.string.wizard_config_error, Toast.LENGTH_LONG).show()
                // API levels below 11 use the older unlock action string; later levels use the
                // other one.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    context.startActivity(Intent("android.credentials.UNLOCK"))
                } else {
                    context.startActivity(Intent("com.android.credentials.UNLOCK"))
                }
            } else {
                Toast.makeText(context, R.string.wizard_config_error, Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(context, R.string.wizard_config_error, Toast.LENGTH_LONG).show()
        }
        if (kpg != null) {
            // generateKeyPair sits outside the try, so any exception it throws reaches the caller.
            val kp = kpg.generateKeyPair()
            Log.d(TAG, "Public Key is: " + kp.public)
            return kp
        }
        return null
    }

    /**
     * getCertificate returns null for an unknown alias. Reading .publicKey then throws, and the
     * method records the error and returns null.
     */
    fun getPublicKey(alias: String?): PublicKey? {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null) // Keystore must be loaded before it can be accessed
            return keyStore.getCertificate(alias).publicKey
        } catch (e: Exception) {
            crashlytics.recordException(e)
        }
        return null
    }

    /**
     * Returns null when the alias is missing or its entry is not a private key. No password is
     * passed, because keystore keys have none.
     */
    fun getPrivateKey(alias: String?): PrivateKey? {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val key = keyStore.getKey(alias, null)
            if (key is PrivateKey) {
                return key
            }
        } catch (e: Exception) {
            crashlytics.recordException(e)
        }
        return null
    }

    /**
     * Produces a doubly Base64-encoded PEM public key. The DER SubjectPublicKeyInfo is
     * Base64-encoded with DEFAULT flags, which break lines every 76 characters and end with a
     * newline. That trailing newline puts the END marker on its own line. The whole PEM text is
     * then Base64-encoded again. A null or non-RSA key ends in the catch and returns null.
     */
    fun getX509KeyString(key: Key?): String? {
        try {
            val keyFactory = KeyFactory.getInstance("RSA")
            // 1. Generate key bytes
            val x509Bytes = keyFactory.getKeySpec(key, X509EncodedKeySpec::class.java).encoded
            val encoded = Base64.encodeToString(x509Bytes, Base64.DEFAULT)
            // 2. Add BEGIN/END PUBLIC KEY block
            val keyString = "-----BEGIN PUBLIC KEY-----\n" + encoded + "-----END PUBLIC KEY-----"
            // 3. Encode the whole string plain text
            return Base64.encodeToString(
                keyString.toByteArray(StandardCharsets.UTF_8),
                Base64.DEFAULT
            )
        } catch (e: Exception) {
            crashlytics.recordException(e)
        }
        return null
    }

    /**
     * Each call draws a new 16-byte IV, so equal inputs give different outputs. For "abc" (3
     * bytes, padded to one block) the result is 32 hex IV characters, a dot, and 32 hex ciphertext
     * characters: 65 characters in all.
     */
    @Throws(InvalidKeyException::class)
    fun encrypt(unencryptedStr: String?): String? {
        // This requires the application PIN for user authentication, i.e. the PIN code entered after
        // logging in into the application.
        if (mCurrentAppKey == null) {
            throw InvalidKeyException()
        }
        // Dependent methods must handle NullPointerExceptions
        if (unencryptedStr == null) {
            return null
        }
        try {
            // 1. Generate initialization vector
            val sr = SecureRandom()
            val iv = ByteArray(16)
            sr.nextBytes(iv)

            // 2. Create cipher
            val ivSpec = IvParameterSpec(iv)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, mCurrentAppKey, ivSpec)

            // 3. Encrypt string by using cipher
            val result = cipher.doFinal(unencryptedStr.toByteArray(StandardCharsets.UTF_8))

            // 4. Generate HEX encoded IV.cryptogram
            return String(Hex.encodeHex(iv)) + "." + String(Hex.encodeHex(result))
        } catch (e: Exception) {
            crashlytics.recordException(e)
        }
        return null
    }

    @JvmOverloads
    @Throws(InvalidKeyException::class)
    fun decrypt(encryptedStr: String?, key: SecretKey? = mCurrentAppKey): String? {
        // Requires the application PIN for user authentication, i.e. the PIN code entered after
        // logging in into the application.
        if (key == null) {
            throw InvalidKeyException()
        }
        // Dependent methods must handle NullPointerExceptions
        if (encryptedStr == null) {
            return null
        }
        try {
            // 1. Split IV.cryptogram string
            val splitStrings = encryptedStr.split("\\.".toRegex()).toTypedArray()
            val iv = Hex.decodeHex(splitStrings[0].toCharArray())
            val cryptogram = Hex.decodeHex(splitStrings[1].toCharArray())
            // 2. Create cipher
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            // 3. Decrypt cryptogram using cipher
            val result = cipher.doFinal(cryptogram)
            return String(result, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            crashlytics.recordException(e)
        }
        return null
    }

    /**
     * A separate RSA path: it Base64-decodes the input and decrypts it with the keystore private
     * key under keyAlias. It never looks at mCurrentAppKey. A missing key makes cipher.init throw,
     * and the result is null.
     */
    fun decrypt(encryptedStr: String?, keyAlias: String?): String? {
        // Dependent methods must handle NullPointerExceptions
        val privateKey = getPrivateKey(keyAlias)
        try {
            val cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
            val result = cipher.doFinal(Base64.decode(encryptedStr, Base64.DEFAULT))
            return String(result, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            crashlytics.recordException(e)
        }
        return null
    }

    @Throws(JOSEException::class)
    fun getSignedAuthToken(keyAlias: String?, issuer: String?, subject: String?): String {
        val key: PrivateKey? = getPrivateKey(keyAlias)
        val signer = RSASSASigner(key)
        val claimsSet = JWTClaimsSet.Builder()
            .issuer(issuer)
            .subject(subject)
            .issueTime(Date())
            .expirationTime(Date(Date().time + 5 * 60 * 1000 /* 5 minutes */))
            .build()
        val signedJWT = SignedJWT(JWSHeader(JWSAlgorithm.RS256), claimsSet)
        signedJWT.sign(signer)
        return signedJWT.serialize()
    }

    /**
     * The PIN length saved by setApplicationPin, or -1 when none has been saved.
     */
    val appKeyLength: Int

        get() {
            val info = readAppKeyInfo()
            return info[0]
        }

    /**
     * Undoes setApplicationPin's storage: it clears the ".ki" preferences asynchronously and
     * deletes the record file. It deletes every alias in this app's Android keystore, including
     * the fingerprint key. It also removes the fingerprint preferences. Afterwards hasAppKey
     * returns false.
     */
    fun reset() {
        // Clear shared preference info
        val installationId = Installation.id(context)
        val filename = installationId + ".ki"
        val sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        sharedPreferences.edit().clear().apply()
        // Delete app key file completely
        File(context.filesDir, installationId + FILE_SUFFIX).delete()
        // Delete any keys from the keystore
        try {
            val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE)
            keyStore.load(null)
            val enumeration = keyStore.aliases()
            while (enumeration.hasMoreElements()) {
                // Deleting while enumerating relies on aliases() returning a snapshot; deletion
                // errors fall to the catch.
                keyStore.deleteEntry(enumeration.nextElement())
            }
        } catch (e: Exception) {
            crashlytics.recordException(e)
        }

// Also delete possible application fingerprint settings
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .remove("prefFingerprint")
            .remove("prefFingerprintIv")
            .apply()
    }

    fun generateAlarmToken(
        encryptionKey: String,
        command: AlarmCommand,
        version: Int,
        cryptographyVersion: CryptographyVersion,
        time: DateTime,
        systemUserId: Int,
        iv: ByteArray
    ): String? {
        // The elvis return makes the whole call yield null when the command has no string for this
        // version.
        return generateToken(encryptionKey, command.commandString(version) ?: return null, systemUserId, time, version, cryptographyVersion, iv)
    }

    fun generateAlarmToken(
        encryptionKey: String,
        command: AlarmCommand,
        version: Int,
        time: DateTime,
        systemUserId: Int,
        iv: ByteArray
    ): String? {
        // Uses CryptographyVersion.V1 when no version is given.
        return generateAlarmToken(encryptionKey, command, version, CryptographyVersion.V1, time, systemUserId, iv)
    }

    fun generateAlarmToken(
        systemUserId: Int,
        encryptionKey: String,
        command: AlarmCommand,
        version: Int,
        cryptographyVersion: CryptographyVersion
    ): String? {
        // Timestamps are taken in the Europe/Stockholm zone, so the token's time fields do not
        // depend on the device's time zone.
        val time = DateTime.now(DateTimeZone.forID("Europe/Stockholm"))

        val iv = ByteArray(16)
        // The try is an expression. On success it yields the SecureRandom that fills the 16-byte
        // IV. If the algorithm is unavailable, the whole method returns null.
        try {
            SecureRandom.getInstance("SHA1PRNG")
        } catch (e: NoSuchAlgorithmException) {
            crashlytics.recordException(e)
            return null
        }.nextBytes(iv)

        return generateAlarmToken(encryptionKey, command, version, cryptographyVersion, time, systemUserId, iv)
    }

    /**
     * The same as the overload above, with V1 encryption fixed.
     */
    fun generateAlarmToken(systemUserId: Int, encryptionKey: String, command: AlarmCommand, version: Int): String? {
        val time = DateTime.now(DateTimeZone.forID("Europe/Stockholm"))

        val iv = ByteArray(16)
        try {
            SecureRandom.getInstance("SHA1PRNG")
        } catch (e: NoSuchAlgorithmException) {
            crashlytics.recordException(e)
            return null
        }.nextBytes(iv)

        return generateAlarmToken(encryptionKey, command, version, CryptographyVersion.V1, time, systemUserId, iv)
    }

    /**
     * Builds the plaintext, pads its hex form to one 16-byte block, then encrypts it with V1 or
     * V2. Only the IllegalArgumentException thrown by the two encryptors' input checks is caught
     * here. Their crypto errors are already turned into null inside them.
     */
    private fun generateToken(
        encryptionKey: String,
        command: String,
        userId: Int,
        date: DateTime,
        version: Int,
        cryptographyVersion: CryptographyVersion,
        iv: ByteArray
    ): String? {
        try {
            val tokenString = generateTokenInput(command, userId, date, version)

            val preEncryptedData = generateTokenHex(version, tokenString)

            return if (cryptographyVersion is CryptographyVersion.V1) {
                generateEncryptedHex(encryptionKey, preEncryptedData, iv)
            } else {
                // Any version that is not V1 is treated as V2 and must carry a baseKey.
                generateV2EncryptedHex(encryptionKey, preEncryptedData, iv, (cryptographyVersion as CryptographyVersion.V2).baseKey)
            }
        } catch (exc: IllegalArgumentException) {
            crashlytics.recordException(exc)
            return null
        }
    }

    /**
     * The companion cipher uses NoPadding, so the input must be exactly one 16-byte block, 32 hex
     * characters. Versions 1 and 2 pad with '0' on the right and then cut to 32, so input past 16
     * bytes is dropped. Version 3 pads with '0' on the left and assumes the hex is at most 32
     * characters. Other versions return the hex unchanged.
     */
    private fun generateTokenHex(version: Int, input: String): String {
        var hexInput = String(Hex.encodeHex(input.toByteArray(StandardCharsets.UTF_8)))
        when (version) {
            1, 2 -> hexInput = (hexInput + "00000000000000000000000000000000")
                .substring(0, 32)

            // Example: 24 hex characters get 8 zeros in front. 32 - length must not be negative,
            // or the CharArray constructor throws.
            3 -> hexInput = String(CharArray(32 - hexInput.length)).replace('\u0000', '0') + hexInput
        }
        return hexInput
    }

    /**
     * Concatenates version, command, two-digit year, month index, then two digits each for day,
     * hour and minute, then the user id. The result is uppercased.
     */
    private fun generateTokenInput(command: String, userId: Int, date: DateTime, version: Int): String {
        val returnBuilder = StringBuilder()

        returnBuilder.append(version)
        returnBuilder.append(command)

        // User id 10 gives "0A" and 300 gives "12C", because %02X sets only a minimum width. Zero
        // or negative ids give "FF".
        val userIdHex = if (userId > 0) String.format("%02X", userId) else "FF"

        // The month is zero-based in a single hex digit: January gives "0", November gives "a",
        // which uppercases to "A", and December gives "B".
        val timeFormat = String.format(
            Locale.ROOT, "%02d%1s%02d%02d%02d",
            date.yearOfCentury,
            Integer.toHexString(date.monthOfYear - 1),
            date.dayOfMonth, date.hourOfDay, date.minuteOfHour
        )

        returnBuilder.append(timeFormat)

        returnBuilder.append(userIdHex)
        return returnBuilder.toString().uppercase(Locale.getDefault())
    }

    @Singleton
    class FingerprintHelper @Inject constructor(private val crashlytics: FirebaseCrashlytics) {
        private var mCancel: CancellationSignal? = null

        fun supportsFingerPrint(context: Context): Boolean {
            val fingerprintManager = context.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
            // Reports only whether a sensor exists. hasFingerPrints checks separately for enrolled
            // prints.
            return fingerprintManager.isHardwareDetected
        }

        fun hasFingerPrints(context: Context): Boolean {
            val fingerprintManager = context.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
            return fingerprintManager.hasEnrolledFingerprints()
        }

        fun hasLockScreenEnabled(context: Context): Boolean {
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            return keyguardManager.isKeyguardSecure
        }

        /**
         * Generates a secret key for the application. This exact key cannot be re-created and destroyed ONLY when deleted
         * from the Android KeyStore.
         *
         * @return A boolean whether the generation was successful or not
         */
        fun generateFingerPrintKey(keyStore: KeyStore): Boolean {
            try {
                // The keystore must be loaded before containsAlias can be called.
                keyStore.load(null)
            } catch (e: IOException) {
                crashlytics.recordException(e)
                return false
            } catch (e: NoSuchAlgorithmException) {
                crashlytics.recordException(e)
                return false
            } catch (e: CertificateException) {
                crashlytics.recordException(e)
                return false
            }

            try {
                // An existing key is reused, so a key made earlier, and data encrypted with it,
                // stays valid across calls.
                if (keyStore.containsAlias(FINGERPRINT_KEYSTORE_ALIAS)) {
                    return true // No need to do anything
                }
            } catch (e: KeyStoreException) {
                crashlytics.recordException(e)
                return false
            }

            val keyGenerator: KeyGenerator

            try {
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_PROVIDER_ANDROID_KEYSTORE)
            } catch (e: NoSuchAlgorithmException) {
                crashlytics.recordException(e)
                return false
            } catch (e: NoSuchProviderException) {
                crashlytics.recordException(e)
                return false
            }

            try {
                // Every use of this AES/CBC key needs a fingerprint, because
                // setUserAuthenticationRequired is set without a validity duration. That is why
                // startFingerPrintAuth passes the cipher in a CryptoObject.
                keyGenerator.init(KeyGenParameterSpec.Builder(
                    FINGERPRINT_KEYSTORE_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build()
                )
            } catch (e: InvalidAlgorithmParameterException) {
                crashlytics.recordException(e)
                return false
            }

            try {
                return keyGenerator.generateKey() != null
            } catch (e: ProviderException) {
                crashlytics.recordException(e)
            }

            return false
        }

        /**
         * Initializes a Cipher to be used for encryption/decryption.
         * @param context   The application context
         * @param keyStore  An initialized KeyStore
         * @param cipherOpMode  The mode in which crypto operation will be performed. i.e Encrypt or Decrypt
         * @return  A {@link Cipher} ready to perform the given operation
         */
        fun initializeCipher(context: Context?, keyStore: KeyStore?, cipherOpMode: Int): Cipher? {
            // Expects the fingerprint alias to exist, which startFingerPrintAuth ensures by
            // calling generateFingerPrintKey first. If getKey returns null, the cast at 726
            // throws, and that exception is not caught.
            if (keyStore == null) {
                return null
            }

            val cipher: Cipher

            try {
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7)
            } catch (e: NoSuchAlgorithmException) {
                crashlytics.recordException(e)
                return null
            } catch (e: NoSuchPaddingException) {
                crashlytics.recordException(e)
                return null
            }

            try {
                keyStore.load(null)
            } catch (e: IOException) {
                crashlytics.recordException(e)
                return null
            } catch (e: NoSuchAlgorithmException) {
                crashlytics.recordException(e)
                return null
            } catch (e: CertificateException) {
                crashlytics.recordException(e)
                return null
            }

            val key: SecretKey?

            try {
                key = keyStore.getKey(FINGERPRINT_KEYSTORE_ALIAS, null) as SecretKey
            } catch (e: KeyStoreException) {
                crashlytics.recordException(e)
                return null
            } catch (e: NoSuchAlgorithmException) {
                crashlytics.recordException(e)
                return null
            } catch (e: UnrecoverableKeyException) {
                crashlytics.recordException(e)
                return null
            }

            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

            try {
                when (cipherOpMode) {
                    // In encrypt mode the cipher picks its own random IV. Decrypt mode reads the
                    // IV back from the prefFingerprintIv preference.
                    Cipher.ENCRYPT_MODE -> cipher.init(Cipher.ENCRYPT_MODE, key)
                    Cipher.DECRYPT_MODE -> {
                        val fingerPrintIvStored = sharedPreferences.getString("prefFingerprintIv", null)
                        try {
                            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(Base64.decode(fingerPrintIvStored, Base64.DEFAULT)))
                        } catch (e: InvalidAlgorithmParameterException) {
                            crashlytics.recordException(e)
                            return null
                        }
                    }
                }
            } catch (exc: InvalidKeyException) {
                crashlytics.recordException(exc)
                /* If InvalidKeyException is thrown then it can be the case that a new fingerprint has been added in the
                 * Android Settings. In this case we have to reset the application stored initial vector and remove the
                 * (now incorrectly encrypted) application PIN. */
                if (exc is KeyPermanentlyInvalidatedException) {
                    try {
                        keyStore.deleteEntry(FINGERPRINT_KEYSTORE_ALIAS)
                    } catch (e: KeyStoreException) {
                        crashlytics.recordException(exc)
                    }

                    // The stored fingerprint data is removed because it was encrypted under the
                    // deleted key and can no longer be decrypted.
                    sharedPreferences.edit().remove("prefFingerprint").remove("prefFingerprintIv").apply()
                }
                return null
            }

            return cipher
        }

        /**
         * Returns a builder, not a dialog, so the caller creates and shows it. The missing-prints
         * case returns early, so its message wins over the lock-screen message. With prints
         * enrolled and a secure lock screen, the view is left as it is.
         */
        fun initDefaultDialogBuilder(context: Context, view: View): AlertDialog.Builder {
            val alertDialogBuilder = AlertDialog.Builder(context)
            // Use the given view as the content of the dialog
            alertDialogBuilder.setView(view)

            val imageView = view.findViewById<ImageView>(R.id.dialog_fingerprint_image)
            val textView = view.findViewById<TextView>(R.id.dialog_fingerprint_feedback)

            if (!hasFingerPrints(context)) {
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.fingerprint_error), PorterDuff.Mode.SRC_IN)
                textView.setText(R.string.dialog_fingerprint_register)
                return alertDialogBuilder
            }

            if (!hasLockScreenEnabled(context)) {
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.fingerprint_error), PorterDuff.Mode.SRC_IN)
                textView.setText(R.string.dialog_fingerprint_lockscreen)
            }

            return alertDialogBuilder
        }

        /**
         * Wraps the caller's callback so the dialog's icon and text follow each authentication
         * event before the event is forwarded. Returns null if the view lacks either widget.
         * Handler() binds to the calling thread's Looper, so this must be called on a thread that
         * has one. context must be non-null by the time a callback fires.
         */
        fun getDialogWrappingAuthenticationCallback(context: Context?, dialogView: View, callback: FingerprintManager.AuthenticationCallback?): FingerprintManager.AuthenticationCallback? {
            val imageView = dialogView.findViewById<ImageView>(R.id.dialog_fingerprint_image)
            val textView = dialogView.findViewById<TextView>(R.id.dialog_fingerprint_feedback)

            if (imageView == null || textView == null) {
                return null
            }

            val handler = Handler()
            val resetRunnable = Runnable {
                imageView.setColorFilter(ContextCompat.getColor(context!!, R.color.fingerprint_default), PorterDuff.Mode.SRC_IN)
                textView.setText(R.string.dialog_fingerprint_listening)
            }

            return object : FingerprintManager.AuthenticationCallback() {
                override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
                    // Every callback first removes a pending reset. Otherwise a 3-second revert
                    // queued by an earlier failure could overwrite a later error or success
                    // message.
                    handler.removeCallbacks(resetRunnable)

                    imageView.setColorFilter(ContextCompat.getColor(context!!, R.color.fingerprint_error), PorterDuff.Mode.SRC_IN)
                    textView.text = errString

                    callback?.onAuthenticationError(errMsgId, errString)
                }

                override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
                    handler.removeCallbacks(resetRunnable)

                    imageView.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_check_circle_black_48px))
                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.fingerprint_success), PorterDuff.Mode.SRC_IN)
                    textView.setText(R.string.dialog_fingerprint_success)

                    callback?.onAuthenticationSucceeded(result)
                }

                override fun onAuthenticationFailed() {
                    handler.removeCallbacks(resetRunnable)

                    imageView.setColorFilter(ContextCompat.getColor(context!!, R.color.fingerprint_failure), PorterDuff.Mode.SRC_IN)
                    textView.setText(R.string.dialog_fingerprint_failure)
                    // After 3000 ms the icon and text return to the listening state. The caller's
                    // callback is still told about the failure right away.
                    handler.postDelayed(resetRunnable, 3000) // Set default after 3 seconds

                    callback?.onAuthenticationFailed()
                }
            }
        }

        /**
         * Starts the authentication process and listening to fingerprints
         * @param context   The application context
         * @param cipherOpMode  The crypto mode to be used
         * @param authenticationCallback    A callback for communicating the status of authentication
         * @return  A boolean whether the operation was successfully started
         */
        fun startFingerPrintAuth(context: Context, cipherOpMode: Int, authenticationCallback: FingerprintManager.AuthenticationCallback?): Boolean {
            // Order matters: get the keystore, make sure the key exists, build the cipher, then
            // authenticate with it. Any false step stops the chain. authenticationCallback must be
            // non-null, or the !! throws.
            val keyStore: KeyStore

            try {
                keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE)
            } catch (e: KeyStoreException) {
                crashlytics.recordException(e)
                return false
            }

            if (!generateFingerPrintKey(keyStore)) {
                return false
            }

            val cipher = initializeCipher(context, keyStore, cipherOpMode)

            if (cipher == null) {
                return false
            }

            val fingerprintManager = context.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
            val cryptoObject = FingerprintManager.CryptoObject(cipher)
            // Each start replaces the stored signal, so cancelFingerPrintAuth can reach only this
            // latest session.
            mCancel = CancellationSignal()
            fingerprintManager.authenticate(cryptoObject, mCancel, 0, authenticationCallback!!, null)
            return true
        }

        fun cancelFingerPrintAuth() {
            // Cancels only a signal that exists and has not already been cancelled.
            if (mCancel != null && !mCancel!!.isCanceled) {
                mCancel?.cancel()
            }
        }
    }

    companion object {
        private const val TAG = "SecurityManager"
        /**
         * NoPadding means token input must be a whole number of 16-byte blocks. generateTokenHex
         * provides exactly one block.
         */
        private const val CRYPTO_CIPHER_SPECIFICATION = "AES/CBC/NoPadding"
        private const val CRYPTO_ALGORITHM = "AES"
        private const val CRYPTOV2_HMAC_ALGORITHM = "HmacSHA256"
        /**
         * The app key record file name is the installation id followed by this suffix.
         */
        private const val FILE_SUFFIX = ".sec"
        const val KEYSTORE_PROVIDER_ANDROID_KEYSTORE = "AndroidKeyStore"
        const val FINGERPRINT_KEYSTORE_ALIAS = "fingerprint"

        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        private fun generateKey(passphraseOrPin: CharArray, salt: ByteArray, iterations: Int): SecretKey {
            val secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            return secretKeyFactory.generateSecret(PBEKeySpec(passphraseOrPin, salt, iterations, 256))
        }

        /**
         * This encrypts a given hexadecimal string using the given encryption key, base encryption key, and initialization vector (IV),
         * by using the AES crypto algorithm. This is used as a support method for the *generateToken* method.
         */
        @Throws(IllegalArgumentException::class)
        fun generateV2EncryptedHex(encryptionKey: String?, hexInput: String?, iv: ByteArray, baseEncryptionKey: String?): String? {
            // 1. Initialize cryptoAES
            if (encryptionKey == null || encryptionKey.isEmpty()) {
                throw IllegalArgumentException("Encryption key must neither be null nor empty")
            }

            if (encryptionKey.length > 16) {
                throw IllegalArgumentException("Encryption key must not be bigger than 16 characters")
            }

            if (hexInput == null || hexInput.isEmpty()) {
                throw IllegalArgumentException("Hexadecimal input must neither be null nor empty")
            }

            if (iv.size != 16) {
                throw IllegalArgumentException("Initialization vector must be 16 bytes")
            }

            if (baseEncryptionKey == null || baseEncryptionKey.isEmpty()) {
                throw IllegalArgumentException("Base encryption key must neither be null nor empty")
            }

            if (baseEncryptionKey.length != 64) {
                throw IllegalArgumentException("Base encryption key must be 64 bytes long")
            }

            try {
                // 2. Sign encryption key
                val signingKey = SecretKeySpec(Hex.decodeHex(baseEncryptionKey.toCharArray()), CRYPTOV2_HMAC_ALGORITHM)
                val hmac = Mac.getInstance(CRYPTOV2_HMAC_ALGORITHM)
                hmac.init(signingKey)
                val signedKeyData = hmac.doFinal(encryptionKey.toByteArray())

                // Each segment is 16 bytes
                val encKeyData = Arrays.copyOfRange(signedKeyData, 0, 16)
                val signKeyData = Arrays.copyOfRange(signedKeyData, 16, 32)

                // 3. Encrypt data
                val cipher = Cipher.getInstance(CRYPTO_CIPHER_SPECIFICATION)
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(encKeyData, CRYPTO_ALGORITHM), IvParameterSpec(iv))
                // With a one-block input, the ciphertext is 16 bytes.
                val encryptedData = cipher.doFinal(Hex.decodeHex(hexInput.toCharArray()))

                // 4. Merge encrypted data with initialization vector
                val encDataWithIV = ByteUtils.concat(encryptedData, iv)

                // 5. Sign merged data
                hmac.init(SecretKeySpec(signKeyData, CRYPTOV2_HMAC_ALGORITHM))
                val signedEncDataWithIV = hmac.doFinal(encDataWithIV)

                // 6. Merge signed merged data
                val signedEncDataWithIVCombined = ByteUtils.concat(encryptedData, iv, signedEncDataWithIV)

                return String(Hex.encodeHex(signedEncDataWithIVCombined)).trim { it <= ' ' }
            } catch (e: Exception) {
                // The companion object cannot reach the injected crashlytics field, so it uses the
                // global instance.
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            return null
        }

        /**
         * This encrypts a given hexadecimal string using the given encryption key and initialization vector (IV),
         * by using the AES crypto algorithm. This is used as a support method for the *generateToken* method.
         */
        @Throws(IllegalArgumentException::class)
        fun generateEncryptedHex(encryptionKey: String, hexInput: String, iv: ByteArray?): String? {
            if (encryptionKey.length > 16) {
                throw IllegalArgumentException("Encryption key must not be bigger than 16 characters")
            }

            try {
                val cipher = Cipher.getInstance(CRYPTO_CIPHER_SPECIFICATION)
                val hexKey = String(Hex.encodeHex(
                    (String(CharArray(16 - encryptionKey.length)).replace('\u0000', '0') + encryptionKey.uppercase(Locale.getDefault())).toByteArray(StandardCharsets.UTF_8))).toCharArray()

                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(Hex.decodeHex(hexKey), CRYPTO_ALGORITHM), IvParameterSpec(iv))
                val finalResult = cipher.doFinal(Hex.decodeHex(hexInput.toCharArray()))

                val result = ByteArrayOutputStream()
                // The output is IV (16 bytes) followed by ciphertext (16 bytes), encoded as 64 hex
                // characters. A null iv makes IvParameterSpec throw, and the method returns null.
                result.write(iv)
                result.write(finalResult)

                return String(Hex.encodeHex(result.toByteArray()))
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            return null
        }
    }
}
