/*
 * Unsigned four-byte scalar; values read back masked to the range 0 through 4294967295.
 */
package com.jniwrapper;

/** Unsigned 32-bit integer. */
class UInt32
        extends ScalarParameter
{
    public UInt32()
    {
        super(4, false);
    }

    public UInt32(int value)
    {
        this();
        setLongValue(value);
    }
}
