/*
 * Turns feed text into a DOM, using a fresh factory for each call. The text has already been
 * decoded, and a character stream makes the parser ignore the encoding declared in the prolog.
 */
package com.elmevik.bantin24h;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses the text of a feed into a DOM document.
 */
public class XMLDOMParser {

    /**
     * Returns null when the text is not well-formed XML.
     */
    public Document getDocument(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            // RssParser checks for this null before it touches the document.
            return null;
        }
    }
}
