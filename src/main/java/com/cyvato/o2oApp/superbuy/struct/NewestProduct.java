/*
 * Product subtype with no added members, distinguished only by its type.
 */
package com.cyvato.o2oApp.superbuy.struct;

public class NewestProduct extends Product{
}
