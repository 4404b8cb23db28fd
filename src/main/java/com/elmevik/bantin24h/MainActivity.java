/*
 * Shows a scrolling list of news items gathered from many RSS feeds, opens a chosen item's link in
 * another screen, and offers share and navigation actions. On creation it sets an empty adapter
 * (when online) and runs ThreadGetMoreData1, which spreads the feed fetches over a thread pool;
 * each worker posts its items as message 1 to MyHandler, which appends them to the adapter on the
 * main thread, while message 0 adds a loading footer. Scrolling near the end posts showMore, which
 * starts one more full fetch, and only once per activity because Load_ok is then cleared. ReadRSS
 * and ThreadGetMoreData are other paths: a single-feed AsyncTask that parses the XML itself and
 * rebuilds the adapter, and a seven-feed fetch that merges and de-duplicates before sending.
 */
package com.elmevik.bantin24h;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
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

public class MainActivity extends AppCompatActivity  {
/**
 * Set when the scroll listener posts showMore and cleared by showMore itself, so repeated scroll
 * callbacks near the end queue at most one pending showMore.
 */
private boolean hasCallback;


    /**
     * Feed URLs fetched by ThreadGetMoreData1, one pool task per index; there are 22 entries with
     * repeats (the kenh14 home feed twice, the vnexpress thoi-su feed three times), and each
     * repeat is fetched and delivered again.
     */
    public static String links[]={"http://kenh14.vn/home.rss", "http://vnexpress.net/rss/thoi-su.rss", "http://soha.vn/quoc-te.rss"
            , "http://vnexpress.net/rss/khoa-hoc.rss", "http://vnexpress.net/rss/the-gioi.rss", "http://soha.vn/thoi-su.rss"
            , "http://nld.com.vn/tin-doc-quyen.rss", "http://giaoducthoidai.vn/rss/thoi-su-1.rss", "http://vnexpress.net/rss/gia-dinh.rss"
            , "http://nld.com.vn/thoi-su.rss", "http://www.vtc.vn/home.rss", "http://tuoitre.vn/rss/tt-the-gioi.rss", "http://vnexpress.net/rss/tam-su.rss"
            , "http://vnexpress.net/rss/thoi-su.rss", "http://baodautu.vn/trang-chu.rss", "http://soha.vn/tin-moi-nhat.rss", "http://kenh14.vn/home.rss"
            , "http://vnexpress.net/rss/thoi-su.rss", "http://tuoitre.vn/rss/tt-chinh-tri-xa-hoi.rss", "http://giaoducthoidai.vn/rss/thoi-su-1.rss"
            , "http://cafef.vn/home.rss", "http://tuoitre.vn/rss/tt-tin-moi-nhat.rss"
    };

    /**
     * Items parsed by ReadRSS and the list handed to the adapter in onCreate; onItemClick reads
     * the clicked link from it by position.
     */
    ArrayList<Docbao> mangdocbao;
    ListView listView;
    /**
     * Plain handler on the main looper, used to queue the first fetch and showMore; mHandler is
     * the one that dispatches fetch results.
     */
    public Handler mhandler;
    public View footerview;
    public Boolean isLoading = false;
    public MyHandler mHandler;
    private ProgressDialog dialog;


    RecyclerView rview;
    InfiniteScrollAdapter customadapter;
    int j = 5;
    /**
     * True until showMore first runs; after that showMore starts no further fetch.
     */
    private Boolean Load_ok = true;
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused; MyHandler attaches it as the list footer when message 0
        // arrives.
        footerview = inflater.inflate(R.layout.footer_view,null);
        // Both handlers are created on the main thread, so messages and runnables sent from pool
        // threads are processed there, where the list and adapter may be touched.
        mHandler = new MyHandler();
        mhandler= new Handler();
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBodyText = "http://play.google.com/store/apps/details?id=com.elmevik.bantin24h";
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ứng dụng Đọc Báo cho HĐH Android!");
        MainActivity.this.startActivity(Intent.createChooser(shareIntent, "Chia sẻ ứng dụng Báo Mới với bạn bè!"));
        }
        });


        listView=findViewById(R.id.listview);

        mangdocbao= new ArrayList<>();
        // Posting a Thread object only queues its run() on the main looper and starts no new
        // thread. It runs after the current main-thread work, so the runOnUiThread block below,
        // which executes at once because onCreate is already on the main thread, has set the
        // adapter before any result message can arrive.
        mhandler.post(new ThreadGetMoreData1());
