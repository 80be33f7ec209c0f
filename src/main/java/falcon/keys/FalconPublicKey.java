/*
 * Exposes Bouncy Castle Falcon public-key parameters as a JCA PublicKey. getEncoded yields an
 * X.509 SubjectPublicKeyInfo, or null if encoding throws IOException. publicKeyData is transient
 * and no constructor sets it, so it must be assigned before equals, hashCode or getEncoded is
 * used.
 */
package falcon.keys;

import org.bouncycastle.pqc.crypto.falcon.FalconPublicKeyParameters;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class FalconPublicKey implements Key, PublicKey {
    public transient FalconPublicKeyParameters publicKeyData;

    /**
     * Equality and hashCode both rest on publicKeyData.getH(), which keeps them consistent.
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
        // Compares the contents of h, so instances built from separate parameter objects with the
        // same h are equal.
        return Arrays.equals(
                this.publicKeyData.getH(),
                that.publicKeyData.getH());
    }

    @Override
    public String getAlgorithm() {
        return "Falcon";
    }

    @Override
    public byte[] getEncoded() {
        try {
            return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(this.publicKeyData).getEncoded();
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
        byte[] encoded = this.publicKeyData.getH();
        return org.bouncycastle.util.Arrays.hashCode(encoded);
    }
}
