/*
 * Tests two buffer kinds: one holding a single value that only accepts offset zero, and native
 * memory that is written at offsets, resized, then opened again by its address.
 */
package com.jniwrapper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BufferTest
{
    @Test
    public void singleValueBufferSignExtendsNarrowWrites()
    {
        SingleValueBuffer buffer = new SingleValueBuffer();
        // Byte -1 must read back as long -1, so narrow writes are sign-extended.
        buffer.writeByte(0, (byte) -1);
        assertEquals(-1L, buffer.readLong(0));
        // Reading a short after writing 0x12345678 keeps only the low half, 0x5678.
        buffer.writeInt(0, 0x12345678);
        assertEquals((short) 0x5678, buffer.readShort(0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void singleValueBufferRefusesNonZeroOffset()
    {
        new SingleValueBuffer().readInt(4);
    }

    @Test
    public void nativeMemoryIsWrittenResizedAndSharedByAddress()
    {
        MemoryBuffer memory = NativeMemoryBuffer.allocate(8);
        memory.writeInt(0, 0x01020304);
        memory.writeShort(4, (short) -7);
        memory.writeByte(6, (byte) 9);
        assertEquals(0x01020304, memory.readInt(0));
        assertEquals(-7, memory.readShort(4));

        // Growing from 8 to 16 bytes must keep the int at 0 and the byte at 6.
        memory.resize(16);
        memory.writeLong(8, 1L << 40);
        assertEquals(16, memory.getLength());
        assertEquals(0x01020304, memory.readInt(0));
        assertEquals(9, memory.readByte(6));

        // A second view over the same handle shares the memory both ways.
        MemoryBuffer extern = NativeMemoryBuffer.createExternMemorySource(memory.getHandle(), 16);
        assertEquals(1L << 40, extern.readLong(8));
        extern.writeInt(0, 42);
        assertEquals(42, memory.readInt(0));
    }
}
