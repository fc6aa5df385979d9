/*
 * Declares the hook through which the activity receives its injected dependencies.
 */
package se.obtadex.wizard;

public interface WizardActivity_GeneratedInjector {
  void injectWizardActivity(WizardActivity wizardActivity);
}
