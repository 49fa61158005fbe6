/*
 * Null-terminated narrow string whose capacity and terminator are counted in platform char units.
 * Encoding uses the default charset and appends a zero terminator. Decoding stops at the first
 * zero byte, and the length in a data buffer is found by scanning for a zero byte.
 */
package com.jniwrapper;

class CharString
        extends NullTerminatedString
{
    private static final int CHAR_LENGTH = PlatformContext.getCharLength();

    private static final byte[] NULL_TERMINATOR = new byte[CHAR_LENGTH];

    static
    {
        for (int i = 0; i < NULL_TERMINATOR.length; i++)
        {
            NULL_TERMINATOR[i] = 0;
        }
    }

    public CharString()
    {
        this(1024);
    }

    public CharString(int maxLength)
    {
        this(new String[0], maxLength);
    }

    public CharString(String[] value)
    {
        super(value, CHAR_LENGTH);
    }

    public CharString(String[] value, int maxLength)
    {
        // maxLength counts characters, so the byte capacity passed up is maxLength times
        // CHAR_LENGTH.
        super(value, maxLength * CHAR_LENGTH, CHAR_LENGTH);
    }

    public CharString(CharString charString)
    {
        this(charString.getValue(), charString.getMaxLength());
    }

    protected String bytesToString(byte[] bytes)
    {
        int i;
        // The loop stops at the first zero byte; if none occurs among the first getMaxLength()
        // bytes, i equals getMaxLength() and all of those bytes are decoded.
        for (i = 0; i < getMaxLength(); i++)
        {
            if (bytes[i] == 0)
            {
                break;
            }
        }
        return new String(bytes, 0, i);
    }

    protected byte[] stringToBytes(String s)
    {
        return encodeNarrow(s);
    }

    private static byte[] encodeNarrow(String s)
    {
        // An empty string becomes a lone terminator, returned as a copy so that callers cannot
        // alter the shared array.
        if (s.length() == 0)
            return NULL_TERMINATOR.clone();

        byte bytes[] = s.getBytes();
        // The output is the encoded bytes followed by CHAR_LENGTH zero bytes, so "abc" in a
        // single-byte charset with CHAR_LENGTH 1 gives 4 bytes.
        byte buf[] = new byte[bytes.length + CHAR_LENGTH];
        System.arraycopy(bytes, 0, buf, 0, bytes.length);

        // trailing 0 as an elt of array buf already initialized to 0
        System.arraycopy(NULL_TERMINATOR, 0, buf, bytes.length, NULL_TERMINATOR.length);

        return buf;
    }

    public Object clone()
    {
        return new CharString(this);
    }

    protected int getStrLen(DataBuffer db, int offset)
    {
        int iLen = 0;
        // Returns the byte distance from offset to the first zero within getLength() bytes, or
        // getLength() if there is none; the bytes 'h', 'i', 0 give 2.
        for (int i = offset; i < offset + getLength(); i++)
        {
            if (db.readByte(i) == 0)
            {
                iLen = i - offset;
                break;
            }
            else
            {
                iLen = getLength();
            }
        }

        return iLen;
    }
}
