package unnamed;

import java.security.GeneralSecurityException;

/**
 * A {@link SignatureVerifier} that tries each matching entry of a {@link VerifierSet}
 * until one of them verifies the signature.
 */
public final class MultiKeyVerifier implements SignatureVerifier {
  public final VerifierSet verifierSet;

  public MultiKeyVerifier(VerifierSet verifierSet) {
    this.verifierSet = verifierSet;
  }

  @Override
  public final void verifySignature(byte[] signature, byte[] data) throws GeneralSecurityException {
    // Only entries matched to this signature are tried, in set order. The first success returns
    // immediately.
    for (VerifierEntry entry : (Iterable<VerifierEntry>) verifierSet.entriesFor(signature)) {
      try {
        entry.verifier.verifySignature(signature, data);
        return;
      } catch (GeneralSecurityException e) {
        // Ignore as we want to try another entry
      }
    }

    // Reached when no entry matches or every entry fails. Individual failure causes are discarded.
    ErrorReporter.throwSecurityException("invalid signature");
  }
}
