/*
 * Lets wizard parts reach the wizard model held by whatever implements this.
 */
package se.obtadex.wizard;

public interface WizardController {
    WizardModel getWizardModel();
}
