package com.jniwrapper;

/**
 * Turns a function and its arguments into the bytes of a native call's argument list.
 */
interface ArgumentSerializer
{
    int getPadding(Parameter param);

    Parameter[] expandParameters(Parameter[] parameters);

    byte[] serialize(Parameter function, Parameter[] arguments);
}
