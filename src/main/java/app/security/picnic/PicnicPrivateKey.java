/*
 * Wraps Picnic private key parameters as a java.security.PrivateKey. Equality and hash both come
 * from the parameters' own encoding, while getEncoded builds a PKCS#8 structure from the
 * parameters plus the attribute set in keyInfo. Both fields are transient, so default Java
 * serialization skips them.
 */
package app.security.picnic;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.pqc.crypto.picnic.PicnicPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class PicnicPrivateKey implements PrivateKey, Key {
    public transient ASN1Set keyInfo;
    public transient PicnicPrivateKeyParameters parameters;

    @Override
    public final boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (other instanceof PicnicPrivateKey) {
            PicnicPrivateKey otherKey = (PicnicPrivateKey) other;
            // Two keys with the same encoded parameters are equal even if their keyInfo attributes
            // differ, which keeps this consistent with hashCode below.
            return Arrays.equals(this.parameters.getEncoded(), otherKey.parameters.getEncoded());
        }
        return false;
    }

    @Override
    public final String getAlgorithm()
    {
        return "Picnic";
    }

    @Override
    public final byte[] getEncoded()
    {
        try {
            return PrivateKeyInfoFactory.createPrivateKeyInfo(this.parameters, this.keyInfo).getEncoded();
        } catch (IOException e) {
            // An encoding failure surfaces as a null return rather than an exception, so callers
            // must check for null.
            return null;
        }
    }

    @Override
    public final String getFormat()
    {
        return "PKCS#8";
    }

    @Override
    public final int hashCode()
    {
        return org.bouncycastle.util.Arrays.hashCode(this.parameters.getEncoded());
    }
}
