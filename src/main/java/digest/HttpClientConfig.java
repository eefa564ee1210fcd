package digest;

import org.bouncycastle.crypto.digests.SHA1Digest;

/**
 * The digest of the ECIES key derivation and MAC: SHA-1.
 */
public class HttpClientConfig extends SHA1Digest {
}
