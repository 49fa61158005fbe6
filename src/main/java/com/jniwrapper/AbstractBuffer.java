/*
 * Abstract base for DataBuffer implementations that gives subclasses assertZero, which throws
 * IllegalArgumentException for any offset other than 0.
 */
package com.jniwrapper;

abstract class AbstractBuffer
        implements DataBuffer
{
    /**
     * Refuses any offset but 0.
     */
    protected void assertZero(int offset)
    {
        if (offset != 0)
        {
            throw new IllegalArgumentException("Non-zero offset: " + offset);
        }
    }
}
