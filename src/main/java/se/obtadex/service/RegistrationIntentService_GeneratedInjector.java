/*
 * Declares one method that fills a RegistrationIntentService's injected fields.
 */
package se.obtadex.service;

public interface RegistrationIntentService_GeneratedInjector {
  void injectRegistrationIntentService(RegistrationIntentService registrationIntentService);
}
