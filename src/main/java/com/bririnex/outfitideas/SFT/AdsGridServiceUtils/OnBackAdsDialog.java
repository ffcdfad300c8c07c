/*
 * Shows an exit-confirmation dialog that lists promoted apps fetched fresh each time it opens.
 * showOnBackAdsDialog builds and shows the dialog. Then, when online, setAdsGridContent posts a
 * download count on the first run after install and requests the app list. The reply goes through
 * setGridAdsResponse and showAd, which fills the dialog's list view. arrAdData and listViewAds are
 * reassigned on every show, while success keeps the last parsed status. No dismisses the dialog,
 * Yes also finishes the activity, and More opens the developer's other apps.
 */
package com.bririnex.outfitideas.SFT.AdsGridServiceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bririnex.outfitideas.R;
import com.bririnex.outfitideas.SFT.ConnectivityReceiver;
import com.bririnex.outfitideas.SFT.PlayStoreGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnBackAdsDialog {

    private static String INSTALL_PREF = "install_pref";

    private String success = "";
    private String result = "";
    private String APP_URL = "";
    private ArrayList<AdsDataGetSet> arrAdData;
    private ListView listViewAds;

    private Activity mContext;

    public OnBackAdsDialog(Activity _context) {

        this.mContext = _context;
    }

    public void showOnBackAdsDialog() {
        final Dialog adsDialog = new Dialog(mContext);
        adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's size attributes are not applied; the window size
        // is set after show below.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_onbackdialog, null, false);

        final Button btnNo = dialogView.findViewById(R.id.btn_no_backadsdialog);
        final Button btnYes = dialogView.findViewById(R.id.btn_yes_backadsdialog);
        final Button btnMore = dialogView.findViewById(R.id.btn_more_backadsdialog);
        listViewAds = dialogView.findViewById(R.id.list_adsview_backdialog);

        adsDialog.setContentView(dialogView);
        // With both flags off, neither back nor outside taps can close the dialog; only its three
        // buttons do.
        adsDialog.setCancelable(false);
        adsDialog.setCanceledOnTouchOutside(false);
        adsDialog.show();

        // Applied after show(), copying the current attributes so that only width and height
        // change: full width, and height fitted to content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = adsDialog.getWindow();
        assert window != null;
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Each show starts from a fresh empty list before the request is sent.
        arrAdData = new ArrayList<>();

        // When offline, no request is made and the list keeps its layout visibility, while the
        // buttons still work.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsDialog.dismiss();
            }
        });

        // Yes is what closes the calling activity, since MainActivity's back handling never
        // finishes it.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsDialog.dismiss();
                mContext.finish();
            }
        });

        // Closes the dialog before handing off to PlayStoreGo, leaving the activity open.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsDialog.dismiss();
                PlayStoreGo.onClickMoreApps(mContext);
            }
        });
    }

    /*
    Just Checking is App New and Ads Section is Enable
     */
    private boolean checkNewInstall() {
        // Returns the stored flag before setting it, from a preferences file named after the
        // package: the first call ever reads false, stores true and returns false, and every later
        // call returns true until app data is cleared.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean install_pref = sharedPreferences.getBoolean(INSTALL_PREF, false);
        if (!install_pref)
            sharedPreferences.edit().putBoolean(INSTALL_PREF, true).apply();
        return install_pref;

    }

    /*
    Main Supporting Method
    */
    private void setAdsGridContent() {
        // Because checkNewInstall flips its flag on the first call, the download counter is posted
        // only on the first online dialog show after install.
        if (!checkNewInstall()) {
            updateDownloadCounter();
        }
        // The list request is sent on every show, whether or not the counter was posted.
        getAdData();
    }


    /*
    Get Ad Details
     */
    private void getAdData() {
        try {
            String URL = "http://www.adsource.example/apps/api/User/applist";
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    setGridAdsResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads", "==>" + error.getMessage());

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // Sent as form fields with the content type below, the same request the home
                    // grid loader makes.
                    Map<String, String> params = new HashMap<>();
                    params.put("status", "0");

                    return params;

                }

                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };

            AppController.getInstance().addToRequestQueue(jsonObjRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
   Get Response
   */
    private void setGridAdsResponse(String _response) {

        try {
            Log.e("try", _response);
            // Parse failures are caught and showAd still runs; entries added before a bad element
            // stay, so a partial list can be shown.
            JSONObject jsonObject = new JSONObject(_response);
            success = jsonObject.getString("status");

            if (success.equals("true")) {

                JSONArray jsonArray = jsonObject.getJSONArray("Response");
                Log.e("jason arry", String.valueOf(jsonArray));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    String app_name = jsonObject2.getString("type");
                    Log.e("app_name", app_name);
                    String package_name = jsonObject2.getString("link");
                    String app_icon = jsonObject2.getString("image");
                    AdsDataGetSet adData = new AdsDataGetSet();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);

                    arrAdData.add(adData);
                    // Replaces the static list with this dialog's list, so
                    // AdsDataGetSet.getArrAdData returns whichever loader's list was parsed most
                    // recently.
                    AdsDataGetSet.setArrAdData(arrAdData);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("aaaaa error", String.valueOf(e));
        }

        showAd();
    }

    /*
    Main Supporting Method
     */
    private void showAd() {
        boolean isAdVisible = false;
        // For example, status "true" with three entries shows the list, while status "false" or an
        // empty array leaves the list view untouched.
        if (success.equals("true")) {
            if (arrAdData.size() > 0) {
                isAdVisible = true;
            } else {
                isAdVisible = false;
            }
        }

        // listViewAds is the view from the most recently shown dialog, so a reply that arrives
        // after a newer show fills the newer dialog's list.
        if (isAdVisible && listViewAds != null) {
            // Display AppAds
            listViewAds.setVisibility(View.VISIBLE);
            AdsGridAdapter gridViewAdapter = new AdsGridAdapter(mContext, R.layout.ads_listitem_backdialog, arrAdData);
            listViewAds.setAdapter(gridViewAdapter);
            listViewAds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    //Playstore
                    String strPackageName = arrAdData.get(position).getPackage_name();
                    PlayStoreGo.onClickToGoPlayStore(mContext, strPackageName);
                }
            });
        }
    }
    /*
    App Download Counter Method for Remote
    */
    private void updateDownloadCounter() {
        // Posts to APP_URL plus the script name with no form fields; the reply is kept in result
        // and errors are ignored.
        try {
            String URL = APP_URL + "updatedownloadcount.php";
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    result = response;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };

            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
