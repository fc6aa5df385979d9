/*
 * Declares one method that fills a TestAlarmActivity's injected fields.
 */
package se.obtadex.screens.test_alarm;

public interface TestAlarmActivity_GeneratedInjector {
  void injectTestAlarmActivity(TestAlarmActivity testAlarmActivity);
}
