package ies;

import org.bouncycastle.crypto.params.IESParameters;

/**
 * ECIES parameters: the derivation vector of the KDF, the encoding vector added to the MAC input and
 * the MAC key size in bits.
 */
public class IesParameters extends IESParameters {
    public IesParameters(byte[] derivation, byte[] encoding, int macKeySize) {
        super(derivation, encoding, macKeySize);
    }
}
