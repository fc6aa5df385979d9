/*
 * Base type for messages received from a system, tagged by a type string; subclasses add the
 * payload.
 */
package se.obtadex.core.network;

public abstract class SystemMessage {

    /**
     * The base class never sets this; ActivationStartedMessage sets it in its constructor, and
     * other subclasses leave it to deserialization.
     */
    protected String messageType;

    /**
     * String values matched against the JSON "message_type" member by SystemMessageDeserializer.
     */
    public static class Type {
        public static final String STATE = "state_v2";
        public static final String ACTIVATION_STARTED = "activation_started";
        public static final String LOG_ENTRIES = "log_entries";
        public static final String COMMAND = "command";
        public static final String COMMAND_ERROR = "command_error";
    }

    public String getMessageType() {
        return messageType;
    }
}
