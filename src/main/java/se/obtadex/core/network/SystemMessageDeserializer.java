/*
 * Picks the concrete SystemMessage subclass from a JSON object's "message_type" string and lets
 * the Gson context build it. Recognised types map to state, activation-started, log-entries and
 * command-error messages. Command messages and unknown types produce null, so callers must handle
 * a null result.
 */
package se.obtadex.core.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SystemMessageDeserializer implements JsonDeserializer<SystemMessage> {

    @Override
    public SystemMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // A missing "message_type" member makes get return null, and this line then throws
        // NullPointerException.
        String messageTypeString = jsonObject.get("message_type").getAsString();

        SystemMessage message;

        switch (messageTypeString) {
            case SystemMessage.Type.STATE:
                // Example: {"message_type":"state_v2"} matches STATE and is rebuilt as a
                // StateMessage from the same JSON.
                message = context.deserialize(json, StateMessage.class);
                break;
            case SystemMessage.Type.ACTIVATION_STARTED:
                message = context.deserialize(json, ActivationStartedMessage.class);
                break;
            case SystemMessage.Type.LOG_ENTRIES:
                message = context.deserialize(json, LogEntriesMessage.class);
                break;
            case SystemMessage.Type.COMMAND_ERROR:
                message = context.deserialize(json, CommandErrorMessage.class);
                break;
            case SystemMessage.Type.COMMAND:
            default:
                message = null;
                break;
        }

        return message;
    }
}
