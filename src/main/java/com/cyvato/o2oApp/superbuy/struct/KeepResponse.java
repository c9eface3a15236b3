/*
 * Generic pairing of a MemberId with a Products payload of type T.
 */
package com.cyvato.o2oApp.superbuy.struct;

public class KeepResponse<T>{
    public String MemberId;
    public T Products;
}
