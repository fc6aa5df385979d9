package se.obtadex.core.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import se.obtadex.core.managers.SecurityManager
import se.obtadex.screens.SystemActivity
import se.obtadex.wizard.WizardActivity

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var securityManager: SecurityManager

    /**
     * Picks exactly one start screen, then finishes so this router never stays in the back stack.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val prefs = getSharedPreferences("pref_wizard_model", Context.MODE_PRIVATE)
        var nextActivity: Intent? = null

        val app = application
        // The order sets priority: an unlocked session with systems, then a stored app key, then a saved
        // wizard, else the welcome page.
        if ((app as air.se.detectlarm.AlertAlarm.Application).isUnlocked && app.mSystemManager.hasSystems()) {
            nextActivity = Intent(this, SystemActivity::class.java)
        } else if (securityManager.hasAppKey()) {
            nextActivity = Intent(this, LockActivity::class.java)
        } else if (prefs.contains("wizardModel")) {
            // a wizard was started before, continue it
            nextActivity = Intent(this, WizardActivity::class.java)
        } else {
            // show wizard welcome page
            nextActivity = Intent(this, WelcomeActivity::class.java)
        }

        // Starts the next screen as a new task that returns to home when closed.
        nextActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
        startActivity(nextActivity)
        finish()
    }

}
