/*
 * Declares the single hook for injecting dependencies into a MessageDetailsActivity.
 */
package se.obtadex.screens.messages.details;

public interface MessageDetailsActivity_GeneratedInjector {
  void injectMessageDetailsActivity(MessageDetailsActivity messageDetailsActivity);
}
