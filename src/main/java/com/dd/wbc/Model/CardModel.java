package com.dd.wbc.Model;

/**
 * One swipe as the reader gives it: masked number, holder name as on the card ("DOE/JOHN") and
 * expiry as YYMM.
 */
public class CardModel {

    private String masketCardNumber;
    private String cardHolderName;
    private String expiryDate;

    /**
     * Values are stored as given; nothing here checks the masked number, splits the name or parses
     * the expiry.
     */
    public CardModel(String masketCardNumber, String cardHolderName, String expiryDate) {
        this.masketCardNumber = masketCardNumber;
        this.cardHolderName = cardHolderName;
        this.expiryDate = expiryDate;
    }

    public String getMasketCardNumber() {
        return masketCardNumber;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
