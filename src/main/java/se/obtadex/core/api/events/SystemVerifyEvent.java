package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

/**
 * Carries the phone number and SMS code on top of the system and user ids. Both are stored exactly
 * as given, null included.
 */
public class SystemVerifyEvent extends AbstractSystemEvent {
    String phoneNumber;
    String smsCode;

    public SystemVerifyEvent(String systemId, String userId, String phoneNumber, String smsCode) {
        super(systemId, userId);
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
