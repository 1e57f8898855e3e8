/*
 * Holds the state of a checkout in progress: card details, additional info, product list, item
 * counter, amount, order, signature file, descriptor and payment notice. Every field is set
 * through a plain setter with no validation. The two clear methods reset only part of that state.
 */
package com.dd.wbc.Model;

import java.io.File;
import java.util.ArrayList;

public class UserCart {

    private CardInformationModel cardInformationModel;
    private AdditionalInfoModel additionalInfoModel;
    /**
     * Public, so callers may change it directly as well as through getAllItemsList and
     * setAllItemsList.
     */
    public ArrayList<ProductModel> allItemsList;
    private int counter;

    public String getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getPaymentNotice() {
        return paymentNotice;
    }

    public void setPaymentNotice(String paymentNotice) {
        this.paymentNotice = paymentNotice;
    }

    private String descriptor;
    private String paymentNotice;

    public File getSignaturePath() {
        return signaturePath;
    }

    public void setSignaturePath(File signaturePath) {
        this.signaturePath = signaturePath;
    }

    private File signaturePath;

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public ArrayList<ProductModel> getAllItemsList() {
        return allItemsList;
    }

    public void setAllItemsList(ArrayList<ProductModel> allItemsList) {
        this.allItemsList = allItemsList;
    }

    private boolean didUserGiveAdditionalInfo;

    public boolean isDidUserGiveAdditionalInfo() {
        return didUserGiveAdditionalInfo;
    }

    public void setDidUserGiveAdditionalInfo(boolean didUserGiveAdditionalInfo) {
        this.didUserGiveAdditionalInfo = didUserGiveAdditionalInfo;
    }


    private OrderModel orderModel;
    /**
     * Static fields belong to the class, so every UserCart shares them, and neither clear method
     * resets them.
     */
    private static String customerInfo;
    public static AdditionalInfoModel additionalInfoModels;

    public OrderModel getOrderModel() {
        return orderModel;
    }

    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
    }

    private double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }


    public CardInformationModel getCardInformationModel() {
        return cardInformationModel;
    }

    public void setCardInformationModel(CardInformationModel cardInformationModel) {
        this.cardInformationModel = cardInformationModel;
    }

    public AdditionalInfoModel getAdditionalInfoModel() {
        return additionalInfoModel;
    }

    public void setAdditionalInfoModel(AdditionalInfoModel additionalInfoModel) {
        this.additionalInfoModel = additionalInfoModel;
    }

    /**
     * Nulls the card, additional info and item list and zeroes amount and counter. orderModel,
     * descriptor, paymentNotice, signaturePath, didUserGiveAdditionalInfo and the statics keep
     * their values.
     */
    public void clearUserCartSession(){
        cardInformationModel = null;
        additionalInfoModel = null;
        allItemsList = null;
        amount = 0;
        counter = 0;
    }

    /**
     * Same reset as clearUserCartSession except that amount is kept, so the total survives while
     * the card, additional info, items and counter are cleared.
     */
    public void clearUserCartSessionOnAdditionalScreen(){
        cardInformationModel = null;
        additionalInfoModel = null;
        allItemsList = null;
        counter = 0;
    }

}
