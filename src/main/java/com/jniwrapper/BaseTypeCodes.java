package com.jniwrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Type codes of the parameter classes that every argument list knows, and the plain argument list
 * built from them.
 */
class BaseTypeCodes
{
    // 0: full register, 1: shares an integer register, 3 and 4: floating, 5: structure
    protected static final Map BASE_TYPE_CODES = new HashMap();

    static
    {
        BASE_TYPE_CODES.put(Pointer.class, new Integer(0));
        BASE_TYPE_CODES.put(Int32.class, new Integer(1));
        BASE_TYPE_CODES.put(UInt32.class, new Integer(1));
        BASE_TYPE_CODES.put(SingleFloat.class, new Integer(3));
        BASE_TYPE_CODES.put(DoubleFloat.class, new Integer(4));
        BASE_TYPE_CODES.put(Structure.class, new Integer(5));
    }

    /**
     * Returns the code of the parameter's class or of its nearest superclass in the map, or -1.
     */
    static int lookupTypeCode(Parameter parameter, Map typeCodes)
    {
        for (Class c = parameter.getClass(); c != null; c = c.getSuperclass())
        {
            Integer code = (Integer) typeCodes.get(c);
            if (code != null)
            {
                return code.intValue();
            }
        }
        return -1;
    }

    static int getTypeCode(Parameter parameter)
    {
        return lookupTypeCode(parameter, BASE_TYPE_CODES);
    }

    /**
     * The count, then per parameter its code, a structure's length, and the parameter itself. Null
     * gives the count 0 alone.
     */
    static Parameter[] buildArguments(Parameter[] parameters)
    {
        List args = new ArrayList();
        if (parameters == null)
        {
            args.add(new UInt32(0));
        }
        else
        {
            args.add(new UInt32(parameters.length));
            for (int i = 0; i < parameters.length; i++)
            {
                int code = getTypeCode(parameters[i]);
                args.add(new UInt32(code));
                if (code == 5)
                {
                    args.add(new UInt32(parameters[i].getLength()));
                }
                args.add(parameters[i]);
            }
        }

        Parameter[] a = new Parameter[args.size()];
        args.toArray(a);
        return a;
    }

    /**
     * The function first, then the argument list.
     */
    static Parameter[] buildCallArguments(Parameter function, Parameter[] arguments)
    {
        Parameter[] args = buildArguments(arguments);
        Parameter[] result = new Parameter[args.length + 1];
        result[0] = function;
        System.arraycopy(args, 0, result, 1, args.length);
        return result;
    }
}
