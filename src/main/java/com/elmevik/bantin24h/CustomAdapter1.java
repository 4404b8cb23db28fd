/*
 * Feeds a grid in which each position pairs the label at an index with the drawable resource at
 * the same index. A cell layout is inflated only when the grid offers no recycled view. The count
 * comes from the labels alone, so the icon array must be at least as long as the label array.
 */
package com.elmevik.bantin24h;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One cell of the sites grid for each label, with its icon above it.
 */
public class CustomAdapter1 extends BaseAdapter {

    private Context context;
    private String[] tvNoiDung;
    private int[] imgAvatar;

    public CustomAdapter1(Context context, String[] tvNoiDung, int[] imgAvatar) {
        this.context = context;
        this.tvNoiDung = tvNoiDung;
        this.imgAvatar = imgAvatar;
    }

    @Override
    public int getCount() {
        // The labels set the count, so an icon array shorter than this throws once a later cell is
        // bound.
        return tvNoiDung.length;
    }

    @Override
    public Object getItem(int position) {
        return tvNoiDung[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and only its image and text are set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dong_layout_gridview, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.imgAvatar)).setImageResource(imgAvatar[position]);
        ((TextView) convertView.findViewById(R.id.tvNoiDung)).setText(tvNoiDung[position]);
        return convertView;
    }
}
