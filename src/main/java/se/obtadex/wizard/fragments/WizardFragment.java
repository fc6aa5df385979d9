package se.obtadex.wizard.fragments;

import se.obtadex.wizard.WizardModel;
import se.obtadex.wizard.WizardStep;

/**
 * Contract between the wizard host and each step fragment.
 */
public interface WizardFragment {
    /**
     * Get step number (1-2-3 e.g.)
     *
     * @return Step number to show
     */
    String getStepNumber();

    WizardModel getModel();

    /**
     * Commits the data of the step, e.g. when the user presses the next button.
     *
     * @return True if the step was committed, False otherwise
     */
    public boolean commit();

    /**
     * Do something if there was a problem with wizard data manipulation
     *
     * @param message Message what happen
     */
    public void onStepError(String message);

    /**
     * Do something if server responds with an exception
     */
    public void onServerError(int code, String message);

    public WizardStep getStepType();

    /**
     * Whether this step is current, as last passed to setActive.
     */
    public boolean isActive();

    public void setActive(boolean active);

    /**
     * String resource for the step title. The base class returns 0.
     */
    public int getStepTitleId();
}
