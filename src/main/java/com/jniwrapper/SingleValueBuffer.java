package com.jniwrapper;

/**
 * Buffer which stores single value it does not allow to read/write
 * values that lies with non-zero offset from beginning of buffer.
 *
 */
class SingleValueBuffer extends AbstractBuffer {

    /**
     * All widths share this one slot. Narrow writes are sign-extended, so writeByte(0, (byte) -1)
     * then readLong(0) gives -1, and narrow reads truncate.
     */
    private long storeValue;

    public void writeInt(int offset, int value) {
        // Every access must use offset 0.
        assertZero(offset);
        this.storeValue = value;
    }

    public int readInt(int offset) {
        assertZero(offset);
        return (int) storeValue;
    }

    public void writeLong(int offset, long value) {
        assertZero(offset);
        this.storeValue = value;
    }

    public long readLong(int offset) {
        assertZero(offset);
        return storeValue;
    }

    public byte readByte(int offset) {
        assertZero(offset);
        return (byte) storeValue;
    }

    public void writeShort(int offset, short value) {
        assertZero(offset);
        this.storeValue = value;
    }

    public short readShort(int offset) {
        assertZero(offset);
        return (short) storeValue;
    }

    public void writeByte(int offset, byte value) {
        assertZero(offset);
        this.storeValue = value;
    }
    
}
