/*
 * Holds an int id, name and icon plus a needLogin flag, all set once by the constructor.
 */
package com.cyvato.o2oApp.struct;

public class PreferenceIcon {
    public int id;
    public int name;
    public int icon;
    public boolean needLogin;

    public PreferenceIcon(int id, int name, int icon, boolean needLogin) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.needLogin = needLogin;
    }
}
