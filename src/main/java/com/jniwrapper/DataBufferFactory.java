package com.jniwrapper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class DataBufferFactory
{
    private static final DataBufferFactory INSTANCE = new DataBufferFactory();

    public static DataBufferFactory getInstance()
    {
        return INSTANCE;
    }

    /**
     * Writes go into the given array itself, in the platform's byte order.
     */
    public DataBuffer createArrayBuffer(byte[] bytes)
    {
        NioDataBuffer buffer = new NioDataBuffer();
        buffer.setByteBuffer(ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()));
        return buffer;
    }
}
