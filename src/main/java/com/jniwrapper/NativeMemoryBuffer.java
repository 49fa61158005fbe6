/*
 * Backs an NIO data buffer with a native memory area, which is either freshly allocated or a
 * reference to an existing handle. Every change to the area is followed by refreshBuffer, which
 * wraps the area's current handle and length in a new native-order ByteBuffer. The area is
 * registered with NativeResourceCollector when each instance is created.
 */
package com.jniwrapper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class NativeMemoryBuffer
        extends NioDataBuffer implements MemoryBuffer
{
    private NativeMemoryArea nativeArea = new NativeMemoryArea();
    {
        NativeResourceCollector.getInstance().addNativeResource(this, nativeArea);
    }

    private NativeMemoryBuffer()
    {
    }

    public long getHandle()
    {
        return nativeArea.getHandle();
    }

    public int getLength()
    {
        return nativeArea.getLength();
    }

    public void resize(int newSize)
    {
        nativeArea.resize(newSize);
        // Rewraps the area so that the byte view matches its current handle and length after the
        // resize.
        refreshBuffer();
    }

    public void setupReallocation(long handle, int nLength)
    {
        nativeArea.setReallocatedArea(handle, nLength);
        refreshBuffer();
    }

    public static MemoryBuffer allocate(int numBytes)
    {
        NativeMemoryBuffer memoryBuffer = new NativeMemoryBuffer();
        memoryBuffer.nativeArea.allocateMemory(numBytes);
        memoryBuffer.refreshBuffer();
        return memoryBuffer;
    }

    private void refreshBuffer()
    {
        // Native byte order is applied so that multi-byte reads and writes match the platform's
        // layout.
        ByteBuffer buffer = MemoryManager.createBuffer(nativeArea.getHandle(), nativeArea.getLength());
        buffer.order(ByteOrder.nativeOrder());
        setByteBuffer(buffer);
    }

    public static MemoryBuffer createExternMemorySource(long handle, int nLength)
    {
        NativeMemoryBuffer memoryBuffer = new NativeMemoryBuffer();
        memoryBuffer.nativeArea.setReferencedArea(handle, nLength);
        memoryBuffer.refreshBuffer();
        return memoryBuffer;
    }
}
