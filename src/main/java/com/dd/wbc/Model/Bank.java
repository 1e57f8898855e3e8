/*
 * Carries one set of bank account details as five strings with plain accessors, no checks or
 * trimming, each null until its setter runs.
 */
package com.dd.wbc.Model;

import com.dd.wbc.Interfaces.iCannPayObject;

public class Bank implements iCannPayObject {

    private String bankName;
    private String bankAddress;
    /**
     * The SWIFT code is kept as the text it was given; nothing here checks its length or format.
     */
    private String swiftCode;
    private String accountTitle;
    /**
     * Held as a String rather than a number, so leading zeros survive.
     */
    private String accountNumber;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public String getSwiftCode() {
        return swiftCode;
    }

    public void setSwiftCode(String swiftCode) {
        this.swiftCode = swiftCode;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}
