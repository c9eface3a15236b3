/*
 * Reply wrapper whose payload is a notification list of any type, with an error message.
 */
package com.cyvato.o2oApp.struct;

public class ResponseNotification<T> {

    public T notificationList;
    public String errorMessage;
    public String status;
    public Boolean success;

    /**
     * A non-null success flag wins; otherwise status must equal "success", and both null gives
     * false.
     */
    public boolean success() {
        if (success != null) {
            return success;
        } else return status != null && status.equals("success");
    }
}
