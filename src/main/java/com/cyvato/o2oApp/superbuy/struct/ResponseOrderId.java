/*
 * Plain pair holding a MemberId and its OrderId.
 */
package com.cyvato.o2oApp.superbuy.struct;

public class ResponseOrderId{
    public String MemberId;
    public String OrderId;

}
