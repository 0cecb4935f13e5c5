/*
 * Converts any object to its string form, returning null for null rather than the text "null".
 */
package com.elvano.pushUtils.utils;

public class StringUtils {

   public static String toString(Object obj) {
      return obj == null ? null : obj.toString();
   }
   
}
