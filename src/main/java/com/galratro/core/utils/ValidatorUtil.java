/*
 * Stateless string checks and formatting; each returns false or the input for null instead of
 * throwing.
 */
package com.galratro.core.utils;

/**
 * Plain input checks shared by the account screens.
 */
public class ValidatorUtil {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean validatePhoneNum(String phoneNum) {
        // matches needs the whole string to fit, so "+8613812345678" or a number with spaces
        // fails.
        return phoneNum != null && phoneNum.matches("1\\d{10}");
    }

    /**
     * A password needs 6 or more characters.
     */
    public static boolean validatePassword(String password) {
        return password != null && password.length() >= 6;
    }

    /**
     * Masks the middle of a number, "13812345678" becomes "138****5678". Shorter text is returned
     * as it is.
     */
    public static String ellipsesTel(String tel) {
        if (tel == null || tel.length() < 7) {
            return tel;
        }
        // Keeps the first three and last four characters whatever the length; e.g. "1234567"
        // becomes "123****4567".
        return tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4);
    }
}
