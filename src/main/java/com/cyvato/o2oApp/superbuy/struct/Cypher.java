/*
 * Holds the Ostring and Estring values together with a CypherType label.
 */
package com.cyvato.o2oApp.superbuy.struct;

public class Cypher{
    public String Ostring;
    public String Estring;
    public String CypherType;

}
