/*
 * JUnit tests of argument serialization, structure classification, bit-field sharing and binding.
 * Expected bytes are built in a native-order ByteBuffer, so they match serializer output on any
 * platform. ints(count) makes structures of Int32 members numbered from 0.
 */
package com.jniwrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.junit.Test;

public class ArgumentsTest
{
    private static ByteBuffer nativeBuffer(int length)
    {
        return ByteBuffer.allocate(length).order(ByteOrder.nativeOrder());
    }

    private static long value(Object parameter)
    {
        return ((ScalarParameter) parameter).getLongValue();
    }

    private static Structure ints(int count)
    {
        Parameter[] members = new Parameter[count];
        for (int i = 0; i < count; i++)
        {
            members[i] = new Int32(i);
        }
        return new Structure(members);
    }

    @Test
    public void slotSerializersPutEachArgumentIn4Bytes()
    {
        ByteBuffer expected = nativeBuffer(24);
        // Layout: function 0x11, count 2, then for each argument its type code 1 and its value.
        expected.putInt(0x11).putInt(2).putInt(1).putInt(5).putInt(1).putInt(-2);
        Parameter[] arguments = {new Int32(5), new Int32(-2)};
        assertArrayEquals(expected.array(), new IntSlotSerializer().serialize(new Int32(0x11), arguments));
        assertArrayEquals(expected.array(), new DataBufferSerializer().serialize(new Int32(0x11), arguments));
    }

    @Test
    public void alignedSerializerGivesLongArgumentsWholeSlots()
    {
        ByteBuffer expected = nativeBuffer(28);
        // The double follows its code 4 as one eight-byte value, giving 5 × 4 + 8 = 28 bytes.
        expected.putInt(1).putInt(2).putInt(1).putInt(7).putInt(4).putDouble(1.5);
        byte[] bytes = new AlignedSerializer().serialize(new Int32(1), new Parameter[]{new Int32(7), new DoubleFloat(1.5)});
        assertArrayEquals(expected.array(), bytes);
    }

    @Test
    public void smallStructurePassesInRegistersLargerInMemory()
    {
        Structure small = ints(2);
        Parameter[] args = TypeCodes.buildArguments(new Parameter[]{small});
        // Two ints give count 1, code 6, then 2, then code 1 at index 3, with the members
        // themselves at indexes 4 and 6: seven entries.
        assertEquals(7, args.length);
        assertEquals(1, value(args[0]));
        assertEquals(6, value(args[1]));
        assertEquals(2, value(args[2]));
        assertEquals(1, value(args[3]));
        assertSame(small.getMembers()[0], args[4]);
        assertSame(small.getMembers()[1], args[6]);

        Structure large = ints(5);
        args = TypeCodes.buildArguments(new Parameter[]{large});
        // Five ints, 20 bytes, give count, code 5, length 20 and the structure itself, as in
        // BaseTypeCodes.buildArguments.
        assertEquals(4, args.length);
        assertEquals(5, value(args[1]));
        assertEquals(20, value(args[2]));
        assertSame(large, args[3]);
    }

    @Test
    public void classifyStructure()
    {
        assertEquals(8 | 4, TypeCodes.classifyStructure(ints(2)));
        assertEquals(8 | 1, TypeCodes.classifyStructure(new Structure(new Parameter[]{new DoubleFloat(2)})));
        assertEquals(0, TypeCodes.classifyStructure(ints(5)));
        assertEquals(0, TypeCodes.classifyStructure(new Structure(new Parameter[]{
            new SingleFloat(1), new Int32(2), new Int32(3), new SingleFloat(4)})));
        assertEquals(8 | 0x10, TypeCodes.classifyStructure(new Structure(new Parameter[]{new SingleFloat(1), new Int32(2)})));
        assertEquals(8 | 0x20, TypeCodes.classifyStructure(new Structure(new Parameter[]{new DoubleFloat(1), new Int32(2)})));
        // 4 bit field bytes take half a register, so two ints after them need a second one
        assertEquals(0, TypeCodes.classifyStructure(new Structure(new Parameter[]{new BitField(32), new Int32(1), new Int32(2)})));
    }

    @Test
    public void bitFieldRunEmitsItsSharedStorage()
    {
        BitField low = new BitField(3);
        BitField high = new BitField(6);
        low.setValue(5);
        Structure structure = new Structure(new Parameter[]{low, high});
        high.setValue(0x2A);
        // Bits 3 + 6 = 9 round up to a two-byte Storage, and low keeps its value 5 through share.
        assertEquals(2, structure.getLength());
        assertEquals(5, low.getValue());

        List registers = TypeCodes.getStructureRegisters(structure);
        assertEquals(5, registers.size());
        assertEquals(2, value(registers.get(0)));
        assertEquals(7, value(registers.get(1)));
        // Byte 0 holds low's 5 in bits 0 to 2 and high's low five bits, 0x0A, in bits 3 to 7, so 5
        // | (0x0A << 3) = 0x55.
        assertEquals(0x55, value(registers.get(2)));
        // High's top bit lands in bit 8, the second storage byte, which reads 1.
        assertEquals(1, value(registers.get(4)));
    }

    /**
     * Passes only if the second loadClass throws NoClassDefFoundError; the first assertion must
     * hold to reach it.
     */
    @Test(expected = NoClassDefFoundError.class)
    public void loadClassFindsByNameAndTurnsMissingIntoError()
    {
        assertSame(Int32.class, TypeCodes.loadClass("com.jniwrapper.Int32"));
        TypeCodes.loadClass("com.jniwrapper.Missing");
    }

    @Test
    public void structureMembersAreBoundWherePerformerWritesThem()
    {
        Int32 first = new Int32(3);
        Int32 pointee = new Int32(42);
        MemoryBuffer memory = NativeMemoryBuffer.allocate(32);
        // The structure is written at offset 4, with first at bytes 4 to 7 and the pointer's
        // address from byte 8.
        new DefaultIOPerformer().doIO(new Structure(new Parameter[]{first, new Pointer(pointee)}), memory, 4, false);

        assertEquals(3, memory.readInt(4));
        memory.writeInt(4, 9);
        // A write through memory shows in first, proving doIO bound it to memory at offset 4.
        assertEquals(9, first.getValue());

        long address = com.sun.jna.Native.POINTER_SIZE == 8 ? memory.readLong(8) : memory.readInt(8);
        MemoryBuffer pointed = NativeMemoryBuffer.createExternMemorySource(address, 4);
        assertEquals(42, pointed.readInt(0));
        pointee.setValue(43);
        // pointee was bound to the pointer's own native block, so setValue changes the memory at
        // that address.
        assertEquals(43, pointed.readInt(0));
    }
}