runOnUiThread(new Runnable() {
@Override
public void run() {
        // When offline, no adapter is created and the dialog's Close button ends the activity.
        if ( isNetworkAvailable() ) {

        final ProgressBar progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE); //To show ProgressBar

        // The adapter starts with the still empty mangdocbao; feed items reach it later through
        // AddItemfooter.
        customadapter = new InfiniteScrollAdapter(getApplicationContext(), mangdocbao);
        listView.setAdapter(customadapter);

        progressBar.setVisibility(View.GONE);

        } else {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Please check your Internet connection !");
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface arg0, int arg1) {
        finish();
        }
        });
        builder.show();
        }
        }
        });

listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MainActivity.this,Main2Activity.class);
        intent.putExtra("link",mangdocbao.get(position).link);
        startActivity(intent);
        }
        });


listView.setOnScrollListener(new AbsListView.OnScrollListener() {
private int mLastFirstVisibleItem;
private Boolean Load_ok = true;

@Override
public void onScrollStateChanged(AbsListView absListView, int i) {

        }

@Override

public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Fires when the last visible row is the one just before the final row, e.g. 20 rows in
        // total, first visible 15 and 4 visible gives 15 + 4 = 19 = 20 - 1. The test is an exact
        // equality, so a fling that skips that position does not fire it.
        if (firstVisibleItem + visibleItemCount == totalItemCount -1 && !hasCallback) {
        hasCallback = true;
        mhandler.post(showMore);
        }

        // Scrolling down (the first visible index grows) hides the action bar and scrolling up
        // shows it; an unchanged index leaves it as is.
        if (mLastFirstVisibleItem < firstVisibleItem) {

        getSupportActionBar().hide();
        }
        if (mLastFirstVisibleItem > firstVisibleItem) {

        getSupportActionBar().show();
        }

        mLastFirstVisibleItem = firstVisibleItem;
        }
        });


        }


/**
 * Submits one fetch task per entry in links to a 16-thread pool, so up to 16 feeds download at
 * once and the rest wait in the queue; each task delivers its own result as a separate batch. It
 * runs directly on the main thread from onCreate, and as a real background thread from showMore.
 */
