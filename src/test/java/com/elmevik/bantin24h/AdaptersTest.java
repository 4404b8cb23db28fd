/*
 * Binds article rows in three adapters under Robolectric and checks the title, the source and the
 * Vietnamese age text each adapter gives from an RSS-style date. It also checks where
 * FooterAdapter puts its ad rows. The articles helper dates each item now minus a fixed age, so
 * the checks show how the adapters floor an age to whole minutes, hours or days.
 */
package com.elmevik.bantin24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * The set-up Activity supplies the context and theme for inflation, and the ListView serves
     * only as the parent given to getView.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ListView parent = new ListView(activity);

    /** Articles 5 minutes, 3 hours, 2 days, just over an hour and just over a day old, dated as a feed dates them, after the given number of others. */
    private static ArrayList<Docbao> articles(int before) {
        // This pattern is that of a feed's pubDate, and Locale.US keeps the day and month names in
        // English.
        SimpleDateFormat rss = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        long now = System.currentTimeMillis();
        ArrayList<Docbao> list = new ArrayList<>();
        // The fillers are dated now, which puts the five aged articles at indices before through
        // before + 4.
        for (int i = 0; i < before; i++) {
            list.add(new Docbao("Bài " + i, "http://vnexpress.net/" + i, "", rss.format(new Date(now)), "VnExpress"));
        }
        // The format keeps only whole seconds, so a parsed date can be up to a second newer than
        // now minus the age. The extra half minute keeps the 1-hour and 1-day cases above their
        // boundaries.
        long[] ages = {5 * DateUtils.MINUTE_IN_MILLIS, 3 * DateUtils.HOUR_IN_MILLIS, 2 * DateUtils.DAY_IN_MILLIS,
                DateUtils.HOUR_IN_MILLIS + DateUtils.MINUTE_IN_MILLIS / 2, DateUtils.DAY_IN_MILLIS + DateUtils.MINUTE_IN_MILLIS / 2};
        for (long age : ages) {
            // Each title holds the age in milliseconds, so the 5-minute article is "Tin 300000".
            list.add(new Docbao("Tin " + age, "http://kenh14.vn/" + age, "", rss.format(new Date(now - age)), "Kenh14"));
        }
        return list;
    }

    private String text(Adapter adapter, int position, int id) {
        // A null convertView forces a fresh inflate, so no recycled view can hide a missing
        // binding.
        return ((TextView) adapter.getView(position, null, parent).findViewById(id)).getText().toString();
    }

    /**
     * Positions first to first + 4 must be the aged articles in the order they were built. An age
     * of 61 minutes reads as 1 hour, so the shown count is floored.
     */
    private void assertAges(Adapter adapter, int first) {
        assertEquals("5 phút trước", text(adapter, first, R.id.date));
        assertEquals("3 giờ trước", text(adapter, first + 1, R.id.date));
        assertEquals("2 ngày trước", text(adapter, first + 2, R.id.date));
        assertEquals("1 giờ trước", text(adapter, first + 3, R.id.date));
        assertEquals("1 ngày trước", text(adapter, first + 4, R.id.date));
    }

    @Test
    public void infiniteScrollAdapterShowsTheAgeOfEachArticle() {
        // The adapter starts empty and gets its rows through AddItemfooter, the same call that
        // appends a later page.
        InfiniteScrollAdapter adapter = new InfiniteScrollAdapter(activity, new ArrayList<Docbao>());
        adapter.AddItemfooter(articles(0));
        assertAges(adapter, 0);
    }

    @Test
    public void customAdapterBindsArticleRows() {
        CustomAdapter adapter = new CustomAdapter(activity, R.layout.dong_layout_listview, articles(0));
        assertEquals("Tin 300000", text(adapter, 0, R.id.textViewtitle));
        assertEquals("Kenh14", text(adapter, 0, R.id.nguon));
        assertAges(adapter, 0);
    }

    @Test
    public void footerAdapterPutsAdsEveryTwelveRowsAndAppends() {
        // The filler at index 0 sits where the adapter shows an ad, so the aged articles keep
        // their indices 1 to 5 as positions.
        ArrayList<Docbao> list = articles(1);
        FooterAdapter adapter = new FooterAdapter(activity, list);
        assertAges(adapter, 1);
        assertEquals("Tin 300000", text(adapter, 1, R.id.textViewtitle));
        assertEquals("Kenh14", text(adapter, 1, R.id.nguon));

        adapter.AddItemfooter(articles(7));
        // 6 rows plus 7 fillers plus 5 aged gives 18, and list.size shows that AddItemfooter
        // appends into the list passed to the constructor.
        assertEquals(18, adapter.getCount());
        assertEquals(18, list.size());
        // Positions 0 and 12 must be ad rows on which loadAd was called. Position 12 is index 6 +
        // 6, the last filler of the second batch.
        for (int position : new int[] {0, 12}) {
            View ad = adapter.getView(position, null, parent);
            assertNotNull(((NativeExpressAdView) ad.findViewById(R.id.adView)).request);
        }
        // Index 13 is 6 + 7, the first aged article of the second batch, so the ad at 12 does not
        // shift the rows that follow it.
        assertEquals("Tin 300000", text(adapter, 13, R.id.textViewtitle));
    }
}
