/*
 * Serializable reply holding a nickname, message text and creation time, all as strings.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class BBChild implements Serializable {

    public String nickname;
    public String msg;
    public String createTime;
}
