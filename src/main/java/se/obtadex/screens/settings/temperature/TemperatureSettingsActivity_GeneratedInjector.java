/*
 * Declares one method that injects a TemperatureSettingsActivity's dependencies.
 */
package se.obtadex.screens.settings.temperature;

public interface TemperatureSettingsActivity_GeneratedInjector {
   void injectTemperatureSettingsActivity(TemperatureSettingsActivity activity);
}
