/*
 * Declares nothing of its own and only names a distinct subtype of SignatureSpec.
 */
package spec;

public interface ParameterSpec extends SignatureSpec {
}
