/*
 * Constants declared in an interface are implicitly public static final, so implementers and
 * importers share these instances. The identifiers come in two groups of three that differ only in
 * the second-to-last arc, and each group ends in 2, 3 and 4.
 */
package app.security.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Six fixed identifier strings, each wrapped in ASN1ObjectIdentifier once when the interface loads.
 */
public interface CertificateOids {
    ASN1ObjectIdentifier policyOid1 = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.1.2");
    ASN1ObjectIdentifier policyOid2 = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.1.3");
    ASN1ObjectIdentifier policyOid3 = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.1.4");
    ASN1ObjectIdentifier policyOid4 = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.3.2");
    ASN1ObjectIdentifier policyOid5 = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.3.3");
    ASN1ObjectIdentifier policyOid6 = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.3.4");
}
