/*
 * Eight-byte signed scalar; the double constructor stores the double's raw IEEE 754 bits as its
 * long value.
 */
package com.jniwrapper;

/** 8-byte double. */
class DoubleFloat
        extends ScalarParameter
{
    public DoubleFloat()
    {
        super(8, true);
    }

    public DoubleFloat(double value)
    {
        this();
        setLongValue(Double.doubleToRawLongBits(value));
    }
}
