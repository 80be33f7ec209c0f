package proxy;

import java.net.Proxy;

public abstract class ProxyTypeMap {
    // Switch table from Proxy.Type ordinals to case labels
    public static final int[] $SwitchMap$java$net$Proxy$Type;

    static {
        int[] ordinals = new int[Proxy.Type.values().length];
        // Only DIRECT gets label 1; other types stay 0, and a missing DIRECT constant leaves its
        // slot at 0.
        try {
            ordinals[Proxy.Type.DIRECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$java$net$Proxy$Type = ordinals;
    }
}
