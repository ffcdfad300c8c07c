/*
 * Shows the saved favorite photos full screen in a swipeable pager and lets the user share the
 * current one, either to a chosen app or through the system chooser. onCreate loads a banner and
 * an interstitial ad, then FindID wires the buttons and setViewPager rebuilds the photos from the
 * favorites preference and jumps to the one that was tapped. Sharing downloads the image with
 * Picasso, writes it to a PNG in app storage and attaches that file's URI to a send intent. Page
 * changes drive the prev/next buttons and an interstitial attempt on every sixth selection, with a
 * polling reload loop.
 */
package com.bririnex.outfitideas.favoritedisplay;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ToxicBakery.viewpager.transforms.ScaleInOutTransformer;
import com.bririnex.outfitideas.PrefUtil;
import com.bririnex.outfitideas.R;
import com.bririnex.outfitideas.SpacePhoto;
import com.bririnex.outfitideas.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FavoritedetailActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String EXTRA_SPACE_PHOTO = "DetailActivity.SPACE_PHOTO";
    /**
     * Position of the tapped cell in the favorites grid, which counts the ad slots inserted there;
     * setViewPager converts it to a photo index.
     */
    public static final String EXTRA_SPACE_PHOTO_INDEX = "DetailActivity.SPACE_PHOTO_INDEX";
    ImageButton btn_share, btn_whatup, btn_fb, btn_insta, btn_prev, btn_next;
    SpacePhoto spacePhoto;
    ViewPager viewPager;
    /**
     * Pager position of the photo on screen, kept in step by the page-change listener.
     */
    int currrentpos;
    static String img_url;
    ArrayList<String> favorite_array;
    ArrayList<SpacePhoto> photoArr;
    PrefUtil prefUtil;
    private AdView mAdView;
    InterstitialAd interstitial;
    /**
     * Page selections since the last interstitial attempt; it goes back to 0 each time it reaches
     * 5.
     */
    int pageChangedCounter = 0;
    /** Picasso holds a target only weakly, so this keeps the last share's until its image arrives. */
    Target shareTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_detail);

        //full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // One request object serves both the banner and the first interstitial load.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);


        //interstial ad
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Restarting the load after each close keeps an ad ready for the next sixth page
                // selection.
                requestNewInterstitial();
            }
        });
        prefUtil = new PrefUtil(this);
        favorite_array = new ArrayList<String>();
        favorite_array = prefUtil.getArrayList(Utils.PREF_FAVORITE_LIST);

        FindID();
        setViewPager();
    }

    private void FindID() {
        btn_prev = findViewById(R.id.btn_prev);
        btn_next = findViewById(R.id.btn_next);
        btn_prev.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);

        btn_whatup = findViewById(R.id.btn_whatsup);
        btn_whatup.setOnClickListener(this);

        btn_fb = findViewById(R.id.btn_fb);
        btn_fb.setOnClickListener(this);

        btn_insta = findViewById(R.id.btn_insta);
        btn_insta.setOnClickListener(this);

        ProgressBar progress_photo_activity;
        progress_photo_activity = findViewById(R.id.progress_photo_activity);

        viewPager = findViewById(R.id.view_pager_for_gallary);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        spacePhoto = getIntent().getParcelableExtra(EXTRA_SPACE_PHOTO);
    }

    @Override
    public void onClick(View v) {
        // Rebuilt on every click, prev and next included, from the base URL resource and the photo
        // on the current page, so a share always targets the page on screen.
        img_url=getString(R.string.imageurl)+photoArr.get(viewPager.getCurrentItem()).getUrl();
        switch (v.getId()) {
            case R.id.btn_fb:

                shareItem(img_url, "fb");
                break;
            case R.id.btn_insta:

                shareItem(img_url, "insta");
                break;
            case R.id.btn_next:

                // ViewPager clamps a target outside its range, so next on the last page or prev on
                // the first leaves the page unchanged.
                viewPager.setCurrentItem(getItem(+1), true);
                break;
            case R.id.btn_prev:

                viewPager.setCurrentItem(getItem(-1), true);
                break;
            case R.id.btn_share:
                shareItem(img_url, "share");
                break;
            case R.id.btn_whatsup:
                shareItem(img_url, "wp");
                break;
        }

    }

    /**
     * Returns the current position offset by i, e.g. position 3 with -1 gives 2; there is no
     * bounds check here.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * sorce is one of "wp", "fb", "insta" or "share". Any other value still opens the chooser, but
     * with no image attached. If the image fails to load, a message says so.
     */
    public void shareItem(String url, final String sorce) {
        //Async Target callback is required to use bitmap with picaso
        Picasso.get().load(url).into(shareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The intent is built only once the bitmap has arrived, so nothing is sent before
                // the download finishes.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                // Only the app-specific cases set a package, and only when that app is installed.
                // "share" leaves the chooser open to every app that accepts images.
                switch (sorce) {
                    case "wp":
                        try {
                            // getPackageInfo throws when the package is absent, so setPackage runs
                            // only for an installed app; otherwise a toast appears and the chooser
                            // still opens for any app, with the image attached.
                            getPackageManager().getPackageInfo("com.whatsapp", 0);
                            i.setPackage("com.whatsapp");
                        } catch (Exception e) {
                            Toast.makeText(FavoritedetailActivity.this, "Whatsup not installed in your device", Toast.LENGTH_SHORT).show();
                        }

                        // Each share writes a new PNG through getLocalBitmapUri; if that write
                        // fails the URI is null and the stream extra carries null.
                        i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                        break;

                    case "fb":
                        try {
                            getPackageManager().getPackageInfo("com.facebook.katana", 0);
                            i.setPackage("com.facebook.katana");
                        } catch (Exception e) {
                            Toast.makeText(FavoritedetailActivity.this, "Facebook Not Installed in your device", Toast.LENGTH_SHORT).show();
                        }
                        i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                        break;
                    case "insta":
                        try {
                            getPackageManager().getPackageInfo("com.instagram.android", 0);
                            i.setPackage("com.instagram.android");
                        } catch (Exception e) {
                            Toast.makeText(FavoritedetailActivity.this, "Instagram Not Installed in your device", Toast.LENGTH_SHORT).show();
                        }

                        i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                        break;

                    case "share":
                        i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                        break;

                }
                // A chooser is shown every time; when a package was set it lists only that app's
                // matching activities.
                startActivity(Intent.createChooser(i, "Share Image"));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // On failure only a toast appears and no intent is started.
                Toast.makeText(FavoritedetailActivity.this, "Image could not be loaded", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    // We save the image into a temp file so that we can share it.
    public Uri getLocalBitmapUri(Bitmap bmp) {
        // Stays null when the write throws, so the caller gets null instead of an exception.
        Uri bmpUri = null;
        try {
            // The millisecond timestamp gives every share its own file in the app's external
            // Pictures folder, so earlier share files are not overwritten; none are deleted here.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value 90.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            // The stream is closed before the URI is built, so the receiving app reads a complete
            // file.
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    private void setViewPager() {
        // Built from preferences with no ad slots, so pager page i is the i-th saved favorite.
        photoArr = new ArrayList<>();

        ArrayList<String> arr_favorite = prefUtil.getArrayList(Utils.PREF_FAVORITE_LIST);
        for (int i = 0; i < arr_favorite.size(); i++) {
            photoArr.add(new SpacePhoto(arr_favorite.get(i)));
        }
        Log.e("temp", photoArr.size() + "A");

        viewPager.setAdapter(new FavoritedisplayPagerAdapter(this, photoArr));
        viewPager.setPageTransformer(true, new ScaleInOutTransformer());
        // Defaults to 0 when the intent carries no index.
        currrentpos = getIntent().getIntExtra(EXTRA_SPACE_PHOTO_INDEX, 0);

        Log.e("index " + currrentpos, "" + Math.floor((currrentpos - 1) / 4));
        // The list shows an ad after every 4 photos; map the list index back to the photo index.
        currrentpos = currrentpos + 1;
        // Undoes the grid's ad insertion: for list position p this gives p + 1 - p/5 (integer
        // division already truncates, so floor changes nothing), and setCurrentItem uses one less.
        // Example: p = 6 comes after photos 0-3 and the ad at 4, so 7 - 1 = 6 and page 5, the
        // sixth photo, is shown.
        currrentpos = (int) (currrentpos - (Math.floor(((currrentpos - 1) / 5))));
        // This runs before the listener is added, so the jump does not count toward the
        // interstitial or update the prev/next buttons.
        viewPager.setCurrentItem(currrentpos - 1);
        // Reads back the position the pager actually settled on.
        currrentpos = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Starting from 0, the sixth selection after a reset calls displayInterstitial and
                // the counter drops back to 0; whether an ad appears depends on it being loaded.
                if (pageChangedCounter == 5) {
                    displayInterstitial();
                    pageChangedCounter = 0;
                } else {
                    pageChangedCounter++;
                }
                // The count is the number of favorites, so next hides on the last page and prev on
                // the first; with a single photo both are hidden once a page is selected.
                if (position == (viewPager.getAdapter().getCount() - 1)) {
                    btn_next.setVisibility(View.INVISIBLE);
                } else {
                    btn_next.setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    btn_prev.setVisibility(View.INVISIBLE);
                } else {
                    btn_prev.setVisibility(View.VISIBLE);
                }

                currrentpos = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 22:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                break;

            // other 'case' lines to check for other
            // permissions this app might request
        }
    }

    public void displayInterstitial() {

        // When no ad is ready, this round shows nothing and the reload loop starts instead; the
        // caller has already reset the counter.
        if (interstitial.isLoaded()) {

            // A spinner that cannot be cancelled covers the 2000 ms wait and is dismissed just
            // before the ad shows.
            final AlertDialog dialog = new SpotsDialog(this, R.style.Custom);
            dialog.setCancelable(false);
            dialog.show();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                   interstitial.show();
                }
            }, 2000);
            Toast.makeText(this, "show ads", Toast.LENGTH_SHORT).show();
        } else {
            requestNewInterstitial();
        }
    }

    /**
     * The runnable reposts itself, so once started it calls loadAd every second until an ad has
     * loaded or the screen is finishing.
     */
    public void requestNewInterstitial() {
        // The Handler binds to the calling thread's looper; both callers here run on the main
        // thread, so the loads run there too.
        final Handler mHandler = new Handler();
        Runnable taskRunner = new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                // loadAd works asynchronously, so isLoaded reflects earlier requests, not the one
                // just made; each call of this method starts its own loop.
                if (!interstitial.isLoaded() && !isFinishing()) {
                    mHandler.postDelayed(this, 1000);
                }
            }
        };

// Start the initial runnable task by posting through the handler
        mHandler.postDelayed(taskRunner, 1000);
    }
}
