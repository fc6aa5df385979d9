/*
 * Declares the Hilt entry point through which the activity component injects fields into a
 * BatteryOrderActivity.
 */
package se.obtadex.screens.battery;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BatteryOrderActivity_GeneratedInjector {
  void injectBatteryOrderActivity(BatteryOrderActivity batteryOrderActivity);
}
