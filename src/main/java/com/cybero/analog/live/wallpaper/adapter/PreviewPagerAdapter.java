/*
 * A pager adapter that shows one preview image for each resource id in the given array, building
 * each page from the wallz_row layout. Pages are added to the container when created and removed
 * when destroyed, and the page view itself is the key the pager tracks.
 */
package com.cybero.analog.live.wallpaper.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cybero.analog.live.wallpaper.R;

public class PreviewPagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    int[] previewIds;

    /**
     * previewIds must not be null, because getCount() reads its length.
     */
    public PreviewPagerAdapter(Context context, int[] previewIds) {
        this.context = context;
        this.previewIds = previewIds;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return previewIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;
        try {
            // The row is inflated without attaching it, so it can be added explicitly below. If
            // anything throws, the stack trace is printed and null is returned as the page.
            View row = inflater.inflate(R.layout.wallz_row, container, false);
            itemView = row;
            ImageView wallz_image = (ImageView) row.findViewById(R.id.image_preview);
            wallz_image.setImageResource(previewIds[position]);
            container.addView(row);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Assumes the row's root is a RelativeLayout, the same object that instantiateItem()
        // returned.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }
}
