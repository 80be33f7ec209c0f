package spec;

/**
 * Root of the spec marker interfaces; declares no members.
 */
public interface Spec {
}
