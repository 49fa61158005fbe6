/*
 * Packs a call's expanded argument list into one byte array, laying the arguments back to back so
 * that each one takes up its aligned length; no extra padding is reported.
 */
package com.jniwrapper;

class AlignedSerializer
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

        int dataLen = 0;
        int[] offsets = new int[arguments.length];

        // The first pass sizes the array, since each offset is a running sum of aligned lengths:
        // aligned lengths 4 and 8 give offsets 0 and 4 and a 12-byte buffer, which the second pass
        // then fills.
        for (int i = 0; i < arguments.length; i++)
        {
            offsets[i] = dataLen;
            dataLen += arguments[i].getAlignedLength();
        }

        byte buf[] = new byte[dataLen];
        DataBuffer db = DataBufferFactory.getInstance().createArrayBuffer(buf);
        for (int i = 0; i < arguments.length; i++)
        {
            arguments[i].pushAligned(db, offsets[i], false);
        }

        return buf;
    }

}
