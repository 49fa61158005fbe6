/*
 * Writes narrow and wide null-terminated strings into native memory through DefaultIOPerformer,
 * reads them back through a new string bound to the same place, and checks cutting at maximum
 * length and cloning.
 */
package com.jniwrapper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringTest
{
    /**
     * Writes at offset 8 of a 64-byte block and binds the reader there, so both sides must agree
     * on the layout.
     */
    private static String readBack(NullTerminatedString written, NullTerminatedString reader)
    {
        MemoryBuffer memory = NativeMemoryBuffer.allocate(64);
        new DefaultIOPerformer().doIO(written, memory, 8, false);
        reader.setDataBuffer(memory, 8);
        return reader.getValue()[0];
    }

    @Test
    public void stringsWrittenToNativeMemoryReadBack()
    {
        // The empty string checks that a lone terminator reads back as empty.
        String[] values = {"hello", ""};
        for (int i = 0; i < values.length; i++)
        {
            String[] value = new String[]{values[i]};
            assertEquals(values[i], readBack(new CharString(value), new CharString(10)));
            assertEquals(values[i], readBack(new WideCharString(value), new WideCharString(10)));
        }
    }

    @Test
    public void stringFillingItsCapacityWithoutTerminatorIsCutAtMaxLength()
    {
        int wide = PlatformContext.getWideCharLength();
        MemoryBuffer memory = NativeMemoryBuffer.allocate(4 * wide);
        CharString narrow = new CharString(new String[]{"abc"}, 3);
        new DefaultIOPerformer().doIO(narrow, memory, 0, false);
        // Overwriting the terminator at byte 3 with 'd' gives getStrLen 4, yet getValue stays cut
        // to maxLength 3, "abc".
        memory.writeByte(3, (byte) 'd');
        assertEquals(4, narrow.getStrLen(memory, 0));
        assertEquals("abc", narrow.getValue()[0]);

        WideCharString wideString = new WideCharString(new String[]{"ab"}, 2);
        new DefaultIOPerformer().doIO(wideString, memory, 0, false);
        // The wide terminator sits at 2 * wide; a 'c' there gives length 3, but the value stays
        // "ab".
        memory.writeByte(2 * wide, (byte) 'c');
        assertEquals(3, wideString.getStrLen(memory, 0));
        assertEquals("ab", wideString.getValue()[0]);
    }

    @Test
    public void cloneKeepsValueAndMaxLength()
    {
        // The two parts join into "abc", and the clone keeps that value and maxLength 8.
        CharString narrow = (CharString) new CharString(new String[]{"ab", "c"}, 8).clone();
        assertEquals("abc", narrow.getValue()[0]);
        assertEquals(8, narrow.getMaxLength());
        WideCharString wide = (WideCharString) new WideCharString(new String[]{"xyz"}, 5).clone();
        assertEquals("xyz", wide.getValue()[0]);
        assertEquals(5, wide.getMaxLength());
    }
}
