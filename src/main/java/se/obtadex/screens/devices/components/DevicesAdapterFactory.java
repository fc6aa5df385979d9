/*
 * Builds DevicesAdapter instances from a context and a device list. It adds the system manager and
 * the settings preferences, taken from injected providers at each create call.
 */
package se.obtadex.screens.devices.components;

import android.content.Context;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import se.obtadex.core.managers.SettingsPreferences;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.models.DeviceModel;

public final class DevicesAdapterFactory {
  private final Provider<SystemManager> mSystemManager;
  private final Provider<SettingsPreferences> settingsPreferences;

  @Inject
  public DevicesAdapterFactory(
      Provider<SystemManager> mSystemManager,
      Provider<SettingsPreferences> settingsPreferences) {
    // The providers are checked once, here. A null provider fails at construction with its
    // argument index, 1 or 2.
    this.mSystemManager = checkNotNull(mSystemManager, 1);
    this.settingsPreferences = checkNotNull(settingsPreferences, 2);
  }

  public DevicesAdapter create(
      Context context,
      List<? extends DeviceModel> deviceModels) {
    // Each call asks both providers again, so every adapter gets whatever instances they return at
    // that moment. A null context, provider result or list throws with index 1 to 4, in that
    // order.
    return new DevicesAdapter(
    checkNotNull(context, 1),
    checkNotNull(mSystemManager.get(), 2),
    checkNotNull(settingsPreferences.get(), 3),
    checkNotNull(deviceModels, 4));
  }

  /**
   * Returns the reference unchanged, so arguments can be checked inline where they are passed.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
              + argumentIndex);
    }
    return reference;
  }
}
