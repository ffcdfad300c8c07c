/*
 * Starts view intents from the given activity to open store pages: the details page for one
 * package name, or the link held in Constant.MORE_APP_LINK.
 */
package com.bririnex.outfitideas.SFT;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens store pages: one app's page, or the developer's page of more apps.
 */
public class PlayStoreGo {

    public static void onClickToGoPlayStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Play Store not installed in your device", Toast.LENGTH_SHORT).show();
        }
    }

    public static void onClickMoreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.MORE_APP_LINK)));
    }
}
