/*
 * Shows a full-screen pager of photos whose list is filled by a background task, and lets the user
 * step through them, mark each as a favorite and share it. onCreate sets up a banner and an
 * interstitial ad, wires the buttons in FindID, then starts the task in setViewPager; the task's
 * onPostExecute fills photoArr, sets the adapter and starting page, and registers the page
 * listener. photoArr, currrentpos and favorite_array are shared by the click handler, the page
 * listener and Setfavunfavimage, so clicks do nothing until the list is filled. Sharing loads the
 * current image with Picasso, writes it to a PNG file and sends its URI through a chooser; every
 * sixth page change tries to show the interstitial.
 */
package com.bririnex.outfitideas.displaydesign;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.ImageView;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

public class DetailActivity extends AppCompatActivity implements View.OnClickListener{

    public static final String EXTRA_SPACE_PHOTO = "DetailActivity.SPACE_PHOTO";
    public static final String EXTRA_SPACE_PHOTO_INDEX = "DetailActivity.SPACE_PHOTO_INDEX";
    ImageButton btn_prev,btn_next,btn_share,btn_whatup,btn_fb,btn_insta;
    ViewPager viewPager;
    /**
     * Rebuilt on each click from the imageurl string resource plus the current page's photo URL;
     * it is static, so it is shared by every instance of this activity.
     */
    static String img_url;
    SpacePhoto spacePhoto;
    ImageView ivfavorite,ivunfavorite;
    PrefUtil prefUtil;
    /**
     * Favorite photo URLs as stored in preferences; it may be null when nothing has been saved,
     * which the favorite click and Setfavunfavimage both allow for.
     */
    ArrayList<String> favorite_array;
    /**
     * Index of the page shown, used to look up the photo for favorite changes; it is kept equal to
     * the pager's current item by onPostExecute and onPageSelected.
     */
    int currrentpos;
    ArrayList<SpacePhoto> photoArr;
    /**
     * Counts page selections between interstitial attempts; it runs from 0 to 5 and resets after
     * each attempt.
     */
    int pageChangedCounter = 0;
    InterstitialAd interstitial;
    private AdView mAdView;
    /** Picasso holds a target only weakly, so this keeps the last share's until its image arrives. */
    Target shareTarget;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        prefUtil = new PrefUtil(this);
        favorite_array = new ArrayList<String>();
        // The list read from preferences replaces the empty list made above, so it can still be
        // null here.
        favorite_array = prefUtil.getArrayList(Utils.PREF_FAVORITE_LIST);


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        interstitial = new InterstitialAd(DetailActivity.this);
        interstitial.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));

        // The same request object serves the banner and the first interstitial load; later loads
        // build fresh requests in requestNewInterstitial.
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Once an ad is closed it cannot be shown again, so a new one is loaded for the
                // next attempt.
                requestNewInterstitial();
            }
        });

        // Views and listeners must exist before setViewPager starts the task, because its
        // onPostExecute uses viewPager, the buttons and both favorite icons.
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

        ivfavorite=findViewById(R.id.ivfavorite);
        ivunfavorite=findViewById(R.id.ivunfavorite);
        ivfavorite.setOnClickListener(this);
        ivunfavorite.setOnClickListener(this);

        ProgressBar progressBar = findViewById(R.id.progress_photo_activity);


        viewPager = findViewById(R.id.view_pager_for_gallary);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        spacePhoto = getIntent().getParcelableExtra(EXTRA_SPACE_PHOTO);



    }

    @Override
    public void onClick(View view) {
        // Until the list has loaded, or when it failed to load, there is no page to act on.
        if (photoArr.isEmpty())
            return;
        // Built before the switch, so every case, including prev and next, pays for this lookup;
        // it always uses the page that was current when the button was pressed.
        img_url=getString(R.string.imageurl)+photoArr.get(viewPager.getCurrentItem()).getUrl();
        switch (view.getId())
        {
            case R.id.btn_prev:
                viewPager.setCurrentItem(getItem(-1), true);
                break;
            case R.id.btn_next:
                viewPager.setCurrentItem(getItem(+1), true);
                break;
            case R.id.btn_fb:
                shareItem(img_url,"fb");
                break;
            case R.id.btn_insta:
                shareItem(img_url,"insta");
                break;
            case R.id.btn_share:
                shareItem(img_url,"share");
                break;
            case R.id.btn_whatsup:
                shareItem(img_url,"wp");
                break;
            case R.id.ivfavorite:
                if(favorite_array==null)
                    favorite_array=new ArrayList<String>();

                // The add icon is visible only when the current URL is not in the list, so this
                // normally adds it once; the list is saved at once and the icons refreshed.
                favorite_array.add(photoArr.get(currrentpos).getUrl());
                prefUtil.saveArrayList(favorite_array, Utils.PREF_FAVORITE_LIST);
                Setfavunfavimage();
                break;

            case  R.id.ivunfavorite:
                // Removes only the first matching entry, then saves the list so the preference and
                // icons agree.
                favorite_array.remove(photoArr.get(currrentpos).getUrl());
                prefUtil.saveArrayList(favorite_array, Utils.PREF_FAVORITE_LIST);
                Setfavunfavimage();
                break;
        }

    }


    /**
     * Returns the current page plus the offset; ViewPager clamps an out-of-range result to the
     * first or last page, so prev on page 0 stays on page 0.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }


    /**
     * Reloads the favorites from preferences and shows the remove icon when the current photo's
     * URL is among them, otherwise the add icon.
     */
    public void Setfavunfavimage()
    {
        favorite_array = prefUtil.getArrayList(Utils.PREF_FAVORITE_LIST);
        if(favorite_array==null || favorite_array.size()==0)
        {
            ivfavorite.setVisibility(View.VISIBLE);
            ivunfavorite.setVisibility(View.GONE);
        }
        else
        {
            // The loop stops at the first match; until then each non-matching entry sets the add
            // icon, so the last state reflects whether any entry matched.
            for(int i =0 ;i<favorite_array.size();i++)
            {
                if(favorite_array.get(i).equals(photoArr.get(currrentpos).getUrl()))
                {
                    ivfavorite.setVisibility(View.GONE);
                    ivunfavorite.setVisibility(View.VISIBLE);
                    break;
                }
                else
                {
                    ivfavorite.setVisibility(View.VISIBLE);
                    ivunfavorite.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * sorce picks the target: "share" offers every app, while "wp", "fb" and "insta" first check
     * that the named package is installed and, if so, limit the intent to it.
     */
    public void shareItem(final String image_url, final String sorce) {
        // Sharing starts only once Picasso delivers the bitmap. If the load fails, nothing is
        // shared and a message says so.
        Picasso.get().load(image_url).into(shareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                switch (sorce) {
                    case "share":
                        i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                        break;
                    case "wp":
                        try {
                            // getPackageInfo throws when the package is absent, so setPackage is
                            // skipped and only the message shows.
                            getPackageManager().getPackageInfo("com.whatsapp", 0);
                            i.setPackage("com.whatsapp");
                        } catch (Exception e) {
                            Toast.makeText(DetailActivity.this, "Whatsup not installed in your device", Toast.LENGTH_SHORT).show();
                        }
                        i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                        break;
                    case "fb":
                        try {
                            getPackageManager().getPackageInfo("com.facebook.katana", 0);
                            i.setPackage("com.facebook.katana");

                        } catch (Exception e) {
                            Toast.makeText(DetailActivity.this, "Facebook Not Installed in your device", Toast.LENGTH_SHORT).show();
                        }
                        i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                        break;
                    case "insta":
                        try {
                            getPackageManager().getPackageInfo("com.instagram.android", 0);
                            i.setPackage("com.instagram.android");
                        } catch (Exception e) {
                            Toast.makeText(DetailActivity.this, "Instagram Not Installed in your device", Toast.LENGTH_SHORT).show();
                        }
                        i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                        break;
                }
                // The chooser wraps the intent. With a package set, only that app is offered; when
                // the app is not installed, the message shows and every app is offered.
                startActivity(Intent.createChooser(i, "Share Image"));

            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Toast.makeText(DetailActivity.this, "Image could not be loaded", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    private void setViewPager() {
        // Starts with an empty list so that clicks before the task finishes hit the empty check in
        // onClick instead of a null list.
        photoArr = new ArrayList<>();
        new Getviewpagerarray().execute(getString(R.string.imagelisturl));
    }


    /**
     * Posts to the URL given to execute, keeps the response text or the failure message, then on
     * the main thread builds the photo list and sets up the pager.
     */
    private class Getviewpagerarray extends AsyncTask<String, Void, Void> {

        private String Content;
        private final HttpClient Client = new DefaultHttpClient();
        private String Error = null;
        private ProgressDialog Dialog = new ProgressDialog(DetailActivity.this);
        String data = "";

        @SuppressWarnings("deprecation")
        protected void onPreExecute() {
            Dialog.setMessage("Please wait..");
            Dialog.show();
            try {
                // URLEncoder leaves the word data unchanged, so the request body becomes "&data".
                data += "&" + URLEncoder.encode("data", "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(String... urls) {

            BufferedReader reader = null;

            // Send data
            try {

                // Defined URL where to send data
                URL url = new URL(urls[0]);

                // Send POST data request

                URLConnection conn = url.openConnection();
                // Enabling output makes an HTTP connection send a POST, whose body is written
                // before the response is read.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(
                        conn.getOutputStream());
                wr.write(data);
                wr.flush();

                // Get the server response

                reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line + " ");
                }

                // Append Server Response To Content String
                Content = sb.toString();
            } catch (Exception ex) {
                // Any failure, including a bad URL or a network error, is kept only as a message;
                // onPostExecute then logs it and leaves the pager without an adapter.
                Error = ex.getMessage();
            } finally {
                try {

                    // When the connection failed before reader was set, reader is null and the
                    // resulting exception is caught and dropped below.
                    reader.close();
                }

                catch (Exception ex) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Close progress dialog
            Dialog.dismiss();


            if (Error != null) {
                Log.v("Output : ", Error);

            } else {
                try {
                    // The photo list is read from the "data" array of Utils.jsonResponse, each
                    // entry's "image" value becoming one SpacePhoto; an entry without "image"
                    // yields an empty name.
                    JSONArray jsonMainNode = Utils.jsonResponse
                            .getJSONArray("data");

                    int lengthJsonArr = jsonMainNode.length();
                     photoArr = new ArrayList<>();

                    for (int i = 0; i < lengthJsonArr; i++) {
                        /**** Get Object for each JSON node.***********/
                        String name = jsonMainNode.getJSONObject(i).optString(
                                "image");
                        photoArr.add(new SpacePhoto(name));

                    }

                    Log.e("temp",photoArr.size()+"A");
                    viewPager.setAdapter(new DiplayPagerAdapter(DetailActivity.this,photoArr));
                    viewPager.setPageTransformer(true, new ScaleInOutTransformer());

                     // The index passed by the caller, or 0 when absent.
                     currrentpos = getIntent().getIntExtra(EXTRA_SPACE_PHOTO_INDEX, 0);


                    Log.e("index "+currrentpos, Math.floor((currrentpos-1)/4)+"");
                      currrentpos++;


                    // After the increment, the index is shifted down by one for every five
                    // positions before it. Example: extra 7 becomes 8, (8-1)/5 is 1 in integer
                    // division, so the page is 8-1-1 = 6; extra 3 gives 4-0-1 = 3.
                    viewPager.setCurrentItem((int)(currrentpos-Math.floor((currrentpos-1)/5))-1);
                    // Reading back the pager's item keeps currrentpos in range, since ViewPager
                    // clamps an index beyond the last page.
                    currrentpos = viewPager.getCurrentItem();
                    Setfavunfavimage();
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {

                            // The counter starts at 0 and rises by one per selection, so the sixth
                            // selection finds it at 5, tries to show an ad and resets it; the same
                            // happens on every sixth selection after that.
                            if (pageChangedCounter == 5) {
                                displayInterstitial();
                                pageChangedCounter = 0;
                            } else {
                                pageChangedCounter++;
                            }

                            // The next and prev buttons are hidden on the last and first pages;
                            // this runs only on page selection, so the starting page keeps the
                            // layout's button visibility.
                            if (i == viewPager.getAdapter().getCount() - 1)
                                btn_next.setVisibility(View.INVISIBLE);
                            else
                                btn_next.setVisibility(View.VISIBLE);


                            if (i == 0)
                                btn_prev.setVisibility(View.INVISIBLE);
                            else
                                btn_prev.setVisibility(View.VISIBLE);


                            currrentpos=i;
                            Setfavunfavimage();
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 22 is handled, but a granted permission leads to no action here.
            case 22:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
        }
    }

    /**
     * When an ad is ready, a non-cancelable loading dialog shows for 2000 ms before the ad; the
     * toast appears immediately. Otherwise a reload is scheduled instead.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            final SpotsDialog dialog = new SpotsDialog(this, R.style.Custom);
            dialog.setCancelable(false);
            dialog.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    interstitial.show();
                }
            }, 2000);
            Toast.makeText(DetailActivity.this, "show ads", Toast.LENGTH_SHORT).show();
        } else {
            requestNewInterstitial();
        }
    }

    public void requestNewInterstitial() {
        final Handler mHandler = new Handler();
        // The first load runs after 1000 ms, then the runnable reposts itself every 1000 ms until
        // an ad has loaded or the screen is finishing.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                final AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitial.loadAd(adRequest);
                if (!interstitial.isLoaded() && !isFinishing()) {
                    mHandler.postDelayed(this, 1000L);
                }
            }
        }, 1000L);
    }


}
