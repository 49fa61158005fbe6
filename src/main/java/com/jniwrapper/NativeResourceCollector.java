package com.jniwrapper;

import java.lang.ref.Cleaner;

/**
 * Frees native memory once its owner can no longer be reached.
 */
class NativeResourceCollector
{
    private static final NativeResourceCollector INSTANCE = new NativeResourceCollector();

    private final Cleaner cleaner = Cleaner.create();

    public static NativeResourceCollector getInstance()
    {
        return INSTANCE;
    }

    public void addNativeResource(Object owner, final NativeMemoryArea area)
    {
        // The action holds the area alone, never the owner.
        cleaner.register(owner, new Runnable()
        {
            public void run()
            {
                area.free();
            }
        });
    }
}
