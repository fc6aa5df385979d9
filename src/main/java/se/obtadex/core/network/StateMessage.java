/*
 * Message whose payload is a SystemStateModel; data has no setter and is filled during
 * deserialization.
 */
package se.obtadex.core.network;

import se.obtadex.core.models.SystemStateModel;

public class StateMessage extends SystemMessage {
    protected SystemStateModel data;

    public SystemStateModel getData() {
        return this.data;
    }
}
