package com.jniwrapper;

/**
 * One wide character of the platform's wchar_t size.
 */
class WideChar
        extends ScalarParameter
{
    public WideChar()
    {
        super(PlatformContext.getWideCharLength(), false);
    }

    public WideChar(char value)
    {
        this();
        setLongValue(value);
    }

    public char getValue()
    {
        return (char) getLongValue();
    }

    /**
     * Reads the character at the offset, in the platform's byte order.
     */
    public void read(byte[] bytes, int offset)
    {
        setLongValue(read(DataBufferFactory.getInstance().createArrayBuffer(bytes), offset));
    }

    public void write(byte[] bytes, int offset)
    {
        write(DataBufferFactory.getInstance().createArrayBuffer(bytes), offset, false);
    }
}
