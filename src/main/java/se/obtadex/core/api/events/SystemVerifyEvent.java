package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

/**
 * Carries the phone number and SMS code on top of the client and system ids. Both are stored exactly
 * as given, null included.
 */
public class SystemVerifyEvent extends AbstractSystemEvent {
    String phoneNumber;
    String smsCode;

    public SystemVerifyEvent(String clientId, String systemId, String phoneNumber, String smsCode) {
        super(clientId, systemId);
        this.phoneNumber = phoneNumber;
        this.smsCode = smsCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSMSCode() {
        return smsCode;
    }
}
