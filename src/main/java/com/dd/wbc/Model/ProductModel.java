package com.dd.wbc.Model;

import com.dd.wbc.Interfaces.iCannPayObject;

/**
 * Holds a product's name, price, image path and a counter, with plain accessors.
 */
public class ProductModel implements iCannPayObject {

    private String productName;
    /**
     * The price is text; nothing here parses it or fixes its number of decimals.
     */
    private String productPrice;
    private String imagePath;
    /**
     * Starts at 0 and changes only through setCounter, which takes any int, negative ones
     * included.
     */
    private int counter;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
