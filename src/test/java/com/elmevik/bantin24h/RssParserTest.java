/*
 * Runs RssParser against the sample server. It checks how the fields of the first item map, the
 * image and source fallbacks, and the empty list returned for a feed that is not served and for a
 * response that is not XML.
 */
package com.elmevik.bantin24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RssParserTest {

    @BeforeClass
    public static void serveFeeds() throws Exception {
        Feeds.serve();
    }

    @Test
    public void readsTitleLinkDateImageAndSource() {
        RssParser parser = new RssParser();
        List<Docbao> vnexpress = parser.getRSSFeedItems("http://vnexpress.net/rss/thoi-su.rss");
        assertEquals(3, vnexpress.size());
        Docbao first = vnexpress.get(0);
        assertEquals("Hà Nội mở thêm tuyến buýt điện", first.getTitle());
        assertEquals("http://vnexpress.net/ha-noi-mo-them-tuyen-buyt-dien-1.html", first.link);
        // The date stays the raw pubDate text and is not parsed.
        assertEquals("Mon, 14 Dec 2026 08:00:00 +0700", first.getDate());
        // This item's description holds an img, which is the first choice for the image.
        assertEquals("http://anh.vnexpress.net/1.png", first.getImage());
        assertEquals("VnExpress RSS", first.getNguon());

        // No img in the description: the item's image tag.
        assertEquals("http://anh.vnexpress.net/2.png", parser.getRSSFeedItems("http://kenh14.vn/home.rss").get(0).getImage());
        // No generator: the copyright.
        assertEquals("Copyright CafeF", parser.getRSSFeedItems("http://cafef.vn/home.rss").get(0).getNguon());
    }

    @Test
    public void aMissingFeedOrAPageThatIsNotXmlGivesAnEmptyList() {
        RssParser parser = new RssParser();
        // The first URL is not a served feed, and the second is served but is not XML, so
        // XMLDOMParser gives null for it.
        assertTrue(parser.getRSSFeedItems("http://vnexpress.net/rss/tam-su.rss").isEmpty());
        assertTrue(parser.getRSSFeedItems("http://anh.vnexpress.net/1.png").isEmpty());
    }
}
