/*
 * Holds in-memory state for the current run: products, payment notice and descriptor, card
 * details, order id and amount, the active fragment, the cart and the logged-in user. Most of this
 * lives in static fields, so every caller shares one copy whether it goes through getInstance() or
 * the class. Only the logged-in user belongs to the singleton instance.
 */
package com.dd.wbc.Utils;

import com.dd.wbc.Model.CardInformationModel;
import com.dd.wbc.Model.ProductModel;
import com.dd.wbc.Model.User;
import com.dd.wbc.Model.UserCart;
import com.dd.wbc.fragments.BaseFragment;

import java.util.ArrayList;

public class Session {
    private static Session sSession;
    private static BaseFragment baseFragment;
    public static ArrayList<ProductModel> allItems;
    public static String paymentNotice ;
    public static String descriptor ;
    public static int swipeCard ;
    private static UserCart userCart;
    private User mLoggedInUser;
    public static int orderId;

    public static double orderAmount;

    public static CardInformationModel getsCardinformationModel() {
        return sCardinformationModel;
    }

    public static void setsCardinformationModel(CardInformationModel sCardinformationModel) {
        Session.sCardinformationModel = sCardinformationModel;
    }

    private static CardInformationModel sCardinformationModel;

    public static Session getInstance() {
        if (sSession == null) {
            sSession = new Session();
        }
        return sSession;
    }

    public static BaseFragment getBaseFragment() {
        return baseFragment;
    }

    public static void setBaseFragment(BaseFragment baseFragment) {
        Session.baseFragment = baseFragment;
    }


    public User getLoggedInUser() {
        return mLoggedInUser;
    }

    public void setLoggedInUser(User loggedInUser) {
        this.mLoggedInUser = loggedInUser;
    }

    /**
     * Creates an empty cart on demand, so this returns a cart even after clearUserCart.
     */
    public UserCart getUserCart() {
        if (userCart == null) {
            userCart = new UserCart();
        }
        return userCart;
    }

    public void setUserCart(UserCart userCart) {
        this.userCart = userCart;
    }

    /**
     * Drops the singleton as well as the cart, so the next getInstance() builds a new instance
     * whose logged-in user is null. The static order, card, product and fragment fields keep their
     * values.
     */
    public void clearUserCart() {
        this.sSession = null;
        this.userCart = null;
    }
}
