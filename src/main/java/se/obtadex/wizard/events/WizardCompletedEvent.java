package se.obtadex.wizard.events;

import se.obtadex.wizard.WizardModel;

/**
 * Event that should be sent when the wizard steps are all completed.
 */
public class WizardCompletedEvent {
    WizardModel wizardModel;

    /**
     * Carries the wizard model so subscribers can read the completed wizard data.
     */
    public WizardCompletedEvent(WizardModel wizardModel)
    {
        this.wizardModel = wizardModel;
    }

    public WizardModel getWizardModel()
    {
        return wizardModel;
    }
}
