/*
 * Serializable on-demand video entry with id, thumbnail, title, file, type and original, update
 * time, length, content, download and size settings, uploader, counts, play url, vkey and a
 * YouTube key.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class uChannelVod implements Serializable { 

    public int sid;
    public String thumb;
    public String title;
    public String video_file;
    public String video_type;
    public String updated_at;
    public String video_original;
    public String length;
    public String content;
    public String allow_download;
    public String device_size;
    public String upload_user;
    /**
     * allow_download and device_size are strings, while num, play_times and addon_file are ints.
     */
    public int num;
    public int play_times;
    public String playurl;
    public String vkey;
    public int addon_file;
    public String youtube_key;


}
