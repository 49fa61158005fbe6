/*
 * Writes parameters into a data buffer. Pointer.handlePointerIO gets the first chance, and only
 * when it returns false is the parameter written directly and then bound to that buffer and
 * offset.
 */
package com.jniwrapper;

class DefaultIOPerformer
    implements IOPerformer
{
    public void doIO(Parameter parameter, DataBuffer buffer, int offset, boolean needToLinkParentAndChild)
    {
        if(!Pointer.handlePointerIO(parameter, buffer, offset))
        {
            parameter.write(buffer, offset, needToLinkParentAndChild);
            parameter.setDataBuffer(buffer, offset);
        }
    }

    public void doPointerIO(Pointer pointer, DataBuffer buffer, int offset, boolean needToLinkParentAndChild)
    {
        pointer.write(buffer, offset, needToLinkParentAndChild);
    }

}
