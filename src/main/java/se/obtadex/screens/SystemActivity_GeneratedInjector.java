/*
 * Declares one method that injects the dependencies of a SystemActivity.
 */
package se.obtadex.screens;

public interface SystemActivity_GeneratedInjector {
  void injectSystemActivity(SystemActivity systemActivity);
}
