/*
 * Signed four-byte scalar with int accessors; getValue narrows the long that ScalarParameter
 * reads, which for length 4 is already sign-extended by readInt.
 */
package com.jniwrapper;

/** Signed 32-bit integer. */
class Int32
        extends ScalarParameter
{
    public Int32()
    {
        super(4, true);
    }

    public Int32(int value)
    {
        this();
        setValue(value);
    }

    public int getValue()
    {
        return (int) getLongValue();
    }

    public void setValue(int value)
    {
        setLongValue(value);
    }
}
