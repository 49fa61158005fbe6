package com.jniwrapper;

/**
 * A string followed by a zero character, in a fixed capacity of (max length + 1) characters.
 */
abstract class NullTerminatedString
        extends Parameter
{
    private final int charLength;
    private final int maxLength; // in characters, no terminator

    /**
     * Sized to hold the value and its terminator.
     */
    protected NullTerminatedString(String[] value, int charLength)
    {
        this.charLength = charLength;
        byte[] bytes = stringToBytes(join(value));
        this.maxLength = bytes.length / charLength - 1;
        store(bytes);
    }

    /**
     * Room for maxLengthBytes plus one terminator character.
     */
    protected NullTerminatedString(String[] value, int maxLengthBytes, int charLength)
    {
        this.charLength = charLength;
        this.maxLength = maxLengthBytes / charLength;
        store(stringToBytes(join(value)));
    }

    private static String join(String[] value)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length; i++)
        {
            sb.append(value[i]);
        }
        return sb.toString();
    }

    /**
     * Puts the bytes, cut to the capacity, into a buffer of the string's own.
     */
    private void store(byte[] bytes)
    {
        byte[] buf = new byte[getLength()];
        System.arraycopy(bytes, 0, buf, 0, Math.min(bytes.length, buf.length));
        setDataBuffer(DataBufferFactory.getInstance().createArrayBuffer(buf), 0);
    }

    /**
     * Decodes the text where the string now lives.
     */
    public String[] getValue()
    {
        byte[] bytes = new byte[getLength()];
        int strLen = getStrLen(getDataBuffer(), getDataOffset()) * charLength;
        for (int i = 0; i < strLen; i++)
        {
            bytes[i] = getDataBuffer().readByte(getDataOffset() + i);
        }
        return new String[]{bytesToString(bytes)};
    }

    public int getMaxLength()
    {
        return maxLength;
    }

    public int getCharLength()
    {
        return charLength;
    }

    public int getLength()
    {
        return (maxLength + 1) * charLength;
    }

    protected abstract byte[] stringToBytes(String s);

    protected abstract String bytesToString(byte[] bytes);

    /**
     * Counts the characters before the terminator.
     */
    protected abstract int getStrLen(DataBuffer db, int offset);
}
