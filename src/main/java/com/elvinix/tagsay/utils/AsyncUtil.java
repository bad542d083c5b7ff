/*
 * Declares a class with no fields or methods.
 */
package com.elvinix.tagsay.utils;

public class AsyncUtil {
}
