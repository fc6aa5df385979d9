/*
 * Declares one method that fills a SystemSettingsFragment's injected fields.
 */
package se.obtadex.screens.settings.system;

public interface SystemSettingsFragment_GeneratedInjector {
  void injectSystemSettingsFragment(SystemSettingsFragment systemSettingsFragment);
}
