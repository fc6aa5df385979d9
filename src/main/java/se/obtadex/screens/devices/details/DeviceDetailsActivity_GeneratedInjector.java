/*
 * Declares the hook that fills the injected fields of a DeviceDetailsActivity.
 */
package se.obtadex.screens.devices.details;

public interface DeviceDetailsActivity_GeneratedInjector {
  void injectDeviceDetailsActivity(DeviceDetailsActivity deviceDetailsActivity);
}
