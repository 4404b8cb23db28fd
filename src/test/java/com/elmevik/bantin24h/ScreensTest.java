/*
 * Covers the sites grid and the search screen: the grid's size, its cell binding, a tap that opens
 * a site URL in Main2Activity, the grid's menu, and the encoding of a search query with an empty
 * query ignored.
 */
package com.elmevik.bantin24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void sitesGridShowsEverySiteAndOpensIt() {
        CustomListVIewActivity activity = Robolectric.buildActivity(CustomListVIewActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridImage);
        // The label array holds 32 entries, and the icon array must hold at least as many.
        assertEquals(32, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Ket Qua Xo So", ((TextView) cell.findViewById(R.id.tvNoiDung)).getText().toString());
        // getCreatedFromResId shows that setImageResource received R.drawable.kqxs.
        assertEquals(R.drawable.kqxs, shadowOf(((ImageView) cell.findViewById(R.id.imgAvatar)).getDrawable()).getCreatedFromResId());

        // Tapping the cell at position 1 opens the URL of that same site.
        shadowOf(grid).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://xoso.com.vn", intent.getStringExtra("link"));

        MainActivityTest.assertMenuOpens(activity, R.id.back_id, MainActivity.class);
        // On this screen home returns to MainActivity instead of sharing.
        MainActivityTest.assertMenuOpens(activity, R.id.home_id, MainActivity.class);
        MainActivityTest.assertMenuOpens(activity, R.id.about_id, MainActivity.class);
        MainActivityTest.assertMenuOpens(activity, R.id.today_id, CustomListVIewActivity.class);
    }

    @Test
    public void searchOpensTheEncodedResultsPageAndIgnoresAnEmptyQuery() {
        Main3Activity activity = Robolectric.buildActivity(Main3Activity.class).setup().get();
        EditText query = activity.findViewById(R.id.editTextsearch);
        View button = activity.findViewById(R.id.buttonsearch);

        // Clicking with the box still empty starts no activity.
        button.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        query.setText("atm gần nhất");
        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), intent.getComponent().getClassName());
        // Each space became + and each accented letter its UTF-8 bytes as %XX, so ầ became
        // %E1%BA%A7.
        assertEquals("https://www.google.com/search?q=atm+g%E1%BA%A7n+nh%E1%BA%A5t", intent.getStringExtra("link"));
    }
}
