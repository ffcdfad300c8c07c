/*
 * Holds one promoted-app entry as three strings, plus a static list slot shared by the ad loaders.
 * The accessor names do not match the fields: app name reads type, package name reads link, and
 * icon reads image, which mirrors the JSON keys the loaders parse.
 */
package com.bririnex.outfitideas.SFT.AdsGridServiceUtils;

import java.util.ArrayList;

public class AdsDataGetSet {
    String type = "";
    String link = "";
    String image = "";
    public static ArrayList<AdsDataGetSet> arrAdData = new ArrayList<>();


    public static ArrayList<AdsDataGetSet> getArrAdData() {
        return arrAdData;
    }

    public static void setArrAdData(ArrayList<AdsDataGetSet> arrAdData) {
        AdsDataGetSet.arrAdData = arrAdData;
    }

    public String getApp_name() {

        return type;
    }

    public void setApp_name(String app_name) {

        this.type = app_name;
    }

    public String getPackage_name() {

        return link;
    }

    public void setPackage_name(String package_name) {

        this.link = package_name;
    }

    public String getApp_icon() {

        return image;
    }

    public void setApp_icon(String app_icon) {

        this.image = app_icon;
    }
}
