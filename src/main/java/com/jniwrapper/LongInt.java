package com.jniwrapper;

import com.sun.jna.Native;

/** C long: 8 bytes on 64-bit Linux and macOS, 4 on Windows. */
class LongInt
        extends ScalarParameter
{
    public LongInt()
    {
        super(Native.LONG_SIZE, true);
    }
}
