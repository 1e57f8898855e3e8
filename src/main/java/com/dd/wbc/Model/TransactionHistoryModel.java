/*
 * Groups the customer, order and transaction-info models that describe a single history entry;
 * each reference is set and read independently and may be null.
 */
package com.dd.wbc.Model;

public class TransactionHistoryModel {
	
	private CustomerModel customerModel;
	private OrderModel orderModel;
	private TransactionInfoModel transactionInfoModel;
	
	public CustomerModel getCustomerModel() {
		return customerModel;
	}
	public void setCustomerModel(CustomerModel customerModel) {
		this.customerModel = customerModel;
	}
	public OrderModel getOrderModel() {
		return orderModel;
	}
	public void setOrderModel(OrderModel orderModel) {
		this.orderModel = orderModel;
	}
	public TransactionInfoModel getTransactionInfoModel() {
		return transactionInfoModel;
	}
	public void setTransactionInfoModel(
			TransactionInfoModel transactionInfoModel) {
		this.transactionInfoModel = transactionInfoModel;
	}

	
}
