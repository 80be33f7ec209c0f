package app.crypto;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.pqc.crypto.newhope.NHPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

/**
 * Wrapper class from which it is possible to obtain a PKCS#8 encoding for the
 * contained private key.
 */
public final class EncodedPrivateKey
    implements Key, PrivateKey {
    public transient NHPrivateKeyParameters keyMaterial;
    public transient ASN1Set encoding;

    /**
     * Equality uses only the key material bytes, so keys that differ only in encoding parameters
     * are equal. A null or non-EncodedPrivateKey argument is never equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof EncodedPrivateKey)) {
            return false;
        }

        EncodedPrivateKey other = (EncodedPrivateKey)o;

        return Arrays.equals(keyMaterial.getSecData(), other.keyMaterial.getSecData());
    }

    @Override
    public final String getAlgorithm() {
        return "NH";
    }

    /**
     * Return a PKCS8 representation of the key.
     *
     * @return a PKCS8 byte encoding of the key, or null if encoding fails.
     */
    @Override
    public final byte[] getEncoded()
    {
        try {
            // An IOException while building the PKCS#8 structure yields null instead of
            // propagating.
            return PrivateKeyInfoFactory.createPrivateKeyInfo(this.keyMaterial, this.encoding).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Return the base format for this key.
     *
     * @return the PKCS#8 block identifier.
     */
    @Override
    public final String getFormat()
    {
        return "PKCS#8";
    }

    /**
     * Hashes the same bytes that equals compares, so equal keys share a hash code.
     */
    @Override
    public final int hashCode() {
        return org.bouncycastle.util.Arrays.hashCode(this.keyMaterial.getSecData());
    }
}
