/*
 * Fetches a feed over HTTP, reads the body as UTF-8 text and parses it with XMLDOMParser, then
 * walks the first channel's items into Docbao objects. Every item takes its source name from the
 * channel, and its image from the description HTML through Jsoup. All tag lookups go through
 * getValue, so an absent tag yields an empty string rather than null.
 */
package com.elmevik.bantin24h;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reads one RSS feed into Docbao items. It keeps no state, so the pool threads of MainActivity
 * share one instance.
 */
public class RssParser {

    /**
     * Any failure (no network, a status other than 200, text that is not XML) gives an empty list,
     * since the callers addAll the result without a null check.
     */
    public ArrayList<Docbao> getRSSFeedItems(String rssUrl) {
        ArrayList<Docbao> items = new ArrayList<Docbao>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(rssUrl).openConnection();
            // Both timeouts are 3000 ms, so an unresponsive host ends in the catch with an empty
            // list instead of blocking the caller longer.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            // The status is checked before any reading, so the body of an error page is never
            // parsed.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return items;
            }
            StringBuilder content = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line ends, so each line gets \n back before it is appended.
                content.append(line).append("\n");
            }
            reader.close();

            Document document = new XMLDOMParser().getDocument(content.toString());
            if (document == null) {
                return items;
            }
            // Only the first channel is read. A document with no channel makes this null, and the
            // getValue call that follows throws into the catch, which gives an empty list.
            Element channel = (Element) document.getElementsByTagName("channel").item(0);
            // The channel's generator names the source, else its copyright.
            String nguon = getValue(channel, "generator");
            if (nguon.equals("")) {
                nguon = getValue(channel, "copyright");
            }
            // The search covers all descendants, so item elements are collected in document order
            // wherever they sit under the channel.
            NodeList nodeList = channel.getElementsByTagName("item");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element item = (Element) nodeList.item(i);
                // The src of the first img in the description, else the item's image tag.
                Elements img = Jsoup.parse(getValue(item, "description")).select("img");
                // Elements.attr gives the src of the first matched img that has one. A description
                // with no img falls back to the item's image tag, or to an empty string.
                String hinhanh = img.size() > 0 ? img.attr("src") : getValue(item, "image");
                // A missing title, link or pubDate becomes an empty string, so items made here
                // never hold a null link for equals and hashCode.
                items.add(new Docbao(getValue(item, "title"), getValue(item, "link"), hinhanh,
                        getValue(item, "pubDate"), nguon));
            }
        } catch (Exception e) {
            // Clearing also drops items that were added before a later item failed, so the caller
            // gets either all the items or none.
            items.clear();
        }
        return items;
    }

    /**
     * The first text or CDATA child of the first matching tag, or "" when there is none.
     */
    private String getValue(Element parent, String tag) {
        // The search covers every descendant, so on the channel a matching tag inside an item also
        // counts when no earlier match exists.
        Node node = parent.getElementsByTagName(tag).item(0);
        if (node != null) {
            for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                // Comment and element children before the text are skipped. When a CDATA section
                // splits the text, only the first piece is returned, because the factory does not
                // coalesce CDATA by default.
                if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                    return child.getNodeValue();
                }
            }
        }
        return "";
    }
}
