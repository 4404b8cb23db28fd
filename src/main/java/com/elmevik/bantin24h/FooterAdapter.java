/*
 * Binds a growing list of Docbao items to a ListView with two kinds of row: a native express ad
 * container at each position divisible by 12, including position 0, and a news row everywhere
 * else. getItemViewType picks the kind of row. getViewTypeCount gives the ListView a separate
 * recycle pool for each kind, so a recycled view always matches the kind it is rebound as. getView
 * inflates or reuses a view, then either requests an ad or fills in the title, age, source and
 * image. AddItemfooter appends to the list given to the constructor and triggers a redraw.
 */
package com.elmevik.bantin24h;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FooterAdapter extends BaseAdapter {
    /**
     * These constants double as view-type ids, so they must stay within 0 to TYPE_COUNT - 1, as
     * the ListView requires.
     */
    private static final int ADS_TYPE = 0;
    private static final int CONTACT_TYPE = 1;
    private static final int TYPE_COUNT = CONTACT_TYPE + 1;


    private Context mContext;
    /**
     * Stored by reference, not copied, so AddItemfooter also grows the caller's list.
     */
    private ArrayList<Docbao> items;

    public FooterAdapter(Context context, ArrayList<Docbao> item){
        mContext = context;
        items = item;
    }

    /**
     * Appends the new items after the current ones, then notifies the ListView so it re-reads
     * getCount and rebinds the visible rows.
     */
    public void AddItemfooter(ArrayList<Docbao> item){
        items.addAll(item);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
            // Positions 0, 12, 24 and so on are ad rows; the Docbao stored at those positions is
            // fetched but never displayed.
            return position%12 == 0 ? ADS_TYPE : CONTACT_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder{
        TextView txttitle;
        TextView pubdate;
        TextView nguon;
        ImageView imageView;
        NativeExpressAdView mAdView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Docbao p = (Docbao) getItem(position);
        FooterAdapter.ViewHolder viewHolder;

        // Views are inflated by type only when new; thanks to the per-type pools, a recycled
        // convertView already has the matching layout.
        if (convertView == null) {

            switch (type) {

                case  ADS_TYPE :
                    convertView = View.inflate(mContext, R.layout.native_express_ad_container,null);
                    break;

                case  CONTACT_TYPE:
                    convertView = View.inflate(mContext,R.layout.dong_layout_listview, null);
                    break;
            }
            viewHolder = new FooterAdapter.ViewHolder();

            assert convertView != null;
            viewHolder.txttitle = convertView.findViewById(R.id.textViewtitle);
            viewHolder.pubdate = convertView.findViewById(R.id.date);
            viewHolder.nguon = convertView.findViewById(R.id.nguon);
            viewHolder.imageView = convertView.findViewById(R.id.imageView);


            convertView.setTag(viewHolder);
        }else {
            viewHolder = (FooterAdapter.ViewHolder) convertView.getTag();
        }
        if (type == ADS_TYPE) {
            // A new AdRequest is loaded on every bind, so an ad row scrolled back into view
            // requests a fresh ad.
            NativeExpressAdView mAdView = convertView.findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else if (type == CONTACT_TYPE){
            if (p != null) {
                viewHolder.txttitle.setText(p.getTitle());

                final Calendar calendar = Calendar.getInstance();
                try {

                    // The pattern ends with a space, so p.getDate() must begin with a day name,
                    // day, month name, year, time and then a space in this locale; otherwise
                    // parsing throws and the catch shows the raw date. Formatting now and parsing
                    // it back truncates the current time to whole seconds.
                    SimpleDateFormat dates = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ", new Locale("vn","VN"));


                    String CurrentDate = dates.format(calendar.getTime());
                    String FinalDate = p.getDate();

                    Date date1 = dates.parse(CurrentDate);
                    Date date2 = dates.parse(FinalDate);

                    long difference = Math.abs(date1.getTime() - date2.getTime());

                    // Age in minutes (difference is in milliseconds), shown as minutes, hours or days
                    long differenceDates = difference / DateUtils.MINUTE_IN_MILLIS;
                    // Example: a 3-hour-old item gives 180 minutes, so this branch shows 10800000
                    // / 3600000 = 3; at exactly 1440 minutes the days branch shows 1.
                    if (differenceDates >= 60 && differenceDates < 1440) {
                        final String gio = Long.toString(difference / DateUtils.HOUR_IN_MILLIS);
                        viewHolder.pubdate.setText(String.format("%s giờ trước", gio));
                    } else if (differenceDates >= 1440) {
                        final String ngay = Long.toString(difference / DateUtils.DAY_IN_MILLIS);
                        viewHolder.pubdate.setText(String.format("%s ngày trước", ngay));
                    } else if (differenceDates < 60) {
                        final String phut = Long.toString(difference / DateUtils.MINUTE_IN_MILLIS);
                        viewHolder.pubdate.setText(String.format("%s phút trước", phut));
                    }

                } catch (Exception e) {
                    viewHolder.pubdate.setText(p.getDate());
                }

                viewHolder.nguon.setText(p.getNguon());

                Random rnd = new Random();
                // Chosen anew on each bind, so the source color changes whenever the row is
                // recycled.
                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                viewHolder.nguon.setTextColor(color);

                Glide.with(mContext)
                        .load(p.getImage())
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(viewHolder.imageView);
            }
        }

        return convertView;
    }
}
