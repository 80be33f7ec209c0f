/*
 * A static initializer maps algorithm names to SettingsUiState instances, each built with its own
 * integer. The MD5, SHA-1, SHA-224 and SHA-384 engines are set up before they are registered: word
 * buffers, digestProperties, checkConstraints, reset. SHA-256 and SHA-512 are only constructed.
 * The SHA-3 and BLAKE2 entries take their map keys from each engine's getAlgorithmName.
 */
package digest;

import app.ads.SettingsUiState;

import app.compare.ComparisonKt;

import app.crypto.Checks;

import java.util.HashMap;

import digest.algorithms.Blake2Digest;
import digest.algorithms.Md5Digest;
import digest.algorithms.Sha1Digest;
import digest.algorithms.Sha256Digest;
import digest.algorithms.Sha3Digest;
import digest.algorithms.Sha512Digest;

public abstract class DigestRegistry {
    public static final int DEFAULT_ID = 0;

    static {
        HashMap hashMap = new HashMap<>();
        Md5Digest md5Digest = new Md5Digest();
        // Sixteen words match MD5's 512-bit block, read as 32-bit words.
        md5Digest.words = new int[16];
        ComparisonKt.digestProperties(64, md5Digest);
        Checks.checkConstraints();
        md5Digest.reset();
        hashMap.put("MD5", new SettingsUiState(13));
        Sha1Digest sha1Digest = new Sha1Digest();
        // Eighty words hold SHA-1's expanded message schedule.
        sha1Digest.words = new int[80];
        ComparisonKt.digestProperties(128, sha1Digest);
        Checks.checkConstraints();
        sha1Digest.reset();
        hashMap.put("SHA-1", new SettingsUiState(14));
        Sha256Digest sha224Digest = new Sha256Digest(0);
        // Sixty-four words hold the SHA-256 family's message schedule, which SHA-224 shares.
        sha224Digest.words = new int[64];
        ComparisonKt.digestProperties(192, sha224Digest);
        Checks.checkConstraints();
        sha224Digest.reset();
        hashMap.put("SHA-224", new SettingsUiState(15));
        new Sha256Digest(1);
        hashMap.put("SHA-256", new SettingsUiState(16));
        Sha512Digest sha384Digest = new Sha512Digest(0);
        ComparisonKt.digestProperties(256, sha384Digest);
        Checks.checkConstraints();
        sha384Digest.reset();
        hashMap.put("SHA-384", new SettingsUiState(17));
        // Unlike SHA-384, this engine is constructed without digestProperties or reset before its
        // entry is added.
        new Sha512Digest(1);
        hashMap.put("SHA-512", new SettingsUiState(18));
        // Keys here depend on getAlgorithmName, so a change there changes the lookup string for
        // these entries.
        hashMap.put(new Sha3Digest(224, 0).getAlgorithmName(), new SettingsUiState(19));
        hashMap.put(new Sha3Digest(256).getAlgorithmName(), new SettingsUiState(20));
        hashMap.put(new Sha3Digest(384).getAlgorithmName(), new SettingsUiState(21));
        // The integers restart at 10 here, after SHA3-384's 21, and continue to 12 for the BLAKE2
        // entries.
        hashMap.put(new Sha3Digest(512).getAlgorithmName(), new SettingsUiState(10));
        hashMap.put(new Blake2Digest(128, 0).getAlgorithmName(), new SettingsUiState(11));
        hashMap.put(new Blake2Digest(256).getAlgorithmName(), new SettingsUiState(12));
    }
}
