/*
 * Declares one method that fills a TestAlarmOngoingFragment's injected fields.
 */
package se.obtadex.screens.test_alarm.components;

public interface TestAlarmOngoingFragment_GeneratedInjector {
  void injectTestAlarmOngoingFragment(TestAlarmOngoingFragment testAlarmOngoingFragment);
}
