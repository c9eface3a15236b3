/*
 * Serializable item with a title, a type, content, an icon and a writer; the three constants give
 * the type strings.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class MicroWeb implements Serializable {
    public static final String CONTENT = "content";
    public static final String LIST = "list";
    public static final String URL = "url";

    public String title;
    public String type;

    public String content;
    public String icon;

    public String writer;

    /**
     * Only a String equal to title counts as equal, so any other object, including another
     * MicroWeb, compares unequal.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof String) {

            return obj.equals(title);
        }

        return false;
    }
}
