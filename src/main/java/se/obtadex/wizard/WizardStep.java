/*
 * Lists the wizard steps. toString returns each step's own string, such as appPin for APP_PIN, not
 * the constant name.
 */
package se.obtadex.wizard;

public enum WizardStep {
    INSTALL("install"),
    VERIFY("verify"),
    IDENTIFY("identify"),
    APP_PIN("appPin"),
    INVITE("invite"),
    NOT_DEFINED("not_defined");

    public final String name;

    WizardStep(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
