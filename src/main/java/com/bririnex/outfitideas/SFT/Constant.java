/*
 * Holds the developer store page link as a public, mutable static string.
 */
package com.bririnex.outfitideas.SFT;

public class Constant {
    public static String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
}
