/*
 * Serializable notification sender with nickname, username and public name.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class mSender implements Serializable {

    public String nickname;
    public String username;
    public String publicname;
}
