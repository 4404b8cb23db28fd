/*
 * Holds the fields one feed item gives, set once by the constructor. Identity rests on the link
 * alone, so two equal items may still differ in title, date, image or source.
 */
package com.elmevik.bantin24h;

/**
 * One article of a feed. Two articles with the same link are equal, so a HashSet pass drops an
 * article that was read twice.
 */
public class Docbao {
    public String title;
    public String link;
    public String image;
    private String date;
    public String nguon;

    public Docbao(String title, String link, String image, String date, String nguon) {
        this.title = title;
        this.link = link;
        this.image = image;
        this.date = date;
        this.nguon = nguon;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getNguon() {
        return nguon;
    }

    @Override
    public boolean equals(Object o) {
        // A null link throws here and in hashCode, so any item put into a HashSet needs a link.
        return o instanceof Docbao && link.equals(((Docbao) o).link);
    }

    @Override
    public int hashCode() {
        return link.hashCode();
    }
}
