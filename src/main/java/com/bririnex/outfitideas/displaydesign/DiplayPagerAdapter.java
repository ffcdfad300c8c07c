/*
 * Builds one ImageView per page and adds it to the pager's container. Glide loads the image from
 * the imageurl string resource joined to the photo's name. The view itself is the page's key
 * object: isViewFromObject compares by identity, and destroyItem removes that same view.
 */
package com.bririnex.outfitideas.displaydesign;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bririnex.outfitideas.R;
import com.bririnex.outfitideas.SpacePhoto;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One page per photo, showing the image at the base URL resource plus the photo's name.
 */
public class DiplayPagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<SpacePhoto> mSpacePhotos;

    public DiplayPagerAdapter(Context context, ArrayList<SpacePhoto> spacePhotos) {
        mContext = context;
        mSpacePhotos = spacePhotos;
    }

    @Override
    public int getCount() {
        return mSpacePhotos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so a view belongs to a page exactly when it is
        // that object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // The view has to be in the container before it is returned, or the pager has nothing to
        // show for the page; destroyItem undoes this add.
        container.addView(imageView);
        Glide.with(mContext)
                .load(mContext.getString(R.string.imageurl) + mSpacePhotos.get(position).getUrl())
                .into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
