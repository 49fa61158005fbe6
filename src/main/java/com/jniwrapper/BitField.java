package com.jniwrapper;

/**
 * A field of a few bits. Consecutive bit fields of a Structure share one storage of whole bytes,
 * and each reads and writes its own bits in it.
 */
class BitField
        extends Parameter
{
    private final int bitCount;
    private Storage storage;
    private int bitOffset;

    public BitField(int bitCount)
    {
        this.bitCount = bitCount;
        this.storage = new Storage(bitCount);
    }

    public int getBitCount()
    {
        return bitCount;
    }

    public Storage getStorage()
    {
        return storage;
    }

    /**
     * Moves the field, keeping its value, to the given bits of a shared storage.
     */
    void share(Storage storage, int bitOffset)
    {
        long value = getValue();
        this.storage = storage;
        this.bitOffset = bitOffset;
        setValue(value);
    }

    public long getValue()
    {
        byte[] bytes = storage.getBytes();
        long value = 0;
        for (int i = 0; i < bitCount; i++)
        {
            int bit = bitOffset + i;
            if ((bytes[bit / 8] & (1 << (bit % 8))) != 0)
            {
                value |= 1L << i;
            }
        }
        return value;
    }

    public void setValue(long value)
    {
        byte[] bytes = storage.getBytes();
        for (int i = 0; i < bitCount; i++)
        {
            int bit = bitOffset + i;
            if (((value >> i) & 1) != 0)
            {
                bytes[bit / 8] |= 1 << (bit % 8);
            }
            else
            {
                bytes[bit / 8] &= ~(1 << (bit % 8));
            }
        }
        storage.setBytes(bytes);
    }

    public int getLength()
    {
        return storage.getLength();
    }

    public void write(DataBuffer buffer, int offset, boolean needToLinkParentAndChild)
    {
        storage.write(buffer, offset, needToLinkParentAndChild);
    }

    /**
     * Whole bytes holding the bits of one or more bit fields.
     */
    static class Storage
            extends Parameter
    {
        private final int length;

        Storage(int bitCount)
        {
            this.length = (bitCount + 7) / 8;
            setDataBuffer(DataBufferFactory.getInstance().createArrayBuffer(new byte[length]), 0);
        }

        public int getLength()
        {
            return length;
        }

        public byte[] getBytes()
        {
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++)
            {
                bytes[i] = getDataBuffer().readByte(getDataOffset() + i);
            }
            return bytes;
        }

        void setBytes(byte[] bytes)
        {
            for (int i = 0; i < length; i++)
            {
                getDataBuffer().writeByte(getDataOffset() + i, bytes[i]);
            }
        }
    }
}
