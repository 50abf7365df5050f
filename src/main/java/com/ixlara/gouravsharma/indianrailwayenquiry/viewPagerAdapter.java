/*
 * Supplies one pager page per bitmap in the given list, each page an inflated layout whose image
 * view shows that bitmap.
 */
package com.ixlara.gouravsharma.indianrailwayenquiry;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class viewPagerAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();


    /**
     * Keeps a reference to the caller's list rather than a copy, replacing the empty list created
     * at declaration.
     */
    public viewPagerAdapter(MainActivity activity, ArrayList<Bitmap> bitmaps) {
        this.activity = activity;
        this.bitmaps = bitmaps;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches a view to its page.
        return view == object;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // The view is inflated without attaching, then added to the container explicitly, so
        // destroyItem can remove that same view.
        View view = activity.getLayoutInflater().inflate(R.layout.viewpager_layout, container, false);
        final ImageView iv_viewpager = view.findViewById(R.id.iv_viewpager_id);
        iv_viewpager.setImageBitmap(bitmaps.get(position));
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }
}
