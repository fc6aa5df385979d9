/*
 * Lists the wizard flows. toString returns each flow's own string, for example changeAppPin for
 * CHANGE_APP_PIN, not the constant name.
 */
package se.obtadex.wizard;

public enum WizardType {
    INITIAL_SYSTEM("initialSystem"),
    ADDITIONAL_SYSTEM("additionalSystem"),
    INVITE_USER("inviteUser"),
    CHANGE_APP_PIN("changeAppPin");

    private final String name;

    WizardType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
