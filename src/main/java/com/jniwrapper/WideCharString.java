/*
 * Null-terminated string of platform wide characters, each WIDE_CHAR_LENGTH bytes long. Encoding
 * writes each Java char through WideChar and appends one zero wide char. Decoding reads WideChar
 * values until a zero char, and the length in a data buffer is the count of wide chars before the
 * first all-zero unit.
 */
package com.jniwrapper;

class WideCharString
        extends NullTerminatedString
{
    private static final int WIDE_CHAR_LENGTH = PlatformContext.getWideCharLength();
    private static final byte[] NULL_WIDE_TERMINATOR = new byte[WIDE_CHAR_LENGTH];

    static
    {
        for (int i = 0; i < NULL_WIDE_TERMINATOR.length; i++)
        {
            NULL_WIDE_TERMINATOR[i] = 0;
        }
    }

    public WideCharString()
    {
        this(1024);
    }

    public WideCharString(int maxLength)
    {
        this(new String[0], maxLength);
    }

    public WideCharString(String[] value)
    {
        super(value, WIDE_CHAR_LENGTH);
    }

    /**
     * @param maxLength max length of string without null-terminator
     */
    public WideCharString(String[] value, int maxLength)
    {
        // The byte capacity is maxLength * WIDE_CHAR_LENGTH, and it does not include the
        // terminator.
        super(value, maxLength * WIDE_CHAR_LENGTH, WIDE_CHAR_LENGTH);
    }

    public WideCharString(WideCharString wideCharString)
    {
        this(wideCharString.getValue(), wideCharString.getMaxLength());
    }

    protected String bytesToString(byte[] bytes)
    {
        char[] chars = new char[getMaxLength()];
        int i;
        // Decodes at most getMaxLength() characters; a zero char ends the string early, and i is
        // then the number of characters kept.
        for (i = 0; i < getMaxLength(); i++)
        {
            int wideCharOffset = i * getCharLength();

            WideChar ch = new WideChar();
            ch.read(bytes, wideCharOffset);
            if (ch.getValue() == '\0')
            {
                break;
            }
            chars[i] = ch.getValue();
        }
        return new String(chars, 0, i);
    }

    protected byte[] stringToBytes(String s)
    {
        return encodeWide(s);
    }

    private static byte[] encodeWide(String s)
    {
        final char[] c = s.toCharArray();
        // One extra unit holds the terminator, so "ab" with a 2-byte wide char gives 6 bytes, the
        // last 2 of them zero.
        final byte[] buf = new byte[(c.length + 1) * WIDE_CHAR_LENGTH];
        for (int i = 0; i < c.length; i++)
        {
            int off = i * WIDE_CHAR_LENGTH;
            new WideChar(c[i]).write(buf, off);
        }

        // trailing 0 as an elt of array buf already initialized to 0
        System.arraycopy(NULL_WIDE_TERMINATOR, 0, buf, c.length * WIDE_CHAR_LENGTH, NULL_WIDE_TERMINATOR.length);
        return buf;
    }


    public Object clone()
    {
        return new WideCharString(this);
    }

    protected int getStrLen(DataBuffer db, int offset)
    {
        // Steps one wide char at a time; a unit is a terminator only if all of its bytes are zero,
        // so a char with a single zero byte does not end the string.
        for (int i = offset; i < offset + getLength(); i += WIDE_CHAR_LENGTH)
        {
            boolean isNullTerminator = true;
            for (int j = i; j < i + WIDE_CHAR_LENGTH; j++)
            {
                int c = db.readByte(j);
                if (c != '\0')
                {
                    isNullTerminator = false;
                    break;
                }
            }
            if (isNullTerminator)
            {
                // Converts the byte distance to characters, so a terminator 8 bytes in with 2-byte
                // chars gives a length of 4.
                return (i - offset) / WIDE_CHAR_LENGTH;
            }
        }

        // If no terminator is found, the full capacity in characters is returned.
        return getLength() / WIDE_CHAR_LENGTH;
    }

}