private class ThreadGetMoreData1 extends Thread {
@Override
public void run() {
            // Message 0 asks MyHandler to show the loading footer before any result arrives.
            mHandler.sendEmptyMessage(0);
            final RssParser rssParser=new RssParser();

            final ExecutorService threadPoolExecutor = Executors.newFixedThreadPool(16);

            for (int i = 0; i < links.length; i++) {
                // Copied to a final local so the anonymous task can read the index.
                final int finalI = i;
                threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<Docbao> lstResult1=rssParser.getRSSFeedItems(links[finalI]);
                        ArrayList<Docbao> lstResult=new ArrayList<Docbao>();
                        lstResult.addAll(lstResult1);
                        try {
                            // Each task waits 600 ms after its fetch before posting; an interrupt
                            // is ignored and the result is still sent.
                            Thread.sleep( 600 );
                        } catch( InterruptedException ex ) {
                        }
                        // Message 1 carries the list as obj; MyHandler casts it back to
                        // ArrayList<Docbao> and appends it.
                        Message msg = mHandler.obtainMessage(1, lstResult);
                        mHandler.sendMessage(msg);
                    }
                });
            }
            // The queued fetches still run; the threads end once they are done.
            threadPoolExecutor.shutdown();
    }
}

        /**
         * Fetches the URL with the Apache client, giving up after 3000 ms to connect or 3000 ms
         * without data, and returns the body decoded as UTF-8; any status other than 200, or an
         * IOException, yields null.
         */
        public String getXmlFromUrl(String urlString) {
            String output = null;
            try {
                DefaultHttpClient httpClient;
                HttpGet httpGet;
                HttpResponse httpResponse;
                HttpEntity httpEntity;

                httpClient = new DefaultHttpClient();

                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 3000);
                HttpConnectionParams.setSoTimeout(httpClient.getParams(), 3000);

                httpGet = new HttpGet(urlString);
                httpResponse = httpClient.execute(httpGet);
                StatusLine status = httpResponse.getStatusLine();
                if (status.getStatusCode() == HttpStatus.SC_OK) {
                    httpEntity = httpResponse.getEntity();
                    output = EntityUtils.toString(httpEntity, "utf-8");
                    if (output != null)
                        return output;
                }
            } catch (IOException e) {
            }
            return output;
        }

        /**
         * Reads the body line by line through HttpURLConnection, ending each line with a newline,
         * and returns it only for status 200; other statuses and IOException return null. The
         * stream is decoded with the platform default charset.
         */
        private static String docNoiDung_Tu_URL(String theUrl) {
            String output = null;
            StringBuilder content = new StringBuilder();
            try {
                URL url = new URL(theUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        content.append(line).append("\n");
                    }
                    bufferedReader.close();
                    return content.toString();
                }
            } catch (IOException e) {
            }
            return output;
        }
@Override
public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
        }
@Override
public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // These are separate ifs, and super is called after them for every item, whichever id
        // matched.
        if(id == R.id.forward_id )
        {
            startActivity(new Intent(this,nextpage4.class));

        }
        if(id == R.id.home_id )
        {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareBodyText = "http://play.google.com/store/apps/details?id=com.elmevik.bantin24h";
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ứng dụng Đọc Báo cho HĐH Android!");
            startActivity(Intent.createChooser(shareIntent, "Chia sẻ ứng dụng Báo Mới với bạn bè!"));
        }
        if(id == R.id.about_id )
        {
            // Starts a new MainActivity on top of this one, which fetches all feeds again.
            startActivity(new Intent(this,MainActivity.class));
        }
        if(id == R.id.today_id )
        {
            startActivity(new Intent(this,CustomListVIewActivity.class));
        }
        if(id == R.id.search_id )
        {
            startActivity(new Intent(this,Main3Activity.class));
        }
        return super.onOptionsItemSelected(item);
        }

