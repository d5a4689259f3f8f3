/*
 * Pager adapter that shows one bitmap per page from the list handed in by setImages, reusing page
 * views through RecyclingPagerAdapter and a ShowLocalPhotoViewHolder kept in each view's tag.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlevel.view.autoscrollviewpager.RecyclingPagerAdapter;
import com.dorlevel.yitianxia.R;

import java.util.ArrayList;
import java.util.List;

class ShowLocalPhotoPagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Bitmap> images = new ArrayList<Bitmap>();
    final ShowLocalPhotoActivity activity;

    public ShowLocalPhotoPagerAdapter(final ShowLocalPhotoActivity activity, final Context context) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, final ViewGroup container) {
        ShowLocalPhotoViewHolder viewHolder = null;

        // A fresh view is inflated from showphoto_item and its holder stored as the tag; a
        // recycled view yields its holder back from the tag without another lookup.
        if (view == null) {
            view = inflater.inflate(R.layout.showphoto_item, null);
            viewHolder = new ShowLocalPhotoViewHolder(this);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ShowLocalPhotoViewHolder) view.getTag();
        }

        final Bitmap bitmap = images.get(position);
        // A null bitmap clears the image; a recycled bitmap is not set, so the view keeps whatever
        // drawable it last showed.
        if (bitmap == null) {
            viewHolder.imageView.setImageDrawable(null);
        } else if (!bitmap.isRecycled()) {
            viewHolder.imageView.setImageBitmap(bitmap);
        }

        return view;
    }

    /**
     * Stores the given list itself rather than a copy, then notifies, so getCount and getView read
     * from the caller's list.
     */
    public void setImages(final List<Bitmap> value) {
        images = value;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
