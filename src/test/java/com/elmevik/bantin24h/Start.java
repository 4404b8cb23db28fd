/*
 * Prints MainActivity's rows as a manual check. It serves the sample feeds, waits for the feed
 * threads, then builds the view at each adapter position. For each one it prints the title, the
 * age and the source, or [Ad] when the row has no title view.
 */
package com.elmevik.bantin24h;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the launcher, MainActivity, with the sample feeds served, and prints the rows it lists.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Feeds.serve();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Feeds.idleUntilReported();
        ListView list = activity.findViewById(R.id.listview);
        // The count comes from the adapter rather than the ListView, so the footer is not printed.
        System.out.println(activity.getTitle() + ": " + activity.customadapter.getCount() + " rows");
        for (int i = 0; i < activity.customadapter.getCount(); i++) {
            View row = activity.customadapter.getView(i, null, list);
            TextView title = row.findViewById(R.id.textViewtitle);
            // Ad rows inflate a layout without textViewtitle, so findViewById gives null for them.
            if (title == null) {
                System.out.println(i + ". [Ad]");
            } else {
                System.out.println(i + ". " + title.getText() + " | "
                        + ((TextView) row.findViewById(R.id.date)).getText() + " | "
                        + ((TextView) row.findViewById(R.id.nguon)).getText());
            }
        }
    }
}
