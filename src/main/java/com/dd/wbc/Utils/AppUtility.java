/*
 * Upper-cases only the first character of a string and returns null or empty input unchanged.
 */
package com.dd.wbc.Utils;

public class AppUtility {
    public static String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }
}
