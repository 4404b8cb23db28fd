/*
 * Drives MainActivity against the sample feeds. It covers the loaded list with its ad rows and
 * footer, the offline dialog, opening a row in Main2Activity, sharing, hiding the action bar on
 * scroll, loading more at the end of the list, and the menu. Each test waits for the feed threads
 * through Feeds. The @After wait keeps one test's tasks from still running when the next test
 * starts.
 */
package com.elmevik.bantin24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The sample feeds: vnexpress thoi-su (3 items, read 3 times), kenh14 (2, read twice), cafef (3).
    private static final int SAMPLE_ROWS = 3 * 3 + 2 * 2 + 3;

    @BeforeClass
    public static void serveFeeds() throws Exception {
        Feeds.serve();
    }

    @After
    public void letTheFeedTasksReport() throws Exception {
        Feeds.idleUntilReported();
    }

    private MainActivity startLoaded() throws Exception {
        // setup takes the activity to the resumed state, and the feed rows arrive only after the
        // wait below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Feeds.idleUntilReported();
        assertEquals(SAMPLE_ROWS, activity.mangdocbao.size());
        return activity;
    }

    @Test
    public void mainListShowsEveryFeedWithAdRowsAndFooter() throws Exception {
        MainActivity activity = startLoaded();
        ListView list = activity.findViewById(R.id.listview);
        Set<String> titles = new HashSet<>();
        Set<String> sources = new HashSet<>();
        for (Docbao docbao : activity.mangdocbao) {
            titles.add(docbao.title);
            sources.add(docbao.nguon);
        }
        assertTrue(titles.contains("Hà Nội mở thêm tuyến buýt điện"));
        assertTrue(titles.contains("Lễ hội ánh sáng cuối năm ở phố đi bộ"));
        assertEquals(new HashSet<>(Arrays.asList("VnExpress RSS", "Kenh14", "Copyright CafeF")), sources);

        // Child 0 is a bound article row with a loaded image, while position 12 further down is an
        // ad row.
        View row = list.getChildAt(0);
        assertEquals(activity.mangdocbao.get(0).title, ((TextView) row.findViewById(R.id.textViewtitle)).getText().toString());
        assertEquals(activity.mangdocbao.get(0).nguon, ((TextView) row.findViewById(R.id.nguon)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.date)).getText().toString().endsWith("trước"));
        assertNotNull(((ImageView) row.findViewById(R.id.imageView)).getDrawable());

        // Position 12 is built straight from the adapter because it may lie below the visible
        // children.
        View ad = activity.customadapter.getView(12, null, list);
        assertNotNull(((NativeExpressAdView) ad.findViewById(R.id.adView)).request);
        // list.getAdapter() wraps the adapter with the footer added, so the 16 data rows are
        // followed by the footer at index 16.
        assertEquals(1, list.getFooterViewsCount());
        // A tap on the loading footer does nothing.
        assertFalse(list.getAdapter().isEnabled(SAMPLE_ROWS));
    }

    @Test
    public void offlineStartShowsTheDialogAndCloseFinishes() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.get();
        // The missing network must be set before setup so that the activity's startup sees no
        // connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.setup();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Please check your Internet connection !", title.getText().toString());

        // The feed tasks report while the dialog shows.
        Feeds.idleUntilReported();
        // Even after the tasks report, nothing is added to the list during the offline start.
        assertTrue(activity.mangdocbao.isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One looper pass delivers the finish that the click triggers.
        Feeds.idleUntil(() -> true, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingARowOpensItsLinkInMain2Activity() throws Exception {
        MainActivity activity = startLoaded();
        ListView list = activity.findViewById(R.id.listview);
        // Tapping position 2 must open the link at mangdocbao index 2, so list positions match
        // list indices here.
        shadowOf(list).performItemClick(2);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), intent.getComponent().getClassName());
        String link = activity.mangdocbao.get(2).link;
        assertEquals(link, intent.getStringExtra("link"));

        // The captured intent starts a real Main2Activity, which checks the receiving side of the
        // handoff as well.
        Main2Activity page = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getWebViewClient());
    }

    static void assertSharesStoreLink(Intent chooser) {
        // A chooser wraps the share intent, and its EXTRA_INTENT carries the store link as text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.elmevik.bantin24h",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fabAndHomeShareTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.fab).performClick();
        assertSharesStoreLink(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).clickMenuItem(R.id.home_id);
        assertSharesStoreLink(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scrollingDownHidesTheActionBarAndUpShowsIt() throws Exception {
        MainActivity activity = startLoaded();
        final ListView list = activity.findViewById(R.id.listview);
        final ActionBar actionBar = activity.getSupportActionBar();
        // setSelection(5) scrolls down, and the wait runs the looper until layout moves the first
        // visible row off position 0.
        list.setSelection(5);
        Feeds.idleUntil(() -> list.getFirstVisiblePosition() > 0, 2000);
        assertFalse(actionBar.isShowing());
        list.setSelection(0);
        // The bar slides back in.
        Feeds.idleUntil(actionBar::isShowing, 2000);
        assertTrue(actionBar.isShowing());
    }

    @Test
    public void reachingTheEndLoadsMoreOnce() throws Exception {
        final MainActivity activity = startLoaded();
        ListView list = activity.findViewById(R.id.listview);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        int total = list.getCount();
        scroll.onScroll(list, total - 5, 4, total);
        // One trigger adds a second full load, doubling 16 rows to 32, and the footer stays.
        Feeds.idleUntil(() -> activity.mangdocbao.size() == 2 * SAMPLE_ROWS, 20000);
        assertEquals(2 * SAMPLE_ROWS, activity.mangdocbao.size());
        assertEquals(1, list.getFooterViewsCount());

        total = list.getCount();
        scroll.onScroll(list, total - 5, 4, total);
        // With false as the condition, the wait runs its full 3 seconds, so any second load would
        // have landed before the size check.
        Feeds.idleUntil(() -> false, 3000);
        assertEquals(2 * SAMPLE_ROWS, activity.mangdocbao.size());
    }

    @Test
    public void mainMenuOpensEachScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertMenuOpens(activity, R.id.forward_id, nextpage4.class);
        // The about item starts MainActivity again.
        assertMenuOpens(activity, R.id.about_id, MainActivity.class);
        assertMenuOpens(activity, R.id.today_id, CustomListVIewActivity.class);
        assertMenuOpens(activity, R.id.search_id, Main3Activity.class);
    }

    /**
     * Shared with the other test classes. It clicks a menu item and checks only the class of the
     * next started activity.
     */
    static void assertMenuOpens(android.app.Activity activity, int item, Class<?> screen) {
        shadowOf(activity).clickMenuItem(item);
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
