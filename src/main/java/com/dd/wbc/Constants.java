package com.dd.wbc;

public class Constants {
    /**
     * Font file names; the first pair is in .otf format, the second pair is the same family in
     * .ttf under other names.
     */
    public static final String FUTURA_BOOK = "futura-book.otf";
    public static final String FUTURA_BOOK_BOLD = "futura-book-bold.otf";
    public static final String FUTURA_BOOK2 = "futurabook.ttf";
    public static final String FUTURA_BOOK_BOLD2 = "futurabookbold.ttf";

    /**
     * The system property wbc.base_url points the client at another server, such as a stand-in on
     * this machine.
     */
    public static final String BASE_URL = System.getProperty("wbc.base_url", "http://demo-server.example/api/");
}
