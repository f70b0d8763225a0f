/*
 * Holds public, non-final static strings for a font asset name, a support contact, share text and
 * two store links, so any code can read or reassign them.
 */
package com.melratix.easypimpleremovereditor.beautyeditor;

public class AppConstants {

  public static String fontFileName = "AVENIRLTSTD-MEDIUM.OTF";
  public static String supportEmail = "support@developer.example";
  public static String shareMessage = "Hey! Check Out Face Mackup-Beauti Plus Photo Editor;Pretty Makeup, Beauty Photo Editor & Snappy Camera with many amazing makeup effects.!";

  public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.beautyeditor";
  public static String developerPageUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
}
