/*
 * Declares the single hook through which the dependency graph fills a MessagesFragment's injected
 * fields.
 */
package se.obtadex.screens.messages;

public interface MessagesFragment_GeneratedInjector {
  void injectMessagesFragment(MessagesFragment messagesFragment);
}
