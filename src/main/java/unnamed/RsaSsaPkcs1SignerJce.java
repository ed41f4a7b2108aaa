/*
 * RSA PKCS#1 v1.5 signer whose constructor checks FIPS compatibility, the hash, the key modulus
 * size and the public exponent before storing anything. It then keeps the key, the algorithm name
 * derived from the hash, the output prefix, the message suffix, the variant and the provider.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.interfaces.RSAPrivateCrtKey;

public final class RsaSsaPkcs1SignerJce implements Signer {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final byte[] ZERO_BYTE = {0};
    public static final byte[] TEST_BYTES = {1, 2, 3};

    public final RSAPrivateCrtKey privateKey;
    public final String algorithm;
    public final byte[] outputPrefix;
    public final byte[] messageSuffix;
    public final SignatureVariant variant;
    public final Provider provider;

    public RsaSsaPkcs1SignerJce(RSAPrivateCrtKey privateKey, HashType hash, byte[] outputPrefix,
                                byte[] messageSuffix, SignatureVariant variant, Provider provider) {
        try {
            if (!FipsUtil.isCompatible(2)) {
                ErrorReporter.fail("Can not use RSA PKCS1.5 in FIPS-mode, as BoringCrypto module is not available.");
                throw null;
            }
            // Only SHA256, SHA384 and SHA512 pass; any other hash, or null, raises
            // GeneralSecurityException.
            if (hash != HashType.SHA256 && hash != HashType.SHA384 && hash != HashType.SHA512) {
                throw new GeneralSecurityException("Unsupported hash: " + hash);
            }
            RsaKeyValidator.validateModulusSize(privateKey.getModulus().bitLength());
            RsaKeyValidator.validatePublicExponent(privateKey.getPublicExponent());
            this.privateKey = privateKey;
            algorithm = RsaAlgorithms.toAlgorithmName(hash);
            this.outputPrefix = outputPrefix;
            this.messageSuffix = messageSuffix;
            this.variant = variant;
            this.provider = provider;
        } catch (Throwable thrown) {
            // Every failure, checked or not, leaves the constructor unchanged through sneakyThrow,
            // so callers can receive a GeneralSecurityException that is never declared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them on the constructor.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is and the
        // method never returns.
        throw (T) thrown;
    }
}
