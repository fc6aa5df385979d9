/*
 * Persists each SystemModel as its own private app file, named by the model's clientId and holding
 * the model's Gson JSON encrypted by SecurityManager. Reading reverses this: the file bytes are
 * decrypted, either with the current key or with a supplied SecretKey, then parsed back by Gson.
 * rewriteModels chains the two to re-encrypt stored models under a new key. Any exception during a
 * write or read is sent to Crashlytics instead of being thrown.
 */
package se.obtadex.core.storage

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.crypto.SecretKey
import javax.inject.Inject
import se.obtadex.core.managers.SecurityManager
import se.obtadex.core.models.SystemModel

class SystemStorage @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mSecurityManager: SecurityManager,
    private val mGson: Gson,
    private val crashlytics: FirebaseCrashlytics
) {
    /**
     * Returns false when model is null, because the !! throws and is caught, or when encryption or
     * file output throws; MODE_PRIVATE replaces any earlier file of the same name.
     */
    fun writeModel(model: SystemModel?): Boolean {
        try {
            val fileName = model!!.clientId
            val json = mGson.toJson(model)
            val encryptedJson = mSecurityManager.encrypt(json)
            val fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)
            fileOutputStream.use {
                if (encryptedJson != null) {
                    fileOutputStream.write(encryptedJson.toByteArray())
                }
            }
        } catch (exception: Exception) {
            crashlytics.recordException(exception)
            return false
        }
        return true
    }

    fun readModel(clientId: String): SystemModel? {
        return internalReadModel(clientId, null)
    }

    private fun internalReadModel(
        clientId: String,
        key: SecretKey?
    ): SystemModel? {
        try {
            val fileInputStream = context.openFileInput(clientId)
            val buffer = ByteArray(fileInputStream.available())
            // An empty file gives an empty buffer, which read fills with 0 bytes, never -1.
            while (fileInputStream.read(buffer) > 0);
            fileInputStream.close()
            val string = String(buffer)
            // A null key selects the decrypt overload that takes no key, and readModel always
            // takes that path.
            val decryptString = if (key == null) {
                mSecurityManager.decrypt(string)
            } else {
                mSecurityManager.decrypt(string, key)
            }
            return if (decryptString != null) mGson.fromJson(decryptString, SystemModel::class.java) else null
        } catch (exception: Exception) {
            crashlytics.recordException(exception)
            return null
        }
    }

    fun removeModel(clientId: String): Boolean {
        return context.deleteFile(clientId)
    }

    /**
     * Each file is read with oldKey and written back through writeModel with the current
     * encryption. An unreadable file yields a null model, which writeModel rejects with false, and
     * that result is ignored here.
     */
    fun rewriteModels(clientIds: Set<String>, oldKey: SecretKey?) {
        for (identifier in clientIds) {
            val model = internalReadModel(identifier, oldKey)
            writeModel(model)
        }
    }

    fun clearAll(clientIds: Set<String>) {
        for (identifier in clientIds) {
            context.deleteFile(identifier)
        }
    }
}
