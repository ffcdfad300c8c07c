/*
 * Runs the app's home screen: it builds the promoted-app grid loader, the exit dialog and a native
 * ad, then wires the start, favorites and rate buttons. MitGridAds is given this activity, and
 * because the activity implements OnMitAdsLoad, the loader calls back onMitGridLoading with the
 * parsed list, which fills adsGridView. The grid request is queued in onCreate before FindID runs.
 * Volley delivers responses on the main thread only after onCreate returns, so adsGridView is set
 * by then. Back presses go to OnBackAdsDialog: back never finishes the activity directly, and the
 * dialog's Yes button does.
 */
package com.bririnex.outfitideas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.bririnex.outfitideas.SFT.AdsGridServiceUtils.AdsDataGetSet;
import com.bririnex.outfitideas.SFT.AdsGridServiceUtils.AdsGridAdapter;
import com.bririnex.outfitideas.SFT.AdsGridServiceUtils.MitGridAds;
import com.bririnex.outfitideas.SFT.AdsGridServiceUtils.OnBackAdsDialog;
import com.bririnex.outfitideas.SFT.ConnectionDetector;
import com.bririnex.outfitideas.SFT.ConnectivityReceiver;
import com.bririnex.outfitideas.SFT.PlayStoreGo;
import com.bririnex.outfitideas.designlist.DesignListActivity;
import com.bririnex.outfitideas.favoritelist.FavoriteListActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, MitGridAds.OnMitAdsLoad {

    /**
     * Holds the activity itself; it is passed to the ad helpers and used for the toast and the
     * grid adapter.
     */
    Activity mContext;
    ImageButton btn_start,btn_favorite,btn_rateus;
    GridView adsGridView;
    MitGridAds mitGridAds;
    OnBackAdsDialog onBackAdsDialog;
    ConnectionDetector cd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout madView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = this;
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Queries every launcher activity on the device; only the count is used, and only for the
        // log line below.
        List pkgAppsList = getPackageManager().queryIntentActivities(mainIntent, 0);

        Log.e("Device Details", String.valueOf(pkgAppsList.size()));
        // Constructing the loader sends the grid request at once when online, and the result
        // arrives later through onMitGridLoading.
        mitGridAds = new MitGridAds(mContext);
        // Only creates the exit dialog helper; it fetches its own ad list each time the dialog is
        // shown.
        onBackAdsDialog = new OnBackAdsDialog(mContext);
        cd = new ConnectionDetector(MainActivity.this);

        // The ad loads asynchronously and its views are looked up only in onAdLoaded, so this call
        // does not depend on FindID having run first.
        showNativeAd();
        FindID();
    }

    private void FindID() {
        adsGridView = findViewById(R.id.ads_gridview);
        btn_start = findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);
        btn_favorite = findViewById(R.id.btn_favorite); btn_favorite.setOnClickListener(this);
        btn_rateus = findViewById(R.id.btn_rateus); btn_rateus.setOnClickListener(this);
    }

    private void showNativeAd() {

        // The placement id is read from a string resource.
        nativeAd = new NativeAd(MainActivity.this, getResources().getString(R.string.fb_native_id));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure nothing is added, so the native ad container keeps whatever the
                // activity layout gives it.
                Log.e("mainActi- fbnative E:", adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {

                nativeAdContainer = findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                // Inflated with attachToRoot false so the container's layout params apply, then
                // added explicitly on the next line.
                madView = (LinearLayout) inflater.inflate(R.layout.custom_native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(madView);

                ImageView nativeAdIcon = madView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = madView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = madView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = madView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = madView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = madView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                // The AdChoices icon goes into a separate container from the activity layout, not
                // inside the inflated ad view.
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews= new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered, but only the title and call-to-action views
                // respond to clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }

    @Override
    public void onClick(View v) {
        // Each case matches a button wired to this listener in FindID; any other id does nothing.
        switch (v.getId()){

            case R.id.btn_start:
                // Only the design list needs connectivity, checked through ConnectivityReceiver's
                // static state; favorites and rating open without it.
                if (ConnectivityReceiver.isConnected()) {
                    Intent intent = new Intent(MainActivity.this, DesignListActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_favorite:
                startActivity(new Intent(MainActivity.this, FavoriteListActivity.class));
                break;

            case R.id.btn_rateus:
                // Passes this app's own package name, while grid item clicks pass the promoted
                // app's package.
                PlayStoreGo.onClickToGoPlayStore(this, getPackageName());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only shows the dialog, and the activity
        // finishes only from the dialog's Yes button.
        if(onBackAdsDialog != null){
            onBackAdsDialog.showOnBackAdsDialog();
        }
    }

    @Override
    public void onMitGridLoading(final ArrayList<AdsDataGetSet> arrayList) {
        // A null list leaves the grid with the visibility set in the layout.
        if(arrayList!=null){
            adsGridView.setVisibility(View.VISIBLE);
            AdsGridAdapter gridViewAdapter = new AdsGridAdapter(mContext, R.layout.ads_griditem, arrayList);
            adsGridView.setAdapter(gridViewAdapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    //Playstore
                    String strPackageName = arrayList.get(position).getPackage_name();
                    // position indexes the captured list, which is the same list the adapter
                    // displays.
                    PlayStoreGo.onClickToGoPlayStore(mContext, strPackageName);
                }
            });
        }
    }
}
