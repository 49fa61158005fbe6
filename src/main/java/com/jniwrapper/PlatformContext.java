package com.jniwrapper;

import com.sun.jna.Native;

class PlatformContext
{
    public static int getCharLength()
    {
        return 1;
    }

    /**
     * The platform's wchar_t: 4 bytes on Linux, 2 on Windows.
     */
    public static int getWideCharLength()
    {
        return Native.WCHAR_SIZE;
    }
}
