/*
 * Serializable live channel entry: channel number, thumbnail, name, url, modification time,
 * description, uploader and a number.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class uChannelLive implements Serializable { 

    public int channel_no;
    public String thumb;
    public String name;
    public String url;
    public String last_modified;
    public String description;
    public String upload_user;
    public int num;
}
