/*
 * Fetches the promoted-app list for the home screen grid. The constructor sends a form POST
 * through AppController's Volley queue when online, setGridAdsResponse parses the reply into
 * AdsDataGetSet entries, and showAd hands them to the OnMitAdsLoad listener. The listener is the
 * passed activity when it implements that interface. Parsing and showAd run in the response
 * callback, so the listener is called asynchronously, and only when the server reports success
 * with at least one entry.
 */
package com.bririnex.outfitideas.SFT.AdsGridServiceUtils;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bririnex.outfitideas.SFT.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MitGridAds {

    private static String INSTALL_PREF = "install_pref";

    private String success = null;
    private String result = "";
    private String clickedpackagename = "";
    private String APP_URL = "";

    /**
     * Created once in the constructor and never cleared, so each parsed response appends to it.
     */
    private ArrayList<AdsDataGetSet> arrAdData;

    public OnMitAdsLoad onMitAdsLoad;
    Activity mContext;

    public MitGridAds(Activity _context) {
        this.mContext = _context;
        APP_URL = "";
        arrAdData = new ArrayList<>();

        setListener(onMitAdsLoad);

        // The listener is taken from the activity here; MainActivity relies on this, as it never
        // calls setListener.
        if (mContext instanceof OnMitAdsLoad) {
            onMitAdsLoad = (OnMitAdsLoad) mContext;
        }

        // When offline, no request is made and the listener is never called; nothing here retries
        // later.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }

    }

    public interface OnMitAdsLoad {

        void onMitGridLoading(ArrayList<AdsDataGetSet> adsList);
    }

    public void setListener(OnMitAdsLoad _onLoading) {
        onMitAdsLoad = _onLoading;
    }

    public void setAdsGridContent() {
        getAdData();
    }

    /*
    Main Supporting Method
     */
    private void showAd() {
        // Shows only when status is exactly "true" and at least one entry was parsed; for example,
        // {"status":"true","Response":[]} leaves the list empty and no callback fires.
        boolean isAdVisible = false;
        if ("true".equals(success)) {
            if (arrAdData.size() > 0) {
                isAdVisible = true;
            } else {
                isAdVisible = false;
            }
        }

        if (isAdVisible && arrAdData != null) {
            onMitAdsLoad.onMitGridLoading(arrAdData);
        }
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
                    // Sent as form fields in the body, matching the content type returned below.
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
            // Non-JSON text or a missing key throws JSONException, which is caught, and showAd
            // still runs with whatever was parsed: if the third array element lacks image, the
            // first two stay in the list and are delivered.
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
                    // Points the static list at this same instance list; repeating it for each
                    // element changes nothing after the first time.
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
    App Download Counter Method for Remote
    */
    private void updateDownloadCounter() {
        // Posts to APP_URL plus the script name with no form fields; the reply is kept in result
        // and failures are ignored.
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
