/*
 * Builds a packed layout in which each plain member stands for itself and each run of consecutive
 * BitFields is replaced by one Storage sized for the run's total bits. It then writes itself into
 * a fresh byte-array buffer. write and setDataBuffer walk that layout in the same order, so each
 * entry's offset is the sum of the lengths before it.
 */
package com.jniwrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Members lie one after another, without padding. A run of consecutive bit fields takes the
 * place of their shared storage once.
 */
class Structure
        extends Parameter
{
    private static final IOPerformer IO_PERFORMER = new DefaultIOPerformer();

    private final Parameter[] members;
    private final List layout = new ArrayList(); // what lies in memory, in order
    private int length;

    public Structure(Parameter[] members)
    {
        this.members = members;
        // A non-null storage means the previous member was a BitField, so the current one joins
        // that run.
        BitField.Storage storage = null;
        int bitOffset = 0;
        for (int i = 0; i < members.length; i++)
        {
            if (!(members[i] instanceof BitField))
            {
                storage = null;
                layout.add(members[i]);
                length += members[i].getLength();
                continue;
            }

            if (storage == null)
            {
                int bits = 0;
                // Sums the whole run first so one Storage serves it; for example, 3 and 6 bits
                // give 9 bits, or two bytes.
                for (int j = i; j < members.length && members[j] instanceof BitField; j++)
                {
                    bits += ((BitField) members[j]).getBitCount();
                }
                storage = new BitField.Storage(bits);
                bitOffset = 0;
                layout.add(storage);
                length += storage.getLength();
            }
            ((BitField) members[i]).share(storage, bitOffset);
            // The next field starts right after this one, so 3-bit and 6-bit fields sit at bits 0
            // and 3.
            bitOffset += ((BitField) members[i]).getBitCount();
        }

        // The members move into a buffer of the structure's own.
        DataBuffer buffer = DataBufferFactory.getInstance().createArrayBuffer(new byte[length]);
        // doIO writes each layout entry into the new array and binds it there, so the members live
        // in the structure's own buffer from then on.
        IO_PERFORMER.doIO(this, buffer, 0, false);
    }

    public Parameter[] getMembers()
    {
        return members;
    }

    public int getLength()
    {
        return length;
    }

    /**
     * Writes each member at its offset, binding it there.
     */
    public void write(DataBuffer buffer, int offset, boolean needToLinkParentAndChild)
    {
        for (int i = 0; i < layout.size(); i++)
        {
            Parameter member = (Parameter) layout.get(i);
            IO_PERFORMER.doIO(member, buffer, offset, needToLinkParentAndChild);
            offset += member.getLength();
        }
    }

    public void setDataBuffer(DataBuffer buffer, int offset)
    {
        super.setDataBuffer(buffer, offset);
        for (int i = 0; i < layout.size(); i++)
        {
            Parameter member = (Parameter) layout.get(i);
            // BitFields are not rebound themselves; they read through their Storage, which is in
            // the layout and moves here.
            member.setDataBuffer(buffer, offset);
            offset += member.getLength();
        }
    }
}
