/*
 * Serializable notification: ids, date, read state as an int, message, publisher, an mSender, a
 * link and an app id.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class mNotification implements Serializable {

    public String uid;
    public int sn;
    public String createDate;
    public int readed;
    public String message;
    public String publisher;
    public mSender sender;
    public String link;

    public String appId;
}
