/*
 * Generic reply wrapper with a typed payload and an error message.
 */
package com.cyvato.o2oApp.struct;

public class ResponseData<T> {
    public T data;
    public String errorMessage;

    private String status;
    private Boolean success;

    /**
     * A non-null success flag decides; otherwise only a status of exactly "success" counts, and
     * both null gives false.
     */
    public boolean success() {
        if (success != null) {
            return success;
        } else return status != null && status.equals("success");
    }
}
