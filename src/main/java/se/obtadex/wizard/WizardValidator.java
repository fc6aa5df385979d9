/*
 * Checks wizard inputs against fixed formats. Each method returns true only when the whole input
 * matches.
 */
package se.obtadex.wizard;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.regex.Pattern;

public class WizardValidator {
    public static boolean validateSystemId(String id) {
        // Requires exactly nine digits starting with 46: 461234567 passes, while 4612345678 and
        // 471234567 fail.
        final Pattern systemIdPattern = Pattern.compile("^46\\d{7}$");
        return systemIdPattern.matcher(id).matches();
    }

    public static boolean validatePhoneNumber(String number) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumber;

        try {
            // Numbers without a leading plus are read as Swedish, so 0701234567 is parsed with
            // country code 46. Unparseable text returns false instead of throwing.
            phoneNumber = phoneNumberUtil.parse(number, "SE");
        } catch (NumberParseException e) {
            return false;
        }

        return phoneNumberUtil.isValidNumber(phoneNumber);
    }

    public static boolean validateSmsCode(String code) {
        final Pattern smsCodePattern = Pattern.compile("^\\d{6}$");
        return smsCodePattern.matcher(code).matches();
    }

    public static boolean validateAppPin(String code, int codeLength) {
        // The length is built into the pattern, so codeLength 4 accepts exactly four digits: 1234
        // passes, 12345 and 12a4 fail.
        final Pattern appPinPattern = Pattern.compile("^\\d{" + codeLength + "}$");
        return appPinPattern.matcher(code).matches();
    }
}
