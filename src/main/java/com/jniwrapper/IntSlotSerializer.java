/*
 * Serializes the expanded call arguments into 4-byte integer slots, with argument i at byte offset
 * i*4 of an array holding exactly arguments.length slots; two arguments give 8 bytes.
 */
package com.jniwrapper;

class IntSlotSerializer
    implements ArgumentSerializer
{

    public int getPadding(Parameter param)
    {
        return 0;
    }

    public Parameter[] expandParameters(Parameter[] parameters)
    {
        return BaseTypeCodes.buildArguments(parameters);
    }

    public byte[] serialize(Parameter function, Parameter[] initialArguments)
    {
        Parameter[] arguments = BaseTypeCodes.buildCallArguments(function, initialArguments);

        byte buf[] = new byte[arguments.length * 4];
        DataBuffer db = DataBufferFactory.getInstance().createArrayBuffer(buf);
        for (int i = 0; i < arguments.length; i++)
        {
            arguments[i].push(db, i * 4, false);
        }

        return buf;
    }

}
