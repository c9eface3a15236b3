/*
 * Generic response wrapper. success() trusts a non-null status equal to "success"; otherwise
 * either the Success or the success flag being true is enough.
 */
package com.cyvato.o2oApp.superbuy.struct;

public class SuperBuyResponse<T>{
    public T result;
    private String status;
    public T Result;
    public String Message;
    private boolean Success;

    private boolean success;

    public boolean success(){
        if(status != null)
            return status.equals("success");
        else
            return success || Success;
    }
}
