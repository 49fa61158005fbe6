package com.jniwrapper;

/** Signed 16-bit integer. */
class Int16
        extends ScalarParameter
{
    public Int16()
    {
        super(2, true);
    }
}
