package com.jniwrapper;

import com.sun.jna.Native;

/**
 * Address of native memory that holds the referenced parameter.
 */
class Pointer
        extends ScalarParameter
{
    private Parameter referencedObject;
    private MemoryBuffer memory; // kept while the pointer lives

    public Pointer(Parameter referencedObject)
    {
        super(Native.POINTER_SIZE, false);
        this.referencedObject = referencedObject;
    }

    /**
     * Puts the referenced parameter into native memory of its own, binds it there, and writes
     * that memory's address at the offset.
     */
    public void write(DataBuffer buffer, int offset, boolean needToLinkParentAndChild)
    {
        memory = NativeMemoryBuffer.allocate(referencedObject.getLength());
        new DefaultIOPerformer().doIO(referencedObject, memory, 0, needToLinkParentAndChild);
        setLongValue(memory.getHandle());
        super.write(buffer, offset, needToLinkParentAndChild);
    }

    /**
     * Returns false for anything that is not a Pointer; a Pointer is written and true returned.
     */
    static boolean handlePointerIO(Parameter parameter, DataBuffer buffer, int offset)
    {
        if (!(parameter instanceof Pointer))
        {
            return false;
        }
        new DefaultIOPerformer().doPointerIO((Pointer) parameter, buffer, offset, false);
        return true;
    }
}
