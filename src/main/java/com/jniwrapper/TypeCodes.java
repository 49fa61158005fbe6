package com.jniwrapper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Maps parameter classes to the integer type codes used in native argument lists, and works out
 * how small structures are split across registers.
 */
class TypeCodes
    extends BaseTypeCodes
{
    protected static final Map TYPE_CODES = new HashMap();
    
    static
    {
        // LongInt must be added to BASE_TYPE_CODES before the putAll below, or TYPE_CODES would
        // lack it.
        BASE_TYPE_CODES.put(LongInt.class, new Integer(2)); //long len
        TYPE_CODES.putAll(BASE_TYPE_CODES);
        // Bit fields get -2 and are grouped in addMember. Char, Int8 and UInt8 share code 7
        // (byte-sized). The 16-bit types share code 8.
        TYPE_CODES.put(BitField.class, new Integer(-2));
        TYPE_CODES.put(Char.class, new Integer(7));
        TYPE_CODES.put(Int8.class, new Integer(7));
        TYPE_CODES.put(UInt8.class, new Integer(7));
        TYPE_CODES.put(Int16.class, new Integer(8));
        TYPE_CODES.put(UInt16.class, new Integer(8));
        TYPE_CODES.put(WideChar.class, new Integer(8));
        TYPE_CODES.put(ShortInt.class, new Integer(8));
        TYPE_CODES.put(UShortInt.class, new Integer(8));
    }

    /**
     * Returns the register layout for a Structure of at most 16 bytes that fits in 2 registers.
     * Returns null for null, non-structures, larger structures or layouts that fail.
     */
    static List getStructureRegisters(Parameter parameter)
    {
        if (parameter != null)
        {
            if (!(parameter instanceof Structure))
                return null;

            if (parameter.getLength() > 16)
                return null;

            RegisterStructureHelper structureHelper = new RegisterStructureHelper((Structure) parameter, 2);
            return structureHelper.layout() ? structureHelper.getRegisters() : null;
        }
        return null;
    }

    /**
     * Properly classifies fields of structure.
     * If returns zero, cannot be classified.
     * @see #getStructureRegisters(Parameter)  
     */
    static int classifyStructure(Parameter parameter)
    {
        //It is too big object to be classified
        if (parameter == null ||
            !(parameter instanceof Structure) ||
            parameter.getLength() > 16)
            return 0;

        // Results are bit masks: 8|0x10 = 0x18 for float, 8|0x20 = 0x28 for double, 8|1 = 9 for a
        // struct register, 8|4 = 12 for an int structure. Either count reaching 2 gives 0.
        RegisterStructureHelper structureHelper = new RegisterStructureHelper((Structure) parameter, 2);
        if (!structureHelper.layout() ||
             structureHelper.getRegisterCount() >= 2 ||
             structureHelper.getStructCount() >= 2) //registers.length shall be less than 2;
            return 0;

        //FP register is used; it holds floats unless a double member is present
        if (structureHelper.getRegisterCount() > 0 && structureHelper.getStructCount() > 0)
        {
            if (!structureHelper.getRegisters().stream().anyMatch(DoubleFloat.class::isInstance))
                return 8|0x10; //float structure
            else
                return 8|0x20; //double structure
        }

        //we use struct register
        if (structureHelper.getStructCount() > 0)
            return 8|1;

        return 8|4; //int structure
    }

    /**
     * Walks the members into a flat list. The list holds an entry count, then per entry an Int32
     * tag followed by one or two member parameters. It counts integer registers in registerCount
     * and struct/FP registers in structCount.
     */
    private static class RegisterStructureHelper
    {
        private Parameter[] members;
        private int memberIndex;

        private List registers = new LinkedList();

        private int entryCount; //length of data
        /**
         * Bytes accumulated in the current partly filled integer register; 8 closes it.
         */
        private int pendingBytes; //pending bit field
        private int registerCount, structCount;

        private int memberCount;
        private int maxRegisters;

        public RegisterStructureHelper(Structure structure, int maxRegisters)
        {
            this.members = structure.getMembers();
            memberCount = members.length; //number of members
            this.maxRegisters = maxRegisters;
        }

        private boolean addMember()
        {
            final int length = members.length;
            final int typeCode = lookupTypeCode(members[memberIndex], TypeCodes.TYPE_CODES); //obtain type code

            switch (typeCode)
            {
                // For a run of bit fields only the last one's storage is emitted, as one tag 7 /
                // Int8 pair per byte.
                case -2: //bit field
                {
                    //consecutive bit fields share the same storage
                    while (memberIndex + 1 < length && members[memberIndex + 1] instanceof BitField)
                    {
                        memberIndex++;
                    }

                    byte[] bytes = ((BitField) members[memberIndex]).getStorage().getBytes();
                    for (int i = 0; i < bytes.length; i++)
                    {
                        registers.add(new Int32(7));
                        registers.add(new Int8(bytes[i]));
                        entryCount++;
                    }

                    // With 3 storage bytes and 6 pending, 9 >= 8, so one register is counted and 1
                    // byte carries over; below 8 the bytes stay pending.
                    if (bytes.length + pendingBytes >= 8)
                    {
                        registerCount ++;
                        pendingBytes = bytes.length + pendingBytes - 8;
                    }
                    else
                        pendingBytes += bytes.length;
                    break;
                }

                case 1:
                case 7: //byte-sized values
                case 8: //short-sized values
                {
                    // Byte- and short-sized members share the current integer register.
                    pendingBytes += members[memberIndex].getLength();
                    registers.add(new Int32(typeCode)); //can add bitfields to it
                    registers.add(members[memberIndex]);
                    entryCount++;
                    break;
                }

                case 2: //longs
                case -1:
                case 0:
                {
                    // A full-width value needs a fresh register, so a partly filled one makes the
                    // structure unclassifiable.
                    if (pendingBytes != 0)
                        return false; //register is occupied

                    //obtain a new register
                    registerCount ++;

                    registers.add(new Int32(typeCode));
                    registers.add(members[memberIndex]);
                    entryCount++;
                    break;
                }

                case 3: //embedded float
                {
                    // Two adjacent floats share one FP register under tag 4. Any partial integer
                    // register is closed first, and memberIndex++ skips the second float.
                    if (memberIndex + 1 < length &&
                        lookupTypeCode(members[memberIndex+1], TypeCodes.TYPE_CODES) == 3) //FP2
                    {
                        if (pendingBytes != 0)
                        {
                            pendingBytes = 0; //unload pending bit field
                            registerCount ++;                                
                        }

                        registers.add(new Int32(4)); //FP2
                        registers.add(members[memberIndex]);
                        registers.add(members[memberIndex+1]);
                        memberIndex++; //skip the member

                        structCount++;
                        entryCount++;
                    }
                    else if (pendingBytes > 0 && pendingBytes <= 4)
                    {
                        // A float after 1 to 4 pending bytes packs into that integer register
                        // under tag 1. For example, 4 pending plus a 4-byte float reaches 8, and
                        // layout then closes the register.
                        pendingBytes += members[memberIndex].getLength();
                        registers.add(new Int32(1)); //can add bitfields to it
                        registers.add(members[memberIndex]);
                    }
                    else
                    {
                            // Otherwise the partial integer register is closed and the float takes
                            // an FP register of its own.
                            registerCount += pendingBytes > 0 ? 1 : 0; //did we use register because of pending bit field?
                            pendingBytes = 0;
                            
                            //otherwise we use structure register first        
                            structCount++;

                        registers.add(new Int32(typeCode)); //can add bitfields to it
                        registers.add(members[memberIndex]);
                    }

                    entryCount++;
                    break;
                }

                case 4: //embedded double
                {
                    //embedded double cannot follow pending bit fields
                    if (pendingBytes != 0)
                    {
                        return false;
                    }

                    registers.add(new Int32(typeCode));
                    registers.add(members[memberIndex]);

                    //We use new register for this, as fp0 register may be free yet
                    structCount++;

                    entryCount++;
                    break;
                }

                // Any other type code stops classification.
                default: return false; //not classifiable;
            }

            return true;
        }

        public boolean layout()
        {
            // Counters are reset, but the registers list is not cleared, so a second call appends
            // to the same list.
            entryCount = 0;
            pendingBytes = 0;
            registerCount = 0;
            structCount = 0;

            // Placeholder at index 0, filled with the entry count after the loop.
            Int32 entryCountHolder = new Int32(); //set it later to ElementCount
            registers.add(entryCountHolder);

            for (memberIndex = 0; memberIndex < memberCount; memberIndex++)
            {
                if (!addMember())
                {
                    return false;
                }

                // More than 8 pending bytes means a member would straddle two registers.
                if (pendingBytes > 8) return false;

                if (pendingBytes == 8)
                {
                    registerCount ++;
                    pendingBytes = 0;
                }

                // With maxRegisters 2, needing a third register rejects the layout.
                if (registerCount + structCount > maxRegisters)
                {
                    return false; //struct will be packed into memory instead
                }
            }
            entryCountHolder.setValue(entryCount); //store size

            // A trailing partial register still counts as a whole one.
            if (pendingBytes > 0)
            {
                pendingBytes = 0;
                registerCount ++;
            }

            return true;
        }

        public List getRegisters()
        {
            return registers;
        }

        public int getRegisterCount()
        {
            return registerCount; //number of integer registers used
        }
        public int getStructCount()
        {
            return structCount; //number of SSE/FP registers used
        }
    }

    /**
     * Output is the parameter count, then per parameter [6, registers...] for a
     * register-classified struct, [5, length, struct] for any other struct, or [code, parameter].
     * Null input gives just [0].
     */
    static Parameter[] buildArguments(Parameter[] parameters)
    {
        List args = new LinkedList();
        if (parameters == null)
            args.add(new UInt32(0));
        else
        {
            //process parameters, if any
            final int lenParameters = parameters.length;
            args.add(new UInt32(lenParameters));

            for (int i = 0; i < lenParameters; i++)
            {
                Parameter parameter = parameters[i];

                // Uses BaseTypeCodes.getTypeCode, not the TYPE_CODES map above.
                int typeCode = BaseTypeCodes.getTypeCode(parameter); //obtain type code
                if (typeCode == 5) //struct
                {
                    //perform classification of structures
                    List registers = getStructureRegisters(parameter);
                    if (registers != null)
                    {
                        args.add(new UInt32(6)); //register struct type
                        args.addAll(registers);  //dump registers
                        continue;
                    }
                }

                switch (typeCode)
                {
                    case 0x5: //struct
                    {
                        args.add(new UInt32(typeCode));
                        args.add(new UInt32(parameter.getLength())); //parameter length
                        args.add(parameter);
                        break;
                    }

                    default:
                    {
                        args.add(new UInt32(typeCode));
                        args.add(parameter);
                        break;
                    }
                }
            }
        }

        Parameter[] a = new Parameter[args.size()];
        args.toArray(a);
        return a;
    }

    static Class longIntClass, bitFieldClass, charClass, int8Class, uint8Class, int16Class, uint16Class,
        wideCharClass, shortIntClass, uShortIntClass;

    /**
     * Turns the checked exception into NoClassDefFoundError, so callers need no try block.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
