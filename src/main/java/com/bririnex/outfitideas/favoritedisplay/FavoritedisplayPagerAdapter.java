package com.bririnex.outfitideas.favoritedisplay;

import android.content.Context;

import com.bririnex.outfitideas.SpacePhoto;
import com.bririnex.outfitideas.displaydesign.DiplayPagerAdapter;

import java.util.ArrayList;

/**
 * The favourites are paged the same way as the designs.
 */
public class FavoritedisplayPagerAdapter extends DiplayPagerAdapter {

    public FavoritedisplayPagerAdapter(Context context, ArrayList<SpacePhoto> spacePhotos) {
        super(context, spacePhotos);
    }
}
