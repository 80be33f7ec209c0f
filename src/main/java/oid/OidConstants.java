package oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface OidConstants {
    ASN1ObjectIdentifier primaryOid = new ASN1ObjectIdentifier("1.2.410.200004.1.4");
    ASN1ObjectIdentifier secondaryOid = createSecondaryOid();

    static ASN1ObjectIdentifier createSecondaryOid() {
        // the first two identifiers are built but not kept
        new ASN1ObjectIdentifier("1.2.410.200004.1.7");
        new ASN1ObjectIdentifier("1.2.410.200004.1.15");
        return new ASN1ObjectIdentifier("1.2.410.200004.7.1.1.1");
    }

    /**
     * Always true and set once when the interface initializes; the ASN1ObjectIdentifier built in checkInitialized
     * is discarded.
     */
    boolean initialized = checkInitialized();

    static boolean checkInitialized() {
        new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.0.24");
        return true;
    }
}
