/*
 * Declares a public class with no members.
 */
package com.dd.wbc.Utils;

public class DateTimeUtility {
}
