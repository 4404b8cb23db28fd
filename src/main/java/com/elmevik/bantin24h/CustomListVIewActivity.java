/*
 * Shows a grid of shortcut tiles and opens the chosen tile's web address in Main2Activity. The
 * three static arrays are parallel: the icon, label and address at index i describe one tile, and
 * each array holds 32 entries. onCreate gives the labels and icons to CustomAdapter1 and uses the
 * clicked position to index links. The options menu sends its items either to MainActivity or to a
 * fresh copy of this activity.
 */
package com.elmevik.bantin24h;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class CustomListVIewActivity extends AppCompatActivity {

    /**
     * Drawable ids aligned by index with tvNoiDung and links, so adding or removing a tile means
     * changing all three arrays at the same index.
     */
    public static int imgAvatar[] = {R.drawable.amlich, R.drawable.kqxs, R.drawable.atm, R.drawable.tuvi, R.drawable.ttbongda, R.drawable.amthuc,
            R.drawable.muasam, R.drawable.hdonline, R.drawable.youtube, R.drawable.csn, R.drawable.nct, R.drawable.mp3,
            R.drawable.zingtv, R.drawable.hayahytv, R.drawable.xemphimhan,R.drawable.phimmoi,
            R.drawable.vnexpress, R.drawable.news, R.drawable.soha, R.drawable.baomoi, R.drawable.ngoisao,
            R.drawable.tuoitre, R.drawable.vietnamnet, R.drawable.congan, R.drawable.wtt, R.drawable.k14,
            R.drawable.bao24h, R.drawable.vtv, R.drawable.google, R.drawable.bongda0h, R.drawable.bongda, R.drawable.bongdaplus};

    public static String tvNoiDung[] = {"Am Lich", "Ket Qua Xo So", "Tim ATM", "Tu Vi", "TV Online", "Am Thuc", "Mua Sam",
            "HDonline", "YouTube", "Chiasenhac", "Nhaccuatui", "Zing Mp3", "Zing TV", "HayhayTV" , "XemPhimHan",
            "Phimmoi", "Vnexpress", "Zing News", "Soha", "Baomoi", "NgoiSao", "TuoiTre", "Vietnamnet", "Congan",
            "Web Tre Tho", "Kenh 14", "24h", "VTV", "Google Search", "Bongda0h", "Bongda", "Bongdaplus"};

    /**
     * The click handler reads links[position] directly, so this array must be at least as long as
     * the grid's item count or a click throws ArrayIndexOutOfBoundsException.
     */
    public static String links[] = {"http://huyenbi.net", "http://xoso.com.vn", "https://www.google.com/search?q=atm+g%E1%BA%A7n+nh%E1%BA%A5t"
    ,"http://tuvisomenh.com", "http://www.tivi8k.net", "http://foody.vn", "http://lazada.vn", "http://hdonline.vn",
    "http://youtube.com", "http://chiasenhac.vn", "http://nhaccuatui.com", "http://mp3.zing.vn", "http://tv.zing.vn",
    "http://hayhaytv.vn", "http://xemphimhan.com", "http://phimmoi.net",
    "http://vnexpress.net", "http://news.zing.vn", "http://soha.vn", "http://baomoi.com", "http://ngoisao.net", "http://tuoitre.vn",
    "http://vietnamnet.vn", "http://congan.com.vn", "http://www.webtretho.com", "http://kenh14.vn", "http://24h.com.vn",
    "http://vtv.vn", "http://google.com.vn", "http://bongda0h.com", "http://bongda.com.vn", "http://bongdaplus.vn"};

    GridView lvGridview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_list_view);

        lvGridview = findViewById(R.id.gridImage);
        // The adapter receives only labels and icons; a tile's address is looked up in links when
        // the tile is clicked.
        CustomAdapter1 adapter1 = new CustomAdapter1(this, tvNoiDung, imgAvatar);
        lvGridview.setAdapter(adapter1);
        lvGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Opens the URL at the clicked index in Main2Activity, passed under the "link" extra
            // key.
            Intent intent = new Intent(CustomListVIewActivity.this, Main2Activity.class);
            intent.putExtra("link", links[position]);
            startActivity(intent);
        }
    });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Back, home and about all start MainActivity; only today_id goes elsewhere.
        if(id == R.id.back_id){
            startActivity(new Intent(CustomListVIewActivity.this, MainActivity.class));
        }
        if(id == R.id.home_id){
            startActivity(new Intent(CustomListVIewActivity.this, MainActivity.class));
        }
        if(id == R.id.about_id){
            startActivity(new Intent(CustomListVIewActivity.this, MainActivity.class));
        }
        if(id == R.id.today_id){
            // Starts a new instance of this same activity.
            startActivity(new Intent(CustomListVIewActivity.this, CustomListVIewActivity.class));
        }

        // Every item, whether or not it matched above, still passes to the superclass's default
        // handling.
        return super.onOptionsItemSelected(item);
    }
}
