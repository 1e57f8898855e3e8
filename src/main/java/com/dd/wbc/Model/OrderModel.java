/*
 * Order record with numeric ids, store and user, and customer data, order reference, amount and
 * description kept as strings. Implementing iCannPayObject lets an order be passed through
 * WebserviceCompletionListener.onCompleted.
 */
package com.dd.wbc.Model;

import com.dd.wbc.Interfaces.iCannPayObject;

public class OrderModel implements iCannPayObject{

    private int orderId;
    /**
     * Kept as a separate field from orderId with its own getter and setter; nothing here links the
     * two values.
     */
    private int orderIdDisplay;
    private int storeId;
    private int user_id;
    private String customerInfo;
    private String customerOrderId;
    /**
     * Stored as a string, unlike the double amount in UserCart, so it has to be converted wherever
     * arithmetic is needed.
     */
    private String amount;
    private String description;
    
    
    public String getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    public int getOrderId() {
		return orderId;
	}
    public int getOrderIdDisplay() {
		return orderIdDisplay;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
    public void setOrderIdDisplay(int orderIdDisplay) {
		this.orderIdDisplay = orderIdDisplay;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getCustomerOrderId() {
		return customerOrderId;
	}

	public void setCustomerOrderId(String customerOrderId) {
		this.customerOrderId = customerOrderId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	
}
