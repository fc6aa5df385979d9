package se.obtadex.wizard.events;

/**
 * Event that should be sent right before starting a wizard
 */
public class WizardStartedEvent {
}
