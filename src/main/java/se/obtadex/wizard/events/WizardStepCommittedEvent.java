/*
 * Carries a completed wizard step over the event bus, with an optional Bundle of extra data. The
 * one-argument constructor leaves the extras null, and hasExtras then reports false.
 */
package se.obtadex.wizard.events;

import android.os.Bundle;

import se.obtadex.wizard.WizardStep;

/**
 * Event that indicates fragment-logic has processed the data
 *
 */
public class WizardStepCommittedEvent {
    private final WizardStep step;
    private final Bundle extras;

    public WizardStepCommittedEvent(WizardStep step) {

        this(step, null);
    }

    public WizardStepCommittedEvent(WizardStep step, Bundle extras) {

        this.step = step;
        this.extras = extras;
    }

    public WizardStep getStep() {
        return step;
    }

    public boolean hasExtras() {
        return extras != null;
    }

    public Bundle getExtras() {
        return extras;
    }
}
