package com.bririnex.outfitideas.SFT.AdsGridServiceUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririnex.outfitideas.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows each cross-promoted app with its name and icon, in the item layout the caller gives: a
 * grid cell on the home screen, a list row in the exit dialog.
 */
public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {

    private int layout;

    public AdsGridAdapter(Context context, int layout, ArrayList<AdsDataGetSet> arrayList) {
        super(context, layout, arrayList);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        AdsDataGetSet adData = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(adData.getApp_name());
        Glide.with(getContext()).load(adData.getApp_icon())
                .into((ImageView) convertView.findViewById(R.id.iv_app_icon));
        return convertView;
    }
}
