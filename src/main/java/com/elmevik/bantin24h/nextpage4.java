/*
 * Shows one merged news list built from four RSS feeds. onCreate starts one ReadRSS task per feed.
 * Each task fetches the raw feed text off the UI thread, then in onPostExecute parses its items
 * into Docbao entries, appends them to the shared mangdocbao list, removes duplicates and puts a
 * new adapter on the ListView. Tapping a row opens Main2Activity with that item's link, while the
 * share button and the menu start other screens or a share chooser. The list is only changed in
 * onPostExecute and the menu handler, so every change happens on the UI thread.
 */
package com.elmevik.bantin24h;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class nextpage4 extends AppCompatActivity {

    /**
     * Shared result list: each finished ReadRSS task appends to it and removes duplicates from it,
     * the adapter wraps it, and a row position on click indexes straight into it.
     */
    ArrayList<Docbao> mangdocbao;
    ListView listView;
    /**
     * Replaced by each task that parses its feed, so it always wraps mangdocbao; it stays null
     * until the first such task finishes, which is why reload checks it.
     */
    InfiniteScrollAdapter customadapter;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FloatingActionButton fab = findViewById(R.id.fab);
        // The share button sends plain text holding the app's store address through a chooser; the
        // home_id menu branch builds the same intent.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "http://play.google.com/store/apps/details?id=com.elmevik.bantin24h";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Ứng dụng Đọc Báo cho HĐH Android!");
                startActivity(Intent.createChooser(sharingIntent, "Chia sẻ ứng dụng Báo Mới với bạn bè!"));
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        listView = findViewById(R.id.listview);
        mangdocbao = new ArrayList<Docbao>();
        // onCreate already runs on the UI thread, so this Runnable runs at once, and
        // AsyncTask.execute must be called from that thread anyway. The four tasks are queued in
        // this order, and each one's items are merged when that task finishes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ReadRSS().execute("http://vnexpress.net/rss/tam-su.rss");
                new ReadRSS().execute("http://vnexpress.net/rss/thoi-su.rss");
                new ReadRSS().execute("http://cafef.vn/home.rss");
                new ReadRSS().execute("http://baodautu.vn/trang-chu.rss");
            }
        });
        // The position is valid for mangdocbao because the adapter on screen wraps that same list;
        // a later merge reorders it and sets a fresh adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(nextpage4.this, Main2Activity.class);
                intent.putExtra("link", mangdocbao.get(position).link);

                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Each branch only starts an activity or a chooser, and the method always returns the
        // superclass result whichever id matched.
        if (id == R.id.back_id) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Reload fetches nothing new: it only removes duplicates from the current list again and
        // refreshes the existing adapter, if one exists.
        if (id == R.id.reload_id) {
            Set<Docbao> h = new HashSet<Docbao>(mangdocbao);
            mangdocbao.clear();
            mangdocbao.addAll(h);
            if (customadapter != null) {
                customadapter.notifyDataSetChanged();
            }
        }
        if (id == R.id.home_id) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "http://play.google.com/store/apps/details?id=com.elmevik.bantin24h";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Ứng dụng Đọc Báo cho HĐH Android!");
            startActivity(Intent.createChooser(sharingIntent, "Chia sẻ ứng dụng Báo Mới với bạn bè!"));
        }
        if (id == R.id.about_id) {
            startActivity(new Intent(this, MainActivity.class));

        }
        if (id == R.id.today_id) {
            startActivity(new Intent(this, CustomListVIewActivity.class));

        }
        if (id == R.id.search_id){
            startActivity(new Intent(this, Main3Activity.class));

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One task per feed URL: doInBackground returns the raw feed text or null, and onPostExecute
     * turns that text into list rows on the UI thread.
     */
    private class ReadRSS extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Every task shows the same shared progress bar; it is hidden again once a task's
            // items have been merged.
            ProgressBar pb = findViewById(R.id.progressbar);
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            // Only this one address is read with the line-based HttpURLConnection reader; every
            // other URL, including the four started in onCreate, goes through getXmlFromUrl.
            if (params[0].equalsIgnoreCase("http://thanhnien.vn/rss/the-gioi.rss")) {
                //chỉ riêng thanhnien cần hàm này thôi
                return (docNoiDung_Tu_URL(params[0]));
            } else {
                return getXmlFromUrl(params[0]);
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // A null result from either fetcher, caused by a non-200 status or an IOException,
            // skips the whole merge for this feed.
            if (s != null) {


                XMLDOMParser parser = new XMLDOMParser();
                Document doc = parser.getDocument(s);
                if (doc != null) {
                    NodeList nodelist = doc.getElementsByTagName("channel");
                    Element ee = (Element) nodelist.item(0);


                    NodeList nl = ee.getElementsByTagName("item");
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        String title = getValue(e, "title");
                        String linkbaochitiet = getValue(e, "link");
                        String ngay = getValue(e, "pubDate");
                        String description = getValue(e, "description");

                        // The image comes from the first img in the description HTML. For two
                        // generator values a size segment is cut out of the src path, and any
                        // other generator keeps the src unchanged. With no img, the item's own
                        // image element is used, or an empty string if that is missing.
                        String hinhanh = "";
                        org.jsoup.nodes.Document doc_description = Jsoup.parse(description);
                        Elements img = doc_description.select("img");
                        if (img.size() > 0) {
                            if (getValue(ee, "generator").equalsIgnoreCase("Tuổi Trẻ Online"))
                                hinhanh = img.attr("src").replace("/zoom/80_50", "");
                            if (getValue(ee, "generator").equalsIgnoreCase("ChannelvN"))
                                hinhanh = img.attr("src").replace("/zoom/130_200", "");
                            if (!getValue(ee, "generator").equalsIgnoreCase("Tuổi Trẻ Online") && !getValue(ee, "generator").equalsIgnoreCase("ChannelvN"))
                                hinhanh = img.attr("src");

                        } else
                            hinhanh = getValue(e, "image");

                        String nguon = "";
                        if (getValue(ee, "generator").equalsIgnoreCase("ngoisao.net:https://ngoisao.net/rss"))
                            nguon = "Ngôi Sao";
                        else if (getValue(ee, "generator").equalsIgnoreCase("http://www.nguoiduatin.vn"))
                            nguon = "Người Đưa Tin";
                        else if (getValue(ee, "generator").equalsIgnoreCase("viet bao viet nam 2011"))
                            nguon = "Việt Báo";
                        else if (getValue(ee, "generator").equalsIgnoreCase("/"))
                            nguon = "Công An";
                        else nguon = getValue(ee, "generator");
                        if (nguon.equalsIgnoreCase("")) {
                            if (getValue(ee, "copyright").equalsIgnoreCase("Copyright 2013 – Báo Giáo dục và Thời đại Online - Bộ Giáo dục Đào tạo"))
                                nguon = "Thời đại Online";
                            else if (getValue(ee, "copyright").equalsIgnoreCase("Copyright 2013 – Báo điện tử Tiền Phong"))
                                nguon = "Tiền Phong";
                            else if (getValue(ee, "copyright").equalsIgnoreCase("Copyright 2017 – Báo tin tức VTC News"))
                                nguon = "VTC News";
                            else if (getValue(ee, "copyright").equalsIgnoreCase("Copyright 2005 - 2016 phunutoday.vn. All rights reserved."))
                                nguon = "Phụ Nữ Today";
                            else
                                nguon = getValue(ee, "copyright");
                        }

                        mangdocbao.add(new Docbao(title, linkbaochitiet, hinhanh, ngay, nguon));
                    }

                    //remove duplicates in arraylist

                    Set<Docbao> h = new HashSet<Docbao>(mangdocbao);
                    // HashSet decides duplicates with Docbao's equals and hashCode, and refilling
                    // the list from it does not keep feed order, so row order can change after
                    // every merge.
                    mangdocbao.clear();
                    mangdocbao.addAll(h);
                    //listview
                    customadapter = new InfiniteScrollAdapter(getApplicationContext(), mangdocbao);
                    listView.setAdapter(customadapter);

                    ProgressBar pb = findViewById(R.id.progressbar);
                    pb.setVisibility(View.GONE);
                    // Each merge installs a new listener in place of the previous one, so
                    // mLastFirstVisibleItem starts again at 0 after every merge.
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        // The first visible row from the previous callback; comparing it with the
                        // current one gives the scroll direction.
                        private int mLastFirstVisibleItem;

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // True when a scroll down brings the last row on screen, for example
                            // first 10 + visible 5 == total 15. Rows that all fit without scrolling,
                            // or repeated callbacks at the same row, open nothing.
                            if (firstVisibleItem + visibleItemCount == totalItemCount && mLastFirstVisibleItem < firstVisibleItem) {
                                Intent intent = new Intent(nextpage4.this, MainActivity.class);
                                startActivity(intent);

                            }


                            // Scrolling down hides the action bar and scrolling up shows it, while
                            // an unchanged first row does nothing. Example: a move from row 3 to 5
                            // hides it, and a move from 5 to 2 shows it.
                            if (mLastFirstVisibleItem < firstVisibleItem) {
                                getSupportActionBar().hide();
                            }
                            if (mLastFirstVisibleItem > firstVisibleItem) {
                                //show toolbar
                                getSupportActionBar().show();
                            }
                            mLastFirstVisibleItem = firstVisibleItem;
                        }
                    });


                    super.onPostExecute(s);


                }
            }
        }

        /**
         * Returns the value of the first direct child that is text or CDATA, so fields sent either
         * way are read. Text inside nested elements is not reached, and a null node or a node
         * without such a child gives an empty string.
         */
        final String getElementValue(Node elem) {
            Node child;
            if (elem != null) {
                if (elem.hasChildNodes()) {

                    for (child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
                        if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                            return child.getNodeValue();
                        }

                    }
                }
            }
            return "";
        }

        /**
         * Takes the first element with this tag anywhere below item, in document order. When none
         * exists, item(0) is null and the result is an empty string.
         */
        String getValue(Element item, String str) {

            NodeList n = item.getElementsByTagName(str);

            return getElementValue(n.item(0));
        }

    }

    /**
     * Called on the worker thread from doInBackground. Connect and read timeouts are 3000 ms each,
     * and the body is decoded as UTF-8 only for a 200 status. Any other status or an IOException
     * returns null, which onPostExecute treats as no data.
     */
    public String getXmlFromUrl(String url) {
        String kq = null;
        try {
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(defaultHttpClient.getParams(), 3000);
            HttpConnectionParams.setSoTimeout(defaultHttpClient.getParams(), 3000);
            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
            StatusLine statusLine = httpResponse.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                kq = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
            }
        } catch (IOException e) {
        }
        return kq;
    }

    //Hàm docNoiDung_Tu_URL chỉ riêng thanhnien mới cần
    private static String docNoiDung_Tu_URL(String theUrl) {
        // Reads the body line by line with the platform default charset and adds a newline after
        // each line. Like getXmlFromUrl, it returns null for a non-200 status or on an
        // IOException.
        String kq = null;
        StringBuilder sb = new StringBuilder();
        try {
            URL url = new URL(theUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                br.close();

                kq = sb.toString();
            }
        } catch (IOException e) {
        }
        return kq;
    }

    //Hàm kiểm tra kết nối mạng
    public boolean isNetworkAvailable() {
        // True only when an active network exists and is both available and connected;
        // getActiveNetworkInfo is queried again for each of the three checks.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((cm.getActiveNetworkInfo() != null) && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

}