public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
        getSystemService(CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself both available and connected.
        return cm.getActiveNetworkInfo() != null &&
        cm.getActiveNetworkInfo().isAvailable() &&
        cm.getActiveNetworkInfo().isConnected();
        }



    /**
     * Downloads the feed given as the first execute argument, parses it on the main thread in
     * onPostExecute, appends its items to mangdocbao, de-duplicates and installs a fresh adapter.
     */
    private class ReadRSS extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            final ProgressBar progressBar = findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // This one feed URL is read with the HttpURLConnection reader; any other URL goes
            // through the Apache client with timeouts.
            if (arg0[0].equalsIgnoreCase("http://thanhnien.vn/rss/home.rss"))
                return docNoiDung_Tu_URL(arg0[0]);
            return getXmlFromUrl(arg0[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // On a null result nothing below runs, so the progress bar shown in onPreExecute stays
            // visible.
            if (result != null) {
                XMLDOMParser parser = new XMLDOMParser();
                Document document = parser.getDocument(result);

                if (document == null) {
                    return;
                }

                // telling the parser to look for the channel node
                NodeList nodeList = document.getElementsByTagName("channel");

                // Only the first channel element is read.
                Element e = (Element) nodeList.item(0);

                NodeList nodeList1 = e.getElementsByTagName("item");
                String hinhanh;

                for (int i = 0; i < nodeList1.getLength(); i++) {
                    Element element = (Element) nodeList1.item(i);
                    String tieude = getValue(element, "title");
                    String link = getValue(element, "link");
                    String ngay = getValue(element, "pubDate");
                    String mota = getValue(element, "description");

                    // filtering some htmlPart to get image using jsoup
                    org.jsoup.nodes.Document doc = Jsoup.parse(mota);

                    Elements imgEle = doc.select("img");
                    if (imgEle.size() > 0) {
                        // getValue on the channel searches all of its descendants, so the first
                        // generator element in document order decides. Two generator values get a
                        // fixed zoom segment removed from the image path; Elements.attr returns
                        // the src of the first matched img that has one.
                        if (getValue(e, "generator").equalsIgnoreCase("Tuổi Trẻ Online")) {
                            hinhanh = imgEle.attr("src").replace("/zoom/80_50", "");
                        } else if (getValue(e, "generator").equalsIgnoreCase("ChannelvN")) {
                            hinhanh = imgEle.attr("src").replace("/zoom/130_200", "");
                        } else {
                            hinhanh = imgEle.attr("src");
                        }
                    } else {
                        // With no img in the description, the item's image element text is used,
                        // or an empty string when it has none.
                        hinhanh = getValue(element, "image");
                    }
                    String nguon;
                    // Four generator values map to display names; any other generator text is used
                    // as the source name as it stands.
                    if (getValue(e, "generator").equalsIgnoreCase("ngoisao.net:https://ngoisao.net/rss")) {
                        nguon = "Ngôi Sao";
                    } else if (getValue(e, "generator").equalsIgnoreCase("http://www.nguoiduatin.vn")) {
                        nguon = "Người Đưa Tin";
                    } else if (getValue(e, "generator").equalsIgnoreCase("viet bao viet nam 2011")) {
                        nguon = "Việt Báo";
                    } else if (getValue(e, "generator").equalsIgnoreCase("/")) {
                        nguon = "Công An";
                    } else {
                        nguon = getValue(e, "generator");
                    }

                    if (nguon.equalsIgnoreCase("")){
                        if (getValue(e,"copyright").equalsIgnoreCase("Copyright 2013 – Báo Giáo dục và Thời đại Online - Bộ Giáo dục Đào tạo")){
                            nguon="Thời đại Online";
                        }else if (getValue(e,"copyright").equalsIgnoreCase("Copyright 2013 – Báo điện tử Tiền Phong")){
                            nguon="Tiền Phong";
                        }else if (getValue(e,"copyright").equalsIgnoreCase("Copyright 2017 – Báo tin tức VTC News")){
                            nguon="VTC News";
                        }else if (getValue(e,"copyright").equalsIgnoreCase("Copyright 2005 - 2016 phunutoday.vn. All rights reserved.")){
                            nguon="Phụ Nữ Today";
                        }else{
                            nguon=getValue(e,"copyright");
                        }
                    }
                    mangdocbao.add(new Docbao(tieude, link, hinhanh, ngay, nguon));
                }

                // De-duplication relies on Docbao's equals and hashCode and does not keep the
                // previous order.
                HashSet<Docbao> h = new HashSet<Docbao>(mangdocbao);
                mangdocbao.clear();
                mangdocbao.addAll(h);

                customadapter = new InfiniteScrollAdapter(getApplicationContext(), mangdocbao);
                listView.setAdapter(customadapter);

                ProgressBar progressBar = findViewById(R.id.progressbar);
                progressBar.setVisibility(View.GONE);

                super.onPostExecute(result);
            }

        }

        /**
         * Returns the value of the first text or CDATA child, e.g. X for
         * <title><![CDATA[X]]></title>; a null node, or one without such a child, gives an empty
         * string rather than null.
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
         * Uses the first descendant with that tag; if there is none, item(0) is null and the
         * result is empty.
         */
        String getValue(Element item, String str) {
            NodeList n = item.getElementsByTagName(str);
            return getElementValue(n.item(0));
        }
    }


    /**
     * Builds a fresh list of five Docbao from fixed literals that differ only in title.
     */
    private ArrayList<Docbao> getMoreData() {
        ArrayList<Docbao> lst = new ArrayList<>();


        lst.add(new Docbao("title", "link", "hinhanh", "date", "nguon"));
        lst.add(new Docbao("title1", "link", "hinhanh", "date", "nguon"));
        lst.add(new Docbao("title2", "link", "hinhanh", "date", "nguon"));
        lst.add(new Docbao("title3", "link", "hinhanh", "date", "nguon"));
        lst.add(new Docbao("title4", "link", "hinhanh", "date", "nguon"));
        return lst;
    }
        /**
         * Created on the main thread, so its handleMessage runs there; it is where results from
         * pool threads reach the list footer and adapter.
         */
        public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            // Message 0 shows the loading footer, 1 appends a batch of items, and any other code
            // is ignored.
            switch (msg.what) {
                case 0:
                    // Load more sends message 0 again; a second copy of the same footer breaks the list.
                    if (listView.getFooterViewsCount() == 0)
                        listView.addFooterView(footerview, null, false);
                    break;
                case 1:

                    // Offline no adapter is set, so the feed tasks' items are dropped.
                    if (customadapter != null)
                        customadapter.AddItemfooter((ArrayList<Docbao>) msg.obj);
                    // Cleared on every batch, so it turns false when the first of a fetch's
                    // batches arrives.
                    isLoading=false;
                    break;
                default:
                    break;
            }
        }


    }


    /**
     * Starts a second full fetch on a background thread the first time it runs; Load_ok then stays
     * false, so later triggers only reset hasCallback.
     */
    private Runnable showMore = new Runnable() {

        @Override
        public void run() {
            if(Load_ok) {
                isLoading = true;
                ThreadGetMoreData1 threadGet  = new ThreadGetMoreData1();
                threadGet.start();
            }
            Load_ok = false;
            hasCallback = false;

        }
    };

    /**
     * Sends message 0, then runs a single pool task that fetches seven feeds one after another,
     * merges them, de-duplicates, waits 600 ms and posts everything as one message 1 batch.
     */
    private class ThreadGetMoreData extends Thread {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
            final RssParser rssParser=new RssParser();
            ExecutorService exec = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            exec.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Docbao> lstResult1=rssParser.getRSSFeedItems("http://thanhnien.vn/rss/home.rss");
                    ArrayList<Docbao> lstResult2=rssParser.getRSSFeedItems("http://dantri.com.vn/trangchu.rss");
                    ArrayList<Docbao> lstResult3=rssParser.getRSSFeedItems("http://soha.vn/tin-moi-nhat.rss");
                    ArrayList<Docbao> lstResult4=rssParser.getRSSFeedItems("http://kenh14.vn/home.rss");
                    ArrayList<Docbao> lstResult5=rssParser.getRSSFeedItems("http://dantri.com.vn/trangchu.rss");
                    ArrayList<Docbao> lstResult6=rssParser.getRSSFeedItems("http://vnexpress.net/rss/tin-moi-nhat.rss");
                    ArrayList<Docbao> lstResult7=rssParser.getRSSFeedItems("http://tuoitre.vn/rss/tt-tin-moi-nhat.rss");

                    ArrayList<Docbao> lstResult=new ArrayList<Docbao>();
                    lstResult.addAll(lstResult1);
                    lstResult.addAll(lstResult2);
                    lstResult.addAll(lstResult3);
                    lstResult.addAll(lstResult4);
                    lstResult.addAll(lstResult5);
                    lstResult.addAll(lstResult6);
                    lstResult.addAll(lstResult7);

                    // Drops items that are equal by Docbao's equals and hashCode, including those
                    // from the dantri feed listed twice; order is not kept.
                    HashSet<Docbao> h = new HashSet<Docbao>(lstResult);
                    lstResult.clear();
                    lstResult.addAll(h);
                    try {
                        Thread.sleep( 600 );
                    } catch( InterruptedException ex ) {
                        ex.printStackTrace();
                    }

                    Message msg = mHandler.obtainMessage(1, lstResult);
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

}
