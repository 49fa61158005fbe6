/*
 * Implements DataBuffer with absolute get and put calls on a wrapped ByteBuffer. Reads and writes
 * therefore never move the buffer's position. They use whatever byte order the ByteBuffer had when
 * it was set, and an out-of-range offset throws IndexOutOfBoundsException.
 */
package com.jniwrapper;

import java.nio.ByteBuffer;

/**
 * DataBuffer over a ByteBuffer, read and written in the ByteBuffer's byte order.
 */
class NioDataBuffer
        implements DataBuffer
{
    private ByteBuffer byteBuffer;

    /**
     * Must be called before any read or write, since byteBuffer starts as null.
     */
    protected void setByteBuffer(ByteBuffer byteBuffer)
    {
        this.byteBuffer = byteBuffer;
    }

    public byte readByte(int offset)
    {
        return byteBuffer.get(offset);
    }

    public void writeByte(int offset, byte value)
    {
        byteBuffer.put(offset, value);
    }

    public short readShort(int offset)
    {
        return byteBuffer.getShort(offset);
    }

    public void writeShort(int offset, short value)
    {
        byteBuffer.putShort(offset, value);
    }

    public int readInt(int offset)
    {
        return byteBuffer.getInt(offset);
    }

    public void writeInt(int offset, int value)
    {
        byteBuffer.putInt(offset, value);
    }

    public long readLong(int offset)
    {
        return byteBuffer.getLong(offset);
    }

    public void writeLong(int offset, long value)
    {
        byteBuffer.putLong(offset, value);
    }
}
