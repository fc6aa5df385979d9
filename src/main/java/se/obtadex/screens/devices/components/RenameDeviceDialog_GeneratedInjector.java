/*
 * Declares the hook that fills the injected fields of a RenameDeviceDialog.
 */
package se.obtadex.screens.devices.components;

public interface RenameDeviceDialog_GeneratedInjector {
  void injectRenameDeviceDialog(RenameDeviceDialog renameDeviceDialog);
}
