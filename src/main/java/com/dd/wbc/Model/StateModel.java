/*
 * Pairs a state's code and name with a payment notice text, all strings with plain accessors that
 * start null.
 */
package com.dd.wbc.Model;

import com.dd.wbc.Interfaces.iCannPayObject;

public class StateModel implements iCannPayObject {

    private String stateCode;
    private String stateName;
    /**
     * Free text kept per state; nothing here requires it, so it may stay null.
     */
    private String paymentNotice;

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getPaymentNotice() {
        return paymentNotice;
    }

    public void setPaymentNotice(String paymentNotice) {
        this.paymentNotice = paymentNotice;
    }
}
