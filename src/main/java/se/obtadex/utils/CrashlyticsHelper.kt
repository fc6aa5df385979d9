package se.obtadex.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashlyticsHelper {
  /**
   * Obtained when the object is first used, so Firebase must already be initialised by then.
   */
  val instance: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

  const val APP_IS_IN_FRONT = "app_is_in_foreground"
  const val APP_IS_IN_BACK = "app_is_in_background"

  /**
   * Add message to logs (for crashes)
   *
   * @param item String
   */
  fun log(item: String) {
    instance.log(item)
  }

  /**
   * Set custom key identifier in crash log
   *
   * @param key String
   * @param value Boolean
   */
  fun setCustomKey(key: String, value: Boolean) {
    instance.setCustomKey(key, value)
  }

  /**
   * Log exception without crashing the app
   */
  fun Throwable.logException() {
    instance.recordException(this)
  }
}
