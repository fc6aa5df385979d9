/*
 * Declares a method that supplies a PhoneNumberInput's dependencies.
 */
package se.obtadex.widgets;

public interface PhoneNumberInput_GeneratedInjector {
  void injectPhoneNumberInput(PhoneNumberInput phoneNumberInput);
}
