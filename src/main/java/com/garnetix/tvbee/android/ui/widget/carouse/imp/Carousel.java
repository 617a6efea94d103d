/*
 * Plain data bean for one carousel entry. Since there are no setters, title, photo, isoutweb and
 * url are set only through the four-argument constructor; the no-argument constructor leaves them
 * null or 0.
 */
package com.garnetix.tvbee.android.ui.widget.carouse.imp;

public class Carousel {
    private String title;
    private String photo;
    private int isoutweb;
    private String url;

    public Carousel() {
    }

    public Carousel(String title, String photo, int isoutweb, String url) {
        super();
        this.title = title;
        this.photo = photo;
        this.isoutweb = isoutweb;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public int getIsoutweb() {
        return isoutweb;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "Carousel [title=" + title + ", photo=" + photo + ", isoutweb="
            + isoutweb + ", url=" + url + "]";
    }

}
