/*
 * Lists the saved favorite photos in a two-column grid, mixing in a native ad cell after every
 * four photos, or shows an empty-state text when none are saved. onCreate loads a banner, then
 * FindID sets up the grid and getfavoritelist reads the favorite URLs from preferences and passes
 * them to showPhotos, which builds the interleaved list for the adapter. The adapter binds each
 * cell either as a Glide-loaded photo or as an ad container filled by showNativeAd. Tapping a cell
 * opens the screen given by detailActivity with the item and its grid position, ad slots counted.
 */
package com.bririnex.outfitideas.favoritelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.bririnex.outfitideas.DisplayInfo;
import com.bririnex.outfitideas.PrefUtil;
import com.bririnex.outfitideas.R;
import com.bririnex.outfitideas.SpacePhoto;
import com.bririnex.outfitideas.SpacesItemDecoration;
import com.bririnex.outfitideas.Utils;
import com.bririnex.outfitideas.favoritedisplay.FavoritedetailActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    PrefUtil prefUtil;
    /**
     * Empty-state text, shown in place of the grid when no favorites are saved.
     */
    TextView tv_favotite;

    /**
     * Most recently inflated native ad layout; each ad load replaces it.
     */
    private LinearLayout adView;

    private AdView mAdView;
    static String img_url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);

        //full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefUtil = new PrefUtil(this);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        FindID();
    }

    private void FindID() {

        // Two columns; onBindViewHolder also sizes every cell to half the screen width.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView = findViewById(R.id.rv_images);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));

        recyclerView.setLayoutManager(layoutManager);

        tv_favotite = findViewById(R.id.tv_favotite);

        // Called only from onCreate in this class, so the grid is built once per activity
        // instance.
        getfavoritelist();


    }

    protected void getfavoritelist() {

        ArrayList<String> arr_fav = prefUtil.getArrayList(Utils.PREF_FAVORITE_LIST);
        // A null result is treated as an empty list.
        if (arr_fav == null)
            arr_fav = new ArrayList<String>();

        if (arr_fav.size() == 0) {
            tv_favotite.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tv_favotite.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Runs even when the list is empty, so the grid gets an adapter with zero items.
        showPhotos(arr_fav);
    }

    /**
     * Example: 9 favorites give P P P P A P P P P A P, 11 items; exactly 4 favorites end with an
     * ad, and no list starts with one.
     */
    protected void showPhotos(ArrayList<String> arr_fav) {
        ArrayList<SpacePhoto> photoArr = new ArrayList<>();
        int sr = 0;

        // Insert a native ad placeholder after every 4 photos
        for (int i = 0; i < arr_fav.size(); i++) {
            photoArr.add(new SpacePhoto(arr_fav.get(i)));
            sr++;
            if (4 <= sr) {
                // A placeholder with an empty URL and the ad flag set; its loaded state is tracked
                // on this object.
                photoArr.add(new SpacePhoto("", true));
                sr = 0;
            }
        }

        Log.e("temp", photoArr.size() + "A");

        // The adapter keeps this list, so these positions are the ones the detail screen receives
        // and maps back to photos.
        recyclerView.setAdapter(new DesignListAdapter(this, photoArr));
    }


    private class DesignListAdapter extends RecyclerView.Adapter<DesignListAdapter.MyViewHolder> {


        private ArrayList<SpacePhoto> mSpacePhotos;
        private Context mContext;
        /**
         * Supplies the screen size used to make each cell half the screen's width and height.
         */
        DisplayInfo displayInfo;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            SpacePhoto spacePhoto = mSpacePhotos.get(position);

            // Every cell gets the same half-screen size whether it shows a photo or an ad, so ad
            // slots line up with photos in the grid.
            holder.mPhotoImageView.getLayoutParams().height = displayInfo.getScreen_height() / 2;
            holder.mPhotoImageView.getLayoutParams().width = displayInfo.getScreen_width() / 2;

            holder.nativeAdParent.getLayoutParams().height = displayInfo.getScreen_height() / 2;
            holder.nativeAdParent.getLayoutParams().width = displayInfo.getScreen_width() / 2;

            holder.mImageParent.getLayoutParams().height = displayInfo.getScreen_height() / 2;
            holder.mImageParent.getLayoutParams().width = displayInfo.getScreen_width() / 2;

            if (spacePhoto.getmNativeAdFlag()) {
                Log.e("this is for naitve ad", " tada" + position);
                holder.mImageParent.setVisibility(View.GONE);
                holder.nativeAdParent.setVisibility(View.VISIBLE);
                // The flag is set before the request, so each placeholder asks for an ad once; a
                // recycled holder whose container holds no ad asks again.
                if (!spacePhoto.getNativeLoaded() || holder.nativeAdParent.getChildCount() == 0) {
                    spacePhoto.setNativeLoaded(true);
                    showNativeAd(holder.nativeAdParent);
                }
            } else {
                Log.e("image", " here" + position);
                holder.mImageParent.setVisibility(View.VISIBLE);
                holder.nativeAdParent.setVisibility(View.GONE);
                // The base URL resource is prefixed to the stored value to form the full image
                // address.
                Glide.with(mContext)
                        .load(mContext.getString(R.string.imageurl) + spacePhoto.getUrl())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                holder.mProgress.setVisibility(View.GONE);
                                // Returning false lets Glide still place the error or loaded
                                // drawable in the view; the listener only hides the spinner.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                holder.mProgress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(holder.mPhotoImageView);
            }
        }

        @Override
        public int getItemCount() {
            return mSpacePhotos.size();
        }


        DesignListAdapter(Context context, ArrayList<SpacePhoto> spacePhotos) {
            mContext = context;
            mSpacePhotos = spacePhotos;
            // DisplayInfo is built once per adapter rather than on every bind.
            displayInfo = new DisplayInfo(mContext);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView mPhotoImageView;
            ProgressBar mProgress;
            RelativeLayout mImageParent;
            LinearLayout nativeAdParent;

            MyViewHolder(View itemView) {
                super(itemView);
                mPhotoImageView =  itemView.findViewById(R.id.iv_photo);
                mProgress =  itemView.findViewById(R.id.progress);
                mImageParent =  itemView.findViewById(R.id.photo_parent);
                nativeAdParent =  itemView.findViewById(R.id.native_ad_container);

                // The whole cell view receives taps.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Passes the adapter position, which counts ad slots; FavoritedetailActivity maps
                // it back to a photo index.
                startPhotoActivity(getAdapterPosition(), mSpacePhotos.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Called only from onBindViewHolder for ad placeholders, with that holder's native ad
     * container.
     */
    private void showNativeAd(final LinearLayout nativeAdContainer) {
        // Each placeholder makes its own NativeAd request, and its listener shows that request's
        // ad.
        final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_id));
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("fb_native_mainac", "failed" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflated with the container as parent for layout params but not attached, then
                // added after removeAllViews so the container holds exactly one ad layout.
                adView = (LinearLayout) LayoutInflater.from(FavoriteListActivity.this)
                        .inflate(R.layout.custom_native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);

                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia =  adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext =  adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody =  adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction =  adView.findViewById(R.id.native_ad_call_to_action);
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

                // Add adChoices icon
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(FavoriteListActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The container is registered for the ad, but only the title and call-to-action
                // button are made clickable.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loading is asynchronous, so the container stays empty until onAdLoaded; after an error
        // it stays empty, and a later bind requests again through the child-count check.
        nativeAd.loadAd();
    }

    /** The screen that a tapped cell opens. */
    protected Class<?> detailActivity() {
        return FavoritedetailActivity.class;
    }

    private void startPhotoActivity(int pos, SpacePhoto sp) {
        // NO_POSITION comes while the item is being removed or the adapter is updating.
        if (pos != RecyclerView.NO_POSITION) {
            // The target class comes from detailActivity, so a subclass can open a different
            // screen with the same extras.
            Intent intent = new Intent(FavoriteListActivity.this, detailActivity());
            intent.putExtra(FavoritedetailActivity.EXTRA_SPACE_PHOTO, sp);
            // This is the grid position with ad slots included, not the photo index;
            // FavoritedetailActivity converts it.
            intent.putExtra(FavoritedetailActivity.EXTRA_SPACE_PHOTO_INDEX, pos);
            startActivity(intent);
        }

    }

}
