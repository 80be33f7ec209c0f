package oid;

import H3.q_2;

public interface OidConstants {
    q_2 primaryOid = new q_2("1.2.410.200004.1.4");
    q_2 secondaryOid = createSecondaryOid();

    static q_2 createSecondaryOid() {
        // the first two identifiers are built but not kept
        new q_2("1.2.410.200004.1.7");
        new q_2("1.2.410.200004.1.15");
        return new q_2("1.2.410.200004.7.1.1.1");
    }

    /**
     * Always true and set once when the interface initializes; the q_2 built in checkInitialized
     * is discarded.
     */
    boolean initialized = checkInitialized();

    static boolean checkInitialized() {
        new q_2("1.2.840.113549.1.9.16.0.24");
        return true;
    }
}
