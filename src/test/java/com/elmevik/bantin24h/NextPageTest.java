/*
 * Checks nextpage4. It loads two of the sample feeds into a list with no duplicate links and loads
 * a banner ad. It starts MainActivity once when scrolled to the last row, and its menu reloads the
 * list and opens the other screens.
 */
package com.elmevik.bantin24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class NextPageTest {

    // vnexpress thoi-su (3 items) and cafef (3, one of them a vnexpress article); the other two feeds are absent.
    private static final int SAMPLE_ROWS = 5;

    @BeforeClass
    public static void serveFeeds() throws Exception {
        Feeds.serve();
    }

    private nextpage4 startLoaded() throws Exception {
        final nextpage4 activity = Robolectric.buildActivity(nextpage4.class).setup().get();
        // customadapter may still be null when the wait starts, so the wait checks that first, and
        // the count must reach exactly 5.
        Feeds.idleUntil(() -> activity.customadapter != null && activity.customadapter.getCount() == SAMPLE_ROWS, 20000);
        assertEquals(SAMPLE_ROWS, activity.customadapter.getCount());
        return activity;
    }

    @Test
    public void listsItsFeedsWithoutDuplicatesAndLoadsTheBanner() throws Exception {
        nextpage4 activity = startLoaded();
        // A HashSet of the same size shows that no two rows share a link.
        assertEquals(SAMPLE_ROWS, new HashSet<>(activity.mangdocbao).size());
        for (Docbao docbao : activity.mangdocbao) {
            if (docbao.link.equals("http://cafef.vn/gia-vang-di-ngang-2.chn")) {
                assertEquals("Copyright CafeF", docbao.nguon);
                assertEquals("http://anh.vnexpress.net/1.png", docbao.image);
            }
        }
        // The AdView stub only keeps the request it is given, so a non-null request means loadAd
        // was called.
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);

        // All five rows fit on the screen: nothing opens until the user scrolls down to the last row, and then once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ListView list = activity.findViewById(R.id.listview);
        // Both calls report first 1 + 4 visible = 5, the last row, yet only one MainActivity start
        // may follow, and the second lookup must give null.
        shadowOf(list).getOnScrollListener().onScroll(list, 1, 4, SAMPLE_ROWS);
        shadowOf(list).getOnScrollListener().onScroll(list, 1, 4, SAMPLE_ROWS);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuReloadDropsDuplicatesAndTheOthersOpenTheirScreens() throws Exception {
        nextpage4 activity = startLoaded();
        // Adding a copy of row 0 makes 6 rows, and reload must bring both the list and the adapter
        // back to 5.
        activity.mangdocbao.add(activity.mangdocbao.get(0));
        activity.customadapter.notifyDataSetChanged();
        shadowOf(activity).clickMenuItem(R.id.reload_id);
        assertEquals(SAMPLE_ROWS, activity.mangdocbao.size());
        assertEquals(SAMPLE_ROWS, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());

        MainActivityTest.assertMenuOpens(activity, R.id.back_id, MainActivity.class);
        MainActivityTest.assertMenuOpens(activity, R.id.about_id, MainActivity.class);
        MainActivityTest.assertMenuOpens(activity, R.id.today_id, CustomListVIewActivity.class);
        MainActivityTest.assertMenuOpens(activity, R.id.search_id, Main3Activity.class);
        // On this screen home shares the app, as the fab does.
        shadowOf(activity).clickMenuItem(R.id.home_id);
        MainActivityTest.assertSharesStoreLink(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.fab).performClick();
        MainActivityTest.assertSharesStoreLink(shadowOf(activity).getNextStartedActivity());
    }
}
