/*
 * Binds a list of Docbao items to a ListView that mixes news rows with native express ad rows. It
 * puts an ad at positions 12, 24, 36 and so on, but never at the first row. getItemViewType picks
 * the kind of row, and getViewTypeCount keeps one recycle pool per kind so reused views match.
 * getView inflates or reuses a view, then either requests an ad or fills in the title, age,
 * colored source and a Glide-loaded image. AddItemfooter appends another batch to the list given
 * at construction and refreshes the ListView; this is how entries are added after the adapter is
 * built.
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
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class InfiniteScrollAdapter extends BaseAdapter {

    private static final int ADS_TYPE = 0;
    private static final int CONTACT_TYPE = 1;
    private static final int TYPE_COUNT = CONTACT_TYPE + 1;

    private Context mContext;
    /**
     * A final reference to the caller's list; AddItemfooter changes it in place, so the caller
     * sees the added entries.
     */
    private final List<Docbao> items;

    public InfiniteScrollAdapter(Context context, List<Docbao> item){
        mContext = context;
        items = item;
    }

    /**
     * New items go at the end, then notifyDataSetChanged makes the ListView re-read getCount and
     * rebind the visible rows.
     */
    public void AddItemfooter(ArrayList<Docbao> item){
        items.addAll(item);
        this.notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // The position > 0 check keeps row 0 a news row. With 25 items, positions 12 and 24 are
        // ads, and the Docbao stored there is not shown.
        return position%12 == 0 && position > 0  ? ADS_TYPE : CONTACT_TYPE;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        Docbao p = (Docbao) getItem(position);

        final ViewHolder viewHolder;
        // Inflation and Glide below use the parent ListView's context rather than the one passed
        // to the constructor.
        Context mContext = parent.getContext();
        // A recycled view comes from the pool of its own kind, so its tag holds a ViewHolder made
        // for the matching layout.
        if (convertView == null) {

            switch (type) {
                case  ADS_TYPE :
                    convertView = View.inflate(mContext, R.layout.native_express_ad_container,null);
                    break;

                case  CONTACT_TYPE:
                    convertView = View.inflate(mContext,R.layout.dong_layout_listview, null);
                    break;
            }

            viewHolder = new ViewHolder();

            assert convertView != null;
            viewHolder.txttitle = convertView.findViewById(R.id.textViewtitle);
            viewHolder.pubdate = convertView.findViewById(R.id.date);
            viewHolder.nguon = convertView.findViewById(R.id.nguon);
            viewHolder.imageView = convertView.findViewById(R.id.imageView);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (type == ADS_TYPE) {
            // A fresh AdRequest is built and loaded on every bind of an ad row, including each
            // time the row scrolls back into view.
            NativeExpressAdView mAdView = convertView.findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else if (type == CONTACT_TYPE){
            if (p != null) {
                viewHolder.txttitle.setText(p.getTitle());

                final Calendar calendar = Calendar.getInstance();
                try {

                    // The current time is formatted and parsed back to whole seconds. p.getDate()
                    // must begin with text matching this pattern, including the final space, or
                    // the catch shows the stored string unchanged.
                    SimpleDateFormat dates = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ", new Locale("vn","VN"));

                    String CurrentDate = dates.format(calendar.getTime());
                    String FinalDate = p.getDate();

                    Date date1 = dates.parse(CurrentDate);
                    Date date2 = dates.parse(FinalDate);

                    // The absolute value makes a date after now count as a positive age.
                    long difference = Math.abs(date1.getTime() - date2.getTime());

                    // Age in minutes (difference is in milliseconds), shown as minutes, hours or days
                    long differenceDates = difference / DateUtils.MINUTE_IN_MILLIS;
                    // Example: 59 minutes shows 59 in the minutes branch; 61 minutes shows 3660000
                    // / 3600000 = 1 hour; 2880 minutes shows 2 days.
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
                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                viewHolder.nguon.setTextColor(color);

                // Glide replaces any earlier load into this recycled ImageView, and RESULT caches
                // the center-cropped bitmap on disk.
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
