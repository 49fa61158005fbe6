/*
 * Signed two-byte scalar; super(2, true) fixes its length and sign.
 */
package com.jniwrapper;

/** C short. */
class ShortInt
        extends ScalarParameter
{
    public ShortInt()
    {
        super(2, true);
    }
}
