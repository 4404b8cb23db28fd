/*
 * Turns a list of Docbao items into list rows built from dong_layout_listview, showing each item's
 * title, its age relative to now, its source text in a random color and an image loaded by Glide.
 * getView inflates a row only when the ListView supplies no recycled view. It caches the row's
 * child views in a ViewHolder kept as the view's tag, so a reused row skips the lookups. The item
 * list is held by the ArrayAdapter superclass, which receives it in the constructor.
 */
package com.elmevik.bantin24h;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class CustomAdapter extends ArrayAdapter<Docbao> {

    public CustomAdapter(Context context, int resource, ArrayList<Docbao> objects) {
        super(context, resource, objects);
    }

    class ViewHolder{
        TextView txttitle;
        TextView pubdate;
        TextView nguon;
        ImageView imageView;
    }

    Context context;
    ArrayList<Docbao> items;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    final Docbao p = getItem(position);

    ViewHolder viewHolder;

    if(convertView == null){

        LayoutInflater inflater = LayoutInflater.from(getContext());
        convertView = inflater.inflate(R.layout.dong_layout_listview,null);

        viewHolder = new ViewHolder();
        viewHolder.txttitle = convertView.findViewById(R.id.textViewtitle);
        viewHolder.pubdate = convertView.findViewById(R.id.date);
        viewHolder.nguon = convertView.findViewById(R.id.nguon);
        viewHolder.imageView = convertView.findViewById(R.id.imageView);

        convertView.setTag(viewHolder);

    }else {
        viewHolder = (ViewHolder) convertView.getTag();
    }
    // A null item leaves the row untouched, so a recycled row keeps the previous item's content.
    if(p!=null){

        viewHolder.txttitle.setText(p.title);

        final Calendar calendar = Calendar.getInstance();
        try {

            // The current time is formatted and parsed back with the same pattern so both dates
            // have whole-second precision. p.getDate() must begin with text in this Locale.US
            // pattern, or parse throws and the catch shows the raw string.
            DateFormat dates = new SimpleDateFormat("EE, dd MMM yyyy HH:mm:ss", Locale.US);

            String CurrentDate = dates.format(calendar.getTime());
            String FinalDate = p.getDate();

            Date date1 = dates.parse(CurrentDate);
            Date date2 = dates.parse(FinalDate);

            // Math.abs makes a date in the future show the same age as one equally far in the
            // past.
            long difference = Math.abs(date1.getTime() - date2.getTime());

            // Age in minutes (difference is in milliseconds), shown as minutes, hours or days
            long differenceDates = difference / DateUtils.MINUTE_IN_MILLIS;
            // Example: 150 minutes lands here and 9000000 / 3600000 gives 2 hours; 3000 minutes
            // goes to the days branch as 2; 45 minutes goes to the last branch as 45.
            if(differenceDates >= 60 && differenceDates < 1440){
                final String gio = Long.toString(difference / DateUtils.HOUR_IN_MILLIS);
                viewHolder.pubdate.setText(gio + " giờ trước");
            }else if (differenceDates >= 1440 ){
                final String ngay = Long.toString(difference / DateUtils.DAY_IN_MILLIS);
                viewHolder.pubdate.setText(ngay + " ngày trước");
            }else if (differenceDates < 60){
                final String phut = Long.toString(difference / DateUtils.MINUTE_IN_MILLIS);
                viewHolder.pubdate.setText(phut + " phút trước");
            }

        }catch (Exception e){
            viewHolder.pubdate.setText(p.getDate());
        }

        viewHolder.nguon.setText(p.nguon);

        Random rnd = new Random();
        // Picked anew on every bind, so a row's source color changes each time it is rebound.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        viewHolder.nguon.setTextColor(color);

        // Glide loads into the reused ImageView, replacing any earlier request for that view, and
        // RESULT caches the center-cropped bitmap on disk.
        Glide.with(getContext())
                .load(p.image)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(viewHolder.imageView);
    }
    return convertView;
    }
}
