/*
 * Four-byte signed scalar; the float constructor stores the float's raw bits as an int.
 */
package com.jniwrapper;

/** 4-byte float. */
class SingleFloat
        extends ScalarParameter
{
    public SingleFloat()
    {
        super(4, true);
    }

    public SingleFloat(float value)
    {
        this();
        setLongValue(Float.floatToRawIntBits(value));
    }
}
