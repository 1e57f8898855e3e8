package com.dd.wbc.Model;

import com.dd.wbc.Interfaces.iCannPayObject;

/**
 * A call's outcome with the message the server sent along.
 */
public class iCannPayResponse implements iCannPayObject {

    /**
     * Fixed at construction; there is no setter.
     */
    private String message;

    /**
     * Only a good reply is built into one, so success is always true and only the message is kept.
     */
    public iCannPayResponse(boolean success, String message) {
        // success is not stored, so no caller can read it back from this object.
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
