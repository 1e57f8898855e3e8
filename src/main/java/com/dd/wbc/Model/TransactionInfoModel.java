package com.dd.wbc.Model;

/**
 * Part of a transaction history entry; the order list does not fill it yet.
 */
public class TransactionInfoModel {
}
