package com.dd.wbc;

public class Constants {
    public static final String FUTURA_BOOK = "futura-book.otf";
    public static final String FUTURA_BOOK_BOLD = "futura-book-bold.otf";
    public static final String FUTURA_BOOK2 = "futurabook.ttf";
    public static final String FUTURA_BOOK_BOLD2 = "futurabookbold.ttf";

    public static final String BASE_URL = "http://demo-server.example/api/";
}
