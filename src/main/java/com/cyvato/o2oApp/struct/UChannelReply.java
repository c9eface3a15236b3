package com.cyvato.o2oApp.struct;

/**
 * Field names differ from BBChild: publisher and reply instead of nickname and msg.
 */
public class UChannelReply {
    //bb response Object
    public String publisher; //nickname
    public String reply; //response Message
}
