package com.jniwrapper;

/** Unsigned 16-bit integer. */
class UInt16
        extends ScalarParameter
{
    public UInt16()
    {
        super(2, false);
    }
}
