package com.jniwrapper;

/**
 * Reads and writes values at absolute byte offsets.
 */
interface DataBuffer
{
    byte readByte(int offset);

    void writeByte(int offset, byte value);

    short readShort(int offset);

    void writeShort(int offset, short value);

    int readInt(int offset);

    void writeInt(int offset, int value);

    long readLong(int offset);

    void writeLong(int offset, long value);
}
