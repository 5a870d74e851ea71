/*
 * Holds one mutable static setting, the countdown length in minutes.
 */
package com.zaltavo;

public class Utilities {

    public static int COUNTDOWN_MINUTES = 6;

}
