package com.bririnex.outfitideas.designlist;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bririnex.outfitideas.R;
import com.bririnex.outfitideas.SFT.AdsGridServiceUtils.AppController;
import com.bririnex.outfitideas.Utils;
import com.bririnex.outfitideas.displaydesign.DetailActivity;
import com.bririnex.outfitideas.favoritelist.FavoriteListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the designs from the design list in the same grid as the favourites, with an ad cell after
 * every fourth photo. Tapping a cell opens DetailActivity at that list index.
 */
public class DesignListActivity extends FavoriteListActivity {

    /**
     * Fetches the design list and keeps the parsed object in Utils.jsonResponse, whose "data"
     * array DetailActivity pages through.
     */
    @Override
    protected void getfavoritelist() {
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.imagelisturl), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Utils.jsonResponse = new JSONObject(response);
                    JSONArray jsonMainNode = Utils.jsonResponse.getJSONArray("data");
                    ArrayList<String> arr_design = new ArrayList<>();
                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        arr_design.add(jsonMainNode.getJSONObject(i).optString("image"));
                    }
                    showPhotos(arr_design);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error Design List", "==>" + error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    protected Class<?> detailActivity() {
        return DetailActivity.class;
    }
}
