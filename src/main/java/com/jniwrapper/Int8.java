/*
 * Signed one-byte scalar; the byte constructor widens its value to a long before storing it.
 */
package com.jniwrapper;

/** Signed 8-bit integer. */
class Int8
        extends ScalarParameter
{
    public Int8()
    {
        super(1, true);
    }

    public Int8(byte value)
    {
        this();
        setLongValue(value);
    }
}
