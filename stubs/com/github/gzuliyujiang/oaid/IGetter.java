// Stand-in for the OAID library's IGetter callback (Android_CN_OAID; not served by Maven Central).
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
