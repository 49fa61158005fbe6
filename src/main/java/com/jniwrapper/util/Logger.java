/*
 * Thin wrapper over java.util.logging. Each getInstance call makes a new wrapper around the JDK
 * logger named after the owner class, and error logs at SEVERE together with the throwable.
 */
package com.jniwrapper.util;

import java.util.logging.Level;

/**
 * Hands messages on to java.util.logging.
 */
public class Logger
{
    private final java.util.logging.Logger logger;

    private Logger(Class owner)
    {
        logger = java.util.logging.Logger.getLogger(owner.getName());
    }

    public static Logger getInstance(Class owner)
    {
        return new Logger(owner);
    }

    public void error(String message, Throwable t)
    {
        logger.log(Level.SEVERE, message, t);
    }
}
