package app.security.picnic;

import H3.y_2;
import K4.b;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

/**
 * Both fields are transient, so default Java serialization writes neither of them.
 */
public final class PicnicPrivateKey implements PrivateKey, Key {
    public transient y_2 keyInfo;
    public transient b parameters;

    @Override
    public final boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (other instanceof PicnicPrivateKey) {
            PicnicPrivateKey otherKey = (PicnicPrivateKey) other;
            // Equality compares only the bytes derived from parameters.b; keyInfo is ignored.
            return Arrays.equals(a.a_2.k(this.parameters.b), a.a_2.k(otherKey.parameters.b));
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
        // Returns null when encoding throws, so callers must handle a null result.
        try {
            return B2.a_2.t(this.parameters, this.keyInfo).getEncoded();
        } catch (IOException e) {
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
        // Hashes the same bytes that equals compares, so equal keys always get equal hash codes.
        return a.a_2.C(a.a_2.k(this.parameters.b));
    }
}
