package com.jniwrapper;

/**
 * DataBuffer over a block of native memory.
 */
interface MemoryBuffer
        extends DataBuffer
{
    long getHandle();

    int getLength();

    void resize(int newSize);

    void setupReallocation(long handle, int nLength);
}
