/*
 * Wraps Bouncy Castle Falcon private-key parameters as a JCA PrivateKey. getEncoded builds a
 * PKCS#8 PrivateKeyInfo that includes the optional attribute set. Equality and hashing work on the
 * concatenated key polynomials. Both fields are transient and no constructor sets them, so they
 * must be assigned before equals, hashCode or getEncoded is used, and Java serialization does not
 * keep them.
 */
package falcon.keys;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.pqc.crypto.falcon.FalconPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class FalconPrivateKey implements PrivateKey, Key {
    public transient FalconPrivateKeyParameters privateKeyData;
    public transient ASN1Set attributes;

    /**
     * Two keys are equal when their f, g and F arrays concatenate to equal arrays; hashCode
     * hashes that same array, so equal keys hash alike.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o == this) {
            equal = true;
        } else if (o instanceof FalconPrivateKey) {
            FalconPrivateKey other = (FalconPrivateKey) o;
            byte[] f = this.privateKeyData.getG();
            byte[] g = this.privateKeyData.getSpolyF();
            // The concatenation order is getSpolyf, then getG, then getSpolyF. hashCode uses the
            // same order, and the local names f and g do not match the getters they hold.
            byte[] enc1 = org.bouncycastle.util.Arrays.concatenate(this.privateKeyData.getSpolyf(), f, g);

            byte[] fOther = other.privateKeyData.getG();
            byte[] gOther = other.privateKeyData.getSpolyF();
            byte[] enc2 = org.bouncycastle.util.Arrays.concatenate(other.privateKeyData.getSpolyf(), fOther, gOther);

            // Contents are compared, so two separately built keys with the same polynomials are
            // equal.
            equal = Arrays.equals(enc1, enc2);
        }
        return equal;
    }

    @Override
    public String getAlgorithm() {
        return "Falcon";
    }

    /**
     * Returns null instead of throwing when createPrivateKeyInfo fails with IOException; callers must handle
     * null.
     */
    @Override
    public byte[] getEncoded() {
        try {
            return PrivateKeyInfoFactory.createPrivateKeyInfo(this.privateKeyData, this.attributes).getEncoded();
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
        FalconPrivateKeyParameters keyData = this.privateKeyData;
        byte[] f = keyData.getG();
        byte[] g = keyData.getSpolyF();
        return org.bouncycastle.util.Arrays.hashCode(org.bouncycastle.util.Arrays.concatenate(keyData.getSpolyf(), f, g));
    }
}
