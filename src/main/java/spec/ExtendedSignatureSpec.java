/*
 * Adds no members, so any implementer is also a SignatureSpec and a Spec.
 */
package spec;

public interface ExtendedSignatureSpec extends SignatureSpec {
}
