/*
 * Event wrapping one SystemStateChangeRequest; unlike SystemStateChangeRequestEvent it carries no
 * client or system id.
 */
package se.obtadex.core.events;

import se.obtadex.core.models.SystemStateChangeRequest;

public class SystemStateChangeProgressEvent {
    private final SystemStateChangeRequest changeRequest;

    public SystemStateChangeProgressEvent(SystemStateChangeRequest changeRequest) {
        this.changeRequest = changeRequest;
    }

    public SystemStateChangeRequest getChangeRequest() {
        return changeRequest;
    }
}
