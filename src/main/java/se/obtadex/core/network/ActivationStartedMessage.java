/*
 * Message announcing that an activation started, with an ActivationEntry payload. The constructor
 * stamps the ACTIVATION_STARTED type, and the payload can be replaced later.
 */
package se.obtadex.core.network;

import se.obtadex.log.model.ActivationEntry;

public class ActivationStartedMessage extends SystemMessage {
    protected ActivationEntry data;

    public ActivationStartedMessage(ActivationEntry data) {
        this.messageType = Type.ACTIVATION_STARTED;
        this.data = data;
    }

    public void setData(ActivationEntry data) {
        this.data = data;
    }

    public ActivationEntry getData() {
        return this.data;
    }
}
