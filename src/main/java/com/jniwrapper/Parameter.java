package com.jniwrapper;

/**
 * A native value that lives in a DataBuffer at an offset.
 */
abstract class Parameter
{
    private DataBuffer dataBuffer;
    private int dataOffset;

    public abstract int getLength();

    /**
     * The length rounded up to whole 4-byte slots.
     */
    public int getAlignedLength()
    {
        return (getLength() + 3) / 4 * 4;
    }

    public void push(DataBuffer buffer, int offset, boolean needToLinkParentAndChild)
    {
        write(buffer, offset, needToLinkParentAndChild);
    }

    public void pushAligned(DataBuffer buffer, int offset, boolean needToLinkParentAndChild)
    {
        write(buffer, offset, needToLinkParentAndChild);
    }

    /**
     * Copies the value's bytes from where it lives to the buffer at the offset.
     */
    public void write(DataBuffer buffer, int offset, boolean needToLinkParentAndChild)
    {
        for (int i = 0; i < getLength(); i++)
        {
            buffer.writeByte(offset + i, dataBuffer.readByte(dataOffset + i));
        }
    }

    /**
     * From now on the value is read and written in this buffer at this offset.
     */
    public void setDataBuffer(DataBuffer buffer, int offset)
    {
        this.dataBuffer = buffer;
        this.dataOffset = offset;
    }

    protected DataBuffer getDataBuffer()
    {
        return dataBuffer;
    }

    protected int getDataOffset()
    {
        return dataOffset;
    }
}
