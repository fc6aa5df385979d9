package se.obtadex.wizard.events;

/**
 * Event that is sent if the user cancels the wizard.
 */
public class WizardCancelEvent {
}
