/*
 * Declares one method that fills a TestAlarmReadyFragment's injected fields.
 */
package se.obtadex.screens.test_alarm.components;

public interface TestAlarmReadyFragment_GeneratedInjector {
  void injectTestAlarmReadyFragment(TestAlarmReadyFragment testAlarmReadyFragment);
}
