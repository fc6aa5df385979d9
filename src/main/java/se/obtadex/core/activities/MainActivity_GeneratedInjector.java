/*
 * Declares the single method through which a MainActivity receives its injected dependencies.
 */
package se.obtadex.core.activities;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
