/*
 * Serializable message with its sender nickname, creation time, list of replies and upload status.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;
import java.util.ArrayList;

public class BB implements Serializable {

    /**
     * Upload state of an entry, and new objects start as created.
     */
    public enum STATUS {
        created,
        uploading,
        failed
    }

    public String nickname;
    public String msg;
    public String createTime;
    public ArrayList<BBChild> response;

    public STATUS status = STATUS.created;
    public int bid;

    public BB(String msg, String nickname, STATUS s) {
        this.msg = msg;
        this.nickname = nickname;
        this.status = s;
        // A new entry gets fixed "just now" text instead of a server timestamp.
        createTime = "剛剛";
    }
}
