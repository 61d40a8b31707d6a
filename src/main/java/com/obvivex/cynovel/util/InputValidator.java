/*
 * Static checks without side effects; every string test returns false for null instead of
 * throwing, except isEmpty, which treats null as empty.
 */
package com.obvivex.cynovel.util;

/**
 * The input rules of the login, register, phone and ID screens.
 */
public class InputValidator {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Digits only, at least one. */
    public static boolean isNumeric(String text) {
        // matches tests the whole string, so 12a fails and an empty string fails.
        return text != null && text.matches("[0-9]+");
    }

    public static boolean hasLength(String text, int length) {
        return text != null && text.length() == length;
    }

    public static boolean isLengthBetween(String text, int min, int max) {
        return text != null && text.length() >= min && text.length() <= max;
    }

    /** Letters, digits and the underscore. */
    public static boolean isValidCharacters(String text) {
        return text != null && text.matches("[A-Za-z0-9_]+");
    }

    /** An account starts with a letter. */
    public static boolean isValidFirstChar(char c) {
        // ASCII letters only: an accented letter, a digit or an underscore gives false.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /** A mainland mobile number: 1 and ten more digits. */
    public static boolean isPhoneNumber(String text) {
        // Exactly 11 digits with a leading 1: 12345678901 passes, a +86 prefix or a space fails.
        return text != null && text.matches("1[0-9]{10}");
    }
}
