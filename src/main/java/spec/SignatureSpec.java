/*
 * Empty subtype of Spec that both ExtendedSignatureSpec and ParameterSpec extend.
 */
package spec;

public interface SignatureSpec extends Spec {
}
