/*
 * Holds the form-encoded UTF-8 body content type that both ad requests declare.
 */
package com.bririnex.outfitideas.SFT.AdsGridServiceUtils;

public class AdsStaticData {

    public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";

}
