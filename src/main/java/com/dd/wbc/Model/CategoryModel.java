/*
 * Describes one product category by id, name, parent id, product count and a product id, all held
 * as strings with plain accessors.
 */
package com.dd.wbc.Model;

import com.dd.wbc.Interfaces.iCannPayObject;

public class CategoryModel implements iCannPayObject {

    private String categoryID;
    private String categoryName;
    /**
     * Points at another category's categoryID by value; nothing here checks that such a parent
     * exists.
     */
    private String parentID;
    /**
     * A count kept as text and never parsed here, so any arithmetic on it needs a parse first.
     */
    private String totalProducts;
    private String productId;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getTotalProducts() {
        return totalProducts;
    }

    public void setTotalProducts(String totalProducts) {
        this.totalProducts = totalProducts;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
