/*
 * Builds licenses from nine fixed fields plus optional extra ones and checks signature rejection,
 * expiry parsing and the text form.
 */
package com.jniwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LicenseTest
{
    /**
     * The expiry is the fourth field, and optional entries are appended after the nine fixed ones
     * before parseFields reads them all.
     */
    private static License parse(String expiry, String[] optional)
    {
        String[] fields = {"Standard", "Jane Doe", "Example Ltd", expiry, "T1", "host", "linux/x64", "1a2b", "z9"};
        String[] all = new String[fields.length + optional.length];
        System.arraycopy(fields, 0, all, 0, fields.length);
        System.arraycopy(optional, 0, all, fields.length, optional.length);
        License license = new License();
        license.parseFields(all);
        return license;
    }

    @Test
    public void madeUpKeyIsRefusedBySignature()
    {
        // Each of these made-up keys yields 1 from validate, whatever optional fields follow.
        assertEquals(1, parse("NEVER", new String[0]).validate());
        assertEquals(1, parse("NEVER", new String[]{"Version: 3.x"}).validate());
        assertEquals(1, parse("NEVER", new String[]{"Version: 3.x", "Example"}).validate());
    }

    @Test
    public void expiryDates()
    {
        assertFalse(parse("NEVER", new String[0]).isExpired());
        assertTrue(parse("01-01-2000", new String[0]).isExpired());
        assertFalse(parse("01-01-2999", new String[0]).isExpired());
        // An expiry that does not parse as a date counts as expired; NEVER does not.
        assertTrue(parse("someday", new String[0]).isExpired());
    }

    @Test
    public void toStringShowsTheFields()
    {
        assertEquals("License[user: Jane Doe; company: Example Ltd; expires: NEVER; os/arch: linux/x64]",
            parse("NEVER", new String[0]).toString());
    }
}
