/*
 * Carries one product record with its ids, name, description, price, status and two timestamps as
 * strings, plus the lists of its categories and images built from CategoryModel and ImageModel.
 */
package com.dd.wbc.Model;

import com.dd.wbc.Interfaces.iCannPayObject;

import java.util.ArrayList;

public class ProductsRecievedModel implements iCannPayObject {

    private String productId;
    private String userId;
    private String storeId;
    private String name;
    private String description;
    /**
     * Price as text, as in ProductModel; it is not parsed here.
     */
    private String price;
    private String status;
    /**
     * Both timestamps are kept as the text given; nothing here parses them or checks that created
     * comes before updated.
     */
    private String created;
    private String updated;
    /**
     * Null until setCategoryModels runs; the setter keeps the caller's list itself and the getter
     * hands back that same list, so changes made through either side show in this object.
     */
    private ArrayList<CategoryModel> categoryModels;
    /**
     * Same rules as categoryModels: null at first, and shared by reference with whoever set or
     * read it.
     */
    private ArrayList<ImageModel> imageModels;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public ArrayList<CategoryModel> getCategoryModels() {
        return categoryModels;
    }

    public void setCategoryModels(ArrayList<CategoryModel> categoryModels) {
        this.categoryModels = categoryModels;
    }

    public ArrayList<ImageModel> getImageModels() {
        return imageModels;
    }

    public void setImageModels(ArrayList<ImageModel> imageModels) {
        this.imageModels = imageModels;
    }
}
