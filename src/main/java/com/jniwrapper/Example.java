/*
 * Demo main that runs made-up values through four parts of the library and prints each result:
 * TypeCodes' classification of a two-int structure, AlignedSerializer's bytes for a call with an
 * int and a double, a CharString written into native memory and read back, and License field
 * parsing and validation.
 */
package com.jniwrapper;

/**
 * The library's one example: made-up values through the real classes.
 */
public class Example
{
    public static void main(String[] args)
    {
        Structure point = new Structure(new Parameter[]{new Int32(3), new Int32(4)});
        System.out.println("classifyStructure(struct {int; int}): " + TypeCodes.classifyStructure(point));

        byte[] bytes = new AlignedSerializer().serialize(new Int32(1), new Parameter[]{new Int32(7), new DoubleFloat(1.5)});
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            // Each byte prints as two hex digits, so the native-order layout of the serialized
            // call shows directly.
            sb.append(String.format("%02x ", bytes[i]));
        }
        System.out.println("AlignedSerializer: " + sb.toString().trim());

        MemoryBuffer memory = NativeMemoryBuffer.allocate(16);
        CharString text = new CharString(new String[]{"hello"}, 15);
        new DefaultIOPerformer().doIO(text, memory, 0, false);
        CharString readBack = new CharString(15);
        // Binding readBack to the same memory makes getValue decode the bytes doIO wrote there.
        readBack.setDataBuffer(memory, 0);
        System.out.println("CharString read from native memory: " + readBack.getValue()[0]);

        License license = new License();
        license.parseFields(new String[]{"Standard", "Jane Doe", "Example Ltd", "NEVER", "T1", "host",
            "linux/x64", "12345", "67", "Version: 3.x"});
        System.out.println("License.validate: " + license.validate());
    }
}
