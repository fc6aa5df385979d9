/*
 * Declares the single method through which a LockActivity receives its injected dependencies.
 */
package se.obtadex.core.activities;

public interface LockActivity_GeneratedInjector {
  void injectLockActivity(LockActivity lockActivity);
}
