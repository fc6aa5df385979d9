/*
 * Delivers a SystemInfoResult for a client. It doesn't extend AbstractSystemEvent and exposes both
 * the whole result and its name fields.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.SystemInfoResult;

public class GetSystemInfoSuccessEvent {
    private final SystemInfoResult info;
    private final String clientId;

    public GetSystemInfoSuccessEvent(SystemInfoResult info, String clientId) {
        this.info = info;
        this.clientId = clientId;
    }

    /**
     * Both name getters read through info, so a null info makes them throw NullPointerException.
     */
    public String getSystemName() { return info.getSystemName(); }

    public String getUserName() { return info.getUserName(); }

    public SystemInfoResult getInfo() {
        return info;
    }

    public String getClientId() {
        return clientId;
    }
}
