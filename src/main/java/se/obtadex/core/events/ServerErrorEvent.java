package se.obtadex.core.events;

/**
 * A request failed before any API answer was read: a code of 0 means no HTTP status was received.
 */
public class ServerErrorEvent {
    private final int code;
    private final String message;

    public ServerErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
