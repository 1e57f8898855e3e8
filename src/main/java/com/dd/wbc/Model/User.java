/*
 * Gathers what is known about one account in a single object: login fields, store, security
 * question, bank, business profile and receipt design, each a plain field with a getter and
 * setter. NewLoginActivity fills only email and password before sending it to log in, and takes
 * the id and access token from the User that comes back. No setter validates its input. Cloning
 * gives a field-by-field copy.
 */
package com.dd.wbc.Model;

import com.dd.wbc.Interfaces.iCannPayObject;

public class User implements iCannPayObject, Cloneable {

    /**
     * Defaults to 0 until set; login stores it as USER_ID in shared preferences.
     */
    private int id;
    private String email;
    /**
     * Set from the password field at login and held exactly as typed.
     */
    private String password;
    private String secret;
    /**
     * Read after a successful login and stored under TOKEN; null on a User built only for the
     * login request.
     */
    private String accessToken;
    /**
     * Store id kept as text, unlike the int id above.
     */
    private String storeId;
    private String firstName;
    private String lastName;
    /**
     * Question id kept as a String while Question.getId is an int, so matching them needs a
     * conversion.
     */
    private String securityQuestionId;
    private String securityAnswer;
    /**
     * Bank fields mirror those of Bank, with an added id and status.
     */
    private String bankId;
    private String bankName;
    private String bankAddress;
    private String bankStatus;
    private String swiftCode;
    private String accountTitle;
    private String accountNumber;
    /**
     * Business profile fields; logo here is a string, where Business holds a File.
     */
    private String storeName;
    private String description;
    private String businessAddress;
    private String logo;
    private String phone;
    /**
     * Receipt design fields matching ReceiptDesignerModel, without its File.
     */
    private String headerText;
    private String footerText;
    private String bgColor;
    private String fontColor;

    /**
     * Object.clone copies each field; all fields are ints or Strings, which cannot change, so the
     * copy can be edited without touching the original. Declaring Cloneable is what keeps
     * super.clone from throwing, so the throws clause does not fire for this class.
     */
    @Override
    public User clone() throws CloneNotSupportedException {
        // The cast holds because super.clone returns an object of the same runtime class as this.
        return (User) super.clone();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getSecurityQuestionId() {
        return securityQuestionId;
    }

    public void setSecurityQuestionId(String securityQuestionId) {
        this.securityQuestionId = securityQuestionId;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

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

    public String getBankStatus() {
        return bankStatus;
    }

    public void setBankStatus(String bankStatus) {
        this.bankStatus = bankStatus;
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

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }
}
