/*
 * True for null or zero-length text; spaces alone count as non-empty.
 */
package com.example.utopiainventorymanagement.utils;

public class StringUtils {

  public static boolean isNullOrEmpty(String value) {
    return value == null || value.isEmpty();
  }
}
