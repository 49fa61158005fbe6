/*
 * Holds the fields of a license key, checks a number-theoretic signature over a SHA digest of
 * those fields, and then checks version, product and OS/architecture. parseFields must run first,
 * because the hashing and validation methods dereference the fields, and the tag must not be
 * empty. validate returns a numeric status in which the first failing check wins.
 */
package com.jniwrapper;

import com.jniwrapper.util.Logger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class License
{
    private static final Logger logger = Logger.getInstance(License.class);

    /**
     * Expiry strings use day-month-year with dashes, and this single formatter is shared by all
     * instances.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    private String product = null;
    private String version = null;
    private String edition = null;
    private String user = null;
    private String company = null;
    private String expiry = null;
    private String osArch = null;
    private String tag = null;
    private String host = null;

    /**
     * These are the two base-36 numbers from the key; verifySignature uses them as r and s.
     */
    private BigInteger signature = null;
    private BigInteger exponent = null;

    /**
     * Fixed public parameters of verifySignature: the modulus, plus the public value and generator
     * that the check raises to powers.
     */
    private static final BigInteger modulus = new BigInteger("34051811835788252902797885733156696286414897221750775263783399829125079614056933876807669964513495918712211128108375406963673");
    private static final BigInteger publicValue = new BigInteger("33851717214292305582010417393402727812830176472733550790920844148355988054130010499992971193003524512509240474673101724848384");
    private static final BigInteger generator = new BigInteger("25667112684517379948185296389386925307782598673250742557116530456931377273936147127185145251019629808481495879454212767959902");

    private static final BigInteger ONE = new BigInteger("1");
    private static final BigInteger ZERO = new BigInteger("0");

    final String getProduct()
    {
        return product;
    }

    final void setProduct(String product)
    {
        this.product = product;
    }

    final String getVersion()
    {
        return version;
    }

    final void setVersion(String version)
    {
        this.version = version;
    }

    final String getUser()
    {
        return user;
    }

    final void setUser(String user)
    {
        this.user = user;
    }

    final String getCompany()
    {
        return company;
    }

    final void setCompany(String company)
    {
        this.company = company;
    }

    final String getExpiry()
    {
        return expiry;
    }

    final void setExpiry(String expiry)
    {
        this.expiry = expiry;
    }

    final boolean isExpired()
    {
        // The literal NEVER means no expiry. Any other text that fails to parse counts as expired,
        // and a parsed date counts as expired once its start of day, in the default time zone, is
        // before now.
        if ("NEVER".equals(getExpiry()))
            return false;

        try
        {
            long expiry = DATE_FORMAT.parse(getExpiry()).getTime();
            return expiry < System.currentTimeMillis();
        }
        catch (ParseException e)
        {
            return true;
        }
    }

    final String getOsArch()
    {
        return osArch;
    }

    final void setOsArch(String osArch)
    {
        this.osArch = osArch;
    }

    final String getEdition()
    {
        return edition;
    }

    final void setEdition(String edition)
    {
        this.edition = edition;
    }

    final String getHost()
    {
        return host;
    }

    final void setHost(String host)
    {
        this.host = host;
    }

    final String getTag()
    {
        return tag;
    }

    final void setTag(String tag)
    {
        this.tag = tag;
    }

    final BigInteger getSignature()
    {
        return signature;
    }

    final BigInteger getExponent()
    {
        return exponent;
    }

    private final void setSignature(BigInteger signature)
    {
        this.signature = signature;
    }

    private final void setExponent(BigInteger exponent)
    {
        this.exponent = exponent;
    }

    private final String buildFingerprint()
    {
        // Concatenates expiry, user, company, the tag's first character and host, with letters and
        // digits kept only from the stripped fields.
        final StringBuffer sbFin = new StringBuffer();
        sbFin.append(stripNonAlphanumeric(getExpiry()));
        sbFin.append(stripNonAlphanumeric(getUser()));
        sbFin.append(stripNonAlphanumeric(getCompany()));
        sbFin.append(getTag().charAt(0));
        sbFin.append(stripNonAlphanumeric(getHost()));
        return sbFin.toString();
    }

    public final String toString()
    {
        final StringBuffer sb = new StringBuffer();
        sb.append("License[user: ").append(getUser());
        sb.append("; company: ").append(getCompany());
        sb.append("; expires: ").append(getExpiry());
        sb.append("; os/arch: ").append(getOsArch());
        sb.append("]");

        return sb.toString();
    }

    /**
     * Fields are positional: edition, user, company, expiry, tag, host, os/arch, then signature
     * and exponent in base 36, then an optional version and product. A nine-element array leaves
     * version empty and product null, ten elements leave only product null, and fewer than nine
     * throw.
     */
    final void parseFields(String[] fields)
    {
        int i = 0;

        setEdition(fields[i++]);
        setUser(fields[i++]);
        setCompany(fields[i++]);
        setExpiry(fields[i++]);
        setTag(fields[i++]);
        setHost(fields[i++]);
        setOsArch(fields[i++]);
        setSignature(new BigInteger(fields[i++], 36));
        setExponent(new BigInteger(fields[i++], 36));

        try
        {
            setVersion(fields[i++]);
            try
            {
                setProduct(fields[i]);
            }
            catch (IndexOutOfBoundsException e)
            {
                // No product name in license key is ok
                setProduct(null);
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            // No version in license key is ok
            setVersion("");
            setProduct(null);
        }

    }

    /**
     * Keeps only the characters that Character.isLetterOrDigit accepts, so "A. B-1" becomes "AB1".
     */
    private final String stripNonAlphanumeric(String s)
    {
        final char c[] = s.toCharArray();
        final StringBuffer sb = new StringBuffer(c.length);
        for (int i = 0; i < c.length; i++)
        {
            char chr = c[i];
            if (Character.isLetterOrDigit(chr))
            {
                sb.append(chr);
            }
        }

        return sb.toString();
    }

    final BigInteger getDigest()
    {
        return computeHash(true);
    }

    /**
     * Hashes user, company, edition, tag, host and os/arch as UTF-8, then the version if requested
     * and the product if present, and finishes with expiry. The result is a 50-byte array holding
     * the 20-byte SHA digest followed by up to 30 fingerprint bytes; a shorter fingerprint leaves
     * trailing zeros.
     */
    final BigInteger computeHash(boolean hashVersion)
    {
        try
        {
            final MessageDigest digest = MessageDigest.getInstance("SHA");
            digest.update(getUser().getBytes("UTF-8"));
            digest.update(getCompany().getBytes("UTF-8"));
            digest.update(getEdition().getBytes("UTF-8"));
            digest.update(getTag().getBytes("UTF-8"));
            digest.update(getHost().getBytes("UTF-8"));
            digest.update(getOsArch().getBytes("UTF-8"));

            if (hashVersion)
            {
                digest.update(getVersion().getBytes("UTF-8"));
            }

            final String productName = getProduct();
            if (productName != null)
            {
                digest.update(productName.getBytes("UTF-8"));
            }

            final byte[] _datasha = digest.digest(getExpiry().getBytes("UTF-8"));
            final byte[] fin = buildFingerprint().getBytes("UTF-8");

            final byte[] datasha = new byte[50];
            System.arraycopy(_datasha, 0, datasha, 0, _datasha.length);
            System.arraycopy(fin, 0, datasha, _datasha.length, Math.min(datasha.length - _datasha.length, fin.length));

            // Signum 1 keeps the value non-negative whatever its first byte.
            return new BigInteger(1, datasha);
        }
        catch (Exception e)
        {
            // Any failure, including a null field, is logged and rethrown unchecked.
            logger.error("", e);
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * A missing product counts as a match, so keys without a product field pass this check.
     */
    protected final boolean hasProductSuffix()
    {
        final String productName = getProduct();
        if (productName != null)
        {
            return productName.endsWith("JNIWrapper");
        }

        return true;
    }

    /**
     * Returns 1 for a bad signature, 2 for a version mismatch, 3 for a wrong product, 4 for an
     * unlisted os/arch and 0 for valid; an unrecognized os.name throws instead of returning a
     * code.
     */
    final int validate()
    {
        if (!verifySignature())
        {
            return 1; //INVALID
        }

        if (!"Version: 3.x".equals(getVersion()))
        {
            return 2; //VERSIONMISMATCH
        }

        if (!hasProductSuffix())
        {
            return 3; //WRONGPRODUCT
        }

        final String osName = System.getProperty("os.name");
        String os;
        if (osName.startsWith("Windows"))
        {
            os = "win32";
        }
        else if (osName.equals("Linux"))
        {
            os = "linux";
        }
        else if (osName.startsWith("Mac"))
        {
            os = "mac";
        }
        else
        {
            throw new UnsupportedOperationException(
                "Unknown os.name: " + osName
            );
        }

        final String osArchProp = System.getProperty("os.arch");
        String osArch;
        // Normalizes the architecture: amd64 and x86_64 become x64, names ending in 86 such as
        // i686 become x86, and others pass through, so Linux on amd64 requires "linux/x64".
        if (osArchProp.equals("amd64") || osArchProp.equals("x86_64"))
        {
            osArch = "x64";
        }
        else if(osArchProp.endsWith("86"))
        {
            osArch = "x86"; //standard Intel 32-bit processors
        }
        else
        {
            osArch = osArchProp;
        }

        final String requiredOsArch = os + "/" + osArch;

        // Matches by substring, so the key's os/arch field may list several os/arch pairs.
        final boolean match = getOsArch().indexOf(requiredOsArch) != -1;
        if (!match)
        {
            return 4; //WRONGOSARCH
        }

        return 0; //VALID
    }

    /**
     * Checks the signature of the key.
     * @return true if key signature is correct and corresponds to the given fields
     */
    final boolean verifySignature()
    {
        boolean result = false;

        final BigInteger r = getSignature();
        final BigInteger s = getExponent();
        final BigInteger digest = getDigest();

        // The digest, r and s must each lie in [0, modulus-1); otherwise the result stays false
        // and no modular arithmetic is done.
        final BigInteger modulusLessOne = modulus.subtract(ONE);
        if ((digest.compareTo(ZERO) >= 0) &&             // 0 <= digest
            (digest.compareTo(modulusLessOne) < 0) &&    // digest < Modulus - 1
            (r.compareTo(ZERO) >= 0) &&                  // 0 <= r
            (r.compareTo(modulusLessOne) < 0) &&         // r < Modulus - 1
            (s.compareTo(ZERO) >= 0) &&                  // s >= 0
            (s.compareTo(modulusLessOne) < 0)            // s < Modulus - 1
        )
        {
            // The key is accepted only when publicValue^digest equals generator^r times r^s, all
            // modulo modulus.
            BigInteger u = publicValue.modPow(digest, modulus);
            // v = (G ^ r) * (r ^ s) mod modulus
            BigInteger v1 = generator.modPow(r, modulus);
            BigInteger v2 = r.modPow(s, modulus);
            BigInteger v = v1.multiply(v2).mod(modulus);
            result = v.equals(u);
        }

        return result;
    }    
}
