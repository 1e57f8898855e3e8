package com.dd.wbc.Model;

import com.dd.wbc.Interfaces.iCannPayObject;

/**
 * A call's outcome with the message the server sent along.
 */
public class iCannPayResponse implements iCannPayObject {

    private boolean success;
    private String message;

    public iCannPayResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
