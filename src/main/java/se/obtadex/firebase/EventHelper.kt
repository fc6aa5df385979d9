/*
 * Sends categorized analytics events and screen views to Firebase Analytics. Every logEvent
 * overload funnels into the last one, which turns a Label into its name and builds the event's
 * parameter bundle. A null analytics instance makes each call do nothing.
 */
package se.obtadex.firebase

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics

@Suppress("NOTHING_TO_INLINE")
object EventHelper {

    inline fun logEvent(
        analytics: FirebaseAnalytics?,
        category: Event.Category,
        action: Event.Action,
    ) {
        logEvent(analytics, category, action, null, null)
    }

    inline fun logEvent(
        analytics: FirebaseAnalytics?,
        category: Event.Category,
        action: Event.Action,
        label: String?,
    ) {
        logEvent(analytics, category, action, label, null)
    }

    inline fun logEvent(
        analytics: FirebaseAnalytics?,
        category: Event.Category,
        action: Event.Action,
        value: Long?,
    ) {
        // The cast marks the missing label as a String, so the call reaches the final overload
        // with only value set.
        logEvent(analytics, category, action, null as String?, value)
    }

    inline fun logEvent(
        analytics: FirebaseAnalytics?,
        category: Event.Category,
        action: Event.Action,
        label: Event.Label,
    ) {
        logEvent(analytics, category, action, label.name, null)
    }

    inline fun logEvent(
        analytics: FirebaseAnalytics?,
        category: Event.Category,
        action: Event.Action,
        label: Event.Label,
        value: Long?,
    ) {
        logEvent(analytics, category, action, label.name, value)
    }

    /**
     * The event name is the category name, and the action goes in an "action" parameter. For
     * example, SETTING, CHANGE, TEMPERATURE_MIN and 5 log event SETTING with action CHANGE, label
     * TEMPERATURE_MIN and value "5". A null label or value leaves that key out of the bundle.
     */
    fun logEvent(
        analytics: FirebaseAnalytics?,
        category: Event.Category,
        action: Event.Action,
        label: String? = null,
        value: Long? = null,
    ) {
        if (analytics != null) {
            val bundle = Bundle()
            bundle.putString("action", action.name)
            if (label != null) {
                bundle.putString("label", label)
            }
            if (value != null) {
                // The value is stored as a string, not as a long.
                bundle.putString(FirebaseAnalytics.Param.VALUE, value.toString())
            }
            analytics.logEvent(category.name, bundle)
        }
    }

    fun logCurrentScreen(
        analytics: FirebaseAnalytics?,
        activity: Activity?,
        screen: Screen,
    ) {
        if (analytics != null && activity != null) {
            analytics.setCurrentScreen(activity, screen.name, null)
        }
    }

    fun logCurrentScreen(
        analytics: FirebaseAnalytics?,
        activity: FragmentActivity?,
        screen: Screen,
    ) {
        if (analytics != null && activity != null) {
            analytics.setCurrentScreen(activity, screen.name, null)
        }
    }
}
