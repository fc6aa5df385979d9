/*
 * Declares the single hook through which the dependency graph fills a SettingsFragment's injected
 * fields.
 */
package se.obtadex.screens.settings;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
