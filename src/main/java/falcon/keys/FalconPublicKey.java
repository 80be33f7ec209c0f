package falcon.keys;

import D4.c_2;
import a.a_2;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class FalconPublicKey implements Key, PublicKey {
    /**
     * Being transient, this field is skipped by default Java serialization.
     */
    public transient c_2 publicKeyData;

    /**
     * Equality and hashCode both rest on a_2.k of publicKeyData.b, which keeps them consistent.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FalconPublicKey)) {
            return false;
        }

        FalconPublicKey that = (FalconPublicKey) other;
        return Arrays.equals(
                a_2.k(this.publicKeyData.b),
                a_2.k(that.publicKeyData.b));
    }

    @Override
    public String getAlgorithm() {
        return "Falcon";
    }

    /**
     * Gives null, not an exception, when encoding throws IOException.
     */
    @Override
    public byte[] getEncoded() {
        try {
            return T2.a_2.q(this.publicKeyData).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public int hashCode() {
        byte[] encoded = a_2.k(this.publicKeyData.b);
        return a_2.C(encoded);
    }
}
