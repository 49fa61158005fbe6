/*
 * Keeps a fixed-length value as a long in whatever DataBuffer and offset it is bound to, starting
 * in a private SingleValueBuffer at 0. getLongValue and setLongValue go through read and write at
 * that binding. write(buffer, offset, flag) copies the current value elsewhere without rebinding.
 */
package com.jniwrapper;

/**
 * A value of 1, 2, 4 or 8 bytes, kept in a SingleValueBuffer until it is bound elsewhere. Unsigned
 * values read back without sign.
 */
abstract class ScalarParameter
        extends Parameter
{
    private final int length;
    private final boolean signed;

    protected ScalarParameter(int length, boolean signed)
    {
        this.length = length;
        this.signed = signed;
        setDataBuffer(new SingleValueBuffer(), 0);
    }

    public int getLength()
    {
        return length;
    }

    public long getLongValue()
    {
        return read(getDataBuffer(), getDataOffset());
    }

    public void setLongValue(long value)
    {
        write(getDataBuffer(), getDataOffset(), value);
    }

    public void write(DataBuffer buffer, int offset, boolean needToLinkParentAndChild)
    {
        write(buffer, offset, getLongValue());
    }

    protected long read(DataBuffer buffer, int offset)
    {
        switch (length)
        {
            // Unsigned values are masked, so byte 0xFF reads as 255 instead of -1.
            case 1: return signed ? buffer.readByte(offset) : buffer.readByte(offset) & 0xFFL;
            case 2: return signed ? buffer.readShort(offset) : buffer.readShort(offset) & 0xFFFFL;
            case 4: return signed ? buffer.readInt(offset) : buffer.readInt(offset) & 0xFFFFFFFFL;
            // Any length other than 1, 2 or 4 reads eight bytes unmasked, so an unsigned value
            // above Long.MAX_VALUE comes back negative.
            default: return buffer.readLong(offset);
        }
    }

    protected void write(DataBuffer buffer, int offset, long value)
    {
        switch (length)
        {
            case 1: buffer.writeByte(offset, (byte) value); break;
            case 2: buffer.writeShort(offset, (short) value); break;
            case 4: buffer.writeInt(offset, (int) value); break;
            default: buffer.writeLong(offset, value);
        }
    }
}
