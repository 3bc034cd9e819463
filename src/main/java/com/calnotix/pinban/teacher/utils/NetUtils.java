/*
 * Declares an empty public class with no fields or methods.
 */
package com.calnotix.pinban.teacher.utils;

public class NetUtils {
}
