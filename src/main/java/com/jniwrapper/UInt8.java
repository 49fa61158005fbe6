package com.jniwrapper;

/** Unsigned 8-bit integer. */
class UInt8
        extends ScalarParameter
{
    public UInt8()
    {
        super(1, false);
    }
}
