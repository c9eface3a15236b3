/*
 * Serializable wrapper around a single int count, which is zero until set.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class Count implements Serializable {
    public int count;
}
