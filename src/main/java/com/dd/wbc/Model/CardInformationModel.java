/*
 * Holds the card name, number, expiry and CVV as plain strings, with helpers that split the expiry
 * text into month and year.
 */
package com.dd.wbc.Model;

public class CardInformationModel {
    private String nameOnCard;
	private String numberOnCard;
	private String expirationDate;
	private String cvv;

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getNumberOnCard() {
		return numberOnCard;
	}
	public void setNumberOnCard(String numberOnCard) {
		this.numberOnCard = numberOnCard;
	}
	public String getExpirationDate() {
		return expirationDate;
	}

    // expirationDate is expected as month/year
    public String getExpirationYear(){
        // Takes the part after the first slash. For example, "07/25" gives "25". If the expiry has
        // no slash, index 1 throws ArrayIndexOutOfBoundsException, and a null expiry throws
        // NullPointerException.
        return expirationDate.split("/")[1];
    }
    public String getExpirationMonth(){
        // Takes the part before the first slash, so "07/25" gives "07". A null expiry throws
        // NullPointerException.
        return expirationDate.split("/")[0];
    }
	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}
	public String getCvv() {
		return cvv;
	}
	public void setCvv(String cvv) {
		this.cvv = cvv;
	}
	
}
