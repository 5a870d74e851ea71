package com.zaltavo;

public class Utilities {

    public static int COUNTDOWNMINUTS = 6;

}
