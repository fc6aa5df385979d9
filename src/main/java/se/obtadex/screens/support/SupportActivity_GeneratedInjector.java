/*
 * Hilt entry point that a component implements to inject a SupportActivity's fields.
 */
package se.obtadex.screens.support;

public interface SupportActivity_GeneratedInjector {
  void injectSupportActivity(SupportActivity supportActivity);
}
