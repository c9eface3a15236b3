/*
 * Registration-check reply with a message and an int code.
 */
package com.cyvato.o2oApp.struct;

public class ResponseRegisterCheck {

    public String message;
    public int code;

    private String status;
    private Boolean success;

    /**
     * Status is checked first, so status "failed" with success true still returns false; with no
     * status, only success true passes.
     */
    public boolean success() {
        if (status != null) {
            return status.equals("success");
        } else
            return success != null && success;
    }
}
