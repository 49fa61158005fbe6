package com.jniwrapper;

/**
 * Writes a parameter into a buffer and binds it there.
 */
interface IOPerformer
{
    void doIO(Parameter parameter, DataBuffer buffer, int offset, boolean needToLinkParentAndChild);

    void doPointerIO(Pointer pointer, DataBuffer buffer, int offset, boolean needToLinkParentAndChild);
}
