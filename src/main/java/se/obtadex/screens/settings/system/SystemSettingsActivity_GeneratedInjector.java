/*
 * Declares the one method that receives a SystemSettingsActivity to be injected.
 */
package se.obtadex.screens.settings.system;

public interface SystemSettingsActivity_GeneratedInjector {
  void injectSystemSettingsActivity(SystemSettingsActivity systemSettingsActivity);
}
