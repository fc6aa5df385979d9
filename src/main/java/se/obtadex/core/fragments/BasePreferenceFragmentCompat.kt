/*
 * Base preference screen that, in onCreate, copies the Application's FirebaseAnalytics into
 * analytics; until then the field is null.
 */
package se.obtadex.core.fragments

import android.os.Bundle

import androidx.preference.PreferenceFragmentCompat

import air.se.detectlarm.AlertAlarm.Application

import com.google.firebase.analytics.FirebaseAnalytics

abstract class BasePreferenceFragmentCompat : PreferenceFragmentCompat() {
    var analytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics = (activity!!.application as Application).analytics
    }
}
