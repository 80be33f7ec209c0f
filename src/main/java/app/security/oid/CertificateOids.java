package app.security.oid;

import H3.q_2;

/**
 * Six fixed identifier strings, each wrapped in q_2 once when the interface loads.
 */
public interface CertificateOids {
    q_2 policyOid1 = new q_2("1.2.392.200011.61.1.1.1.2");
    q_2 policyOid2 = new q_2("1.2.392.200011.61.1.1.1.3");
    q_2 policyOid3 = new q_2("1.2.392.200011.61.1.1.1.4");
    q_2 policyOid4 = new q_2("1.2.392.200011.61.1.1.3.2");
    q_2 policyOid5 = new q_2("1.2.392.200011.61.1.1.3.3");
    q_2 policyOid6 = new q_2("1.2.392.200011.61.1.1.3.4");
}
