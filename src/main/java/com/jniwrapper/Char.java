/*
 * Signed one-byte scalar; super(1, true) fixes its length and sign.
 */
package com.jniwrapper;

/** C char. */
class Char
        extends ScalarParameter
{
    public Char()
    {
        super(1, true);
    }
}
