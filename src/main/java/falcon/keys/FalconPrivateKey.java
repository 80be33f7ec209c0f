package falcon.keys;

import D4.b;
import H3.y_2;
import a.a_2;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class FalconPrivateKey implements PrivateKey, Key {
    public transient b privateKeyData;
    public transient y_2 attributes;

    /**
     * Two keys are equal when a_2.o returns equal arrays for their c, d and e fields; hashCode
     * feeds that same array to a_2.C, so equal keys hash alike.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o == this) {
            equal = true;
        } else if (o instanceof FalconPrivateKey) {
            FalconPrivateKey other = (FalconPrivateKey) o;
            byte[] f = this.privateKeyData.d;
            byte[] g = this.privateKeyData.e;
            byte[] enc1 = a_2.o(this.privateKeyData.c, f, g);

            byte[] fOther = other.privateKeyData.d;
            byte[] gOther = other.privateKeyData.e;
            byte[] enc2 = a_2.o(other.privateKeyData.c, fOther, gOther);

            equal = Arrays.equals(enc1, enc2);
        }
        return equal;
    }

    @Override
    public String getAlgorithm() {
        return "Falcon";
    }

    /**
     * Returns null instead of throwing when B2.a_2.t fails with IOException; callers must handle
     * null.
     */
    @Override
    public byte[] getEncoded() {
        try {
            return B2.a_2.t(this.privateKeyData, this.attributes).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public int hashCode() {
        b keyData = this.privateKeyData;
        byte[] f = keyData.d;
        byte[] g = keyData.e;
        return a_2.C(a_2.o(keyData.c, f, g));
    }
}
