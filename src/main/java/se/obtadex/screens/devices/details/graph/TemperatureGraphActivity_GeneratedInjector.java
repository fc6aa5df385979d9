package se.obtadex.screens.devices.details.graph;

/**
 * The generated Hilt/Dagger interface for TemperatureGraphActivity.
 */
public interface TemperatureGraphActivity_GeneratedInjector {
  /**
   * Called by Hilt to fill the activity's injected fields.
   */
  void injectTemperatureGraphActivity(TemperatureGraphActivity activity);
}
