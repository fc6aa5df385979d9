/*
 * Names the string keys for wizard values: system ID, phone number, SMS code, app PIN, user and
 * system names, and invitations.
 */
package se.obtadex.wizard;

public class WizardProperty {

    public static final String SYSTEM_ID = "systemId";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String SMS_CODE = "smsCode";
    public static final String APP_PIN = "appPinCode";

    public static final String USER_NAME = "userName";
    public static final String SYSTEM_NAME = "systemName";
    public static final String INVITATIONS = "invitations";


}
