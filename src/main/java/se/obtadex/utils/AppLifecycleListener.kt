/*
 * A lifecycle observer that writes a Crashlytics log entry each time its owner starts or stops.
 */
package se.obtadex.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppLifecycleListener : DefaultLifecycleObserver {
  override fun onStart(owner: LifecycleOwner) {
    CrashlyticsHelper.log(CrashlyticsHelper.APP_IS_IN_FRONT)
  }

  override fun onStop(owner: LifecycleOwner) {
    CrashlyticsHelper.log(CrashlyticsHelper.APP_IS_IN_BACK)
  }
}
