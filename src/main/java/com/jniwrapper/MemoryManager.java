package com.jniwrapper;

import com.sun.jna.Native;

import java.nio.ByteBuffer;

/**
 * Allocates, frees and views native memory through JNA.
 */
class MemoryManager
{
    /**
     * The new block is zeroed.
     */
    static long allocate(int length)
    {
        long handle = Native.malloc(length);
        new com.sun.jna.Pointer(handle).clear(length);
        return handle;
    }

    static void free(long handle)
    {
        Native.free(handle);
    }

    /**
     * A direct ByteBuffer over the memory itself: no copy is made.
     */
    static ByteBuffer createBuffer(long handle, int length)
    {
        return new com.sun.jna.Pointer(handle).getByteBuffer(0, length);
    }
}
