package com.jniwrapper;

/**
 * A block of native memory: either owned, and freed by free(), or referenced, and never freed.
 */
class NativeMemoryArea
{
    private long handle;
    private int length;
    private boolean owned;

    public void allocateMemory(int length)
    {
        setArea(MemoryManager.allocate(length), length, true);
    }

    public long getHandle()
    {
        return handle;
    }

    public int getLength()
    {
        return length;
    }

    /**
     * Moves the contents, up to the shorter length, into a new block of the new size.
     */
    public void resize(int newSize)
    {
        long newHandle = MemoryManager.allocate(newSize);
        byte[] kept = new com.sun.jna.Pointer(handle).getByteArray(0, Math.min(length, newSize));
        new com.sun.jna.Pointer(newHandle).write(0, kept, 0, kept.length);
        free();
        setArea(newHandle, newSize, true);
    }

    /**
     * The block that replaced this one, as reallocation gives it.
     */
    public void setReallocatedArea(long handle, int length)
    {
        setArea(handle, length, owned);
    }

    public void setReferencedArea(long handle, int length)
    {
        setArea(handle, length, false);
    }

    private synchronized void setArea(long handle, int length, boolean owned)
    {
        this.handle = handle;
        this.length = length;
        this.owned = owned;
    }

    /**
     * Frees the block if this area owns it.
     */
    public synchronized void free()
    {
        if (owned)
        {
            MemoryManager.free(handle);
            owned = false;
        }
    }
}
