package com.jniwrapper;

/** C unsigned short. */
class UShortInt
        extends ScalarParameter
{
    public UShortInt()
    {
        super(2, false);
    }
}
