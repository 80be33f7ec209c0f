/*
 * Represents a binary extension field GF(2^degree) by its degree and a modulus polynomial packed
 * into an int, where bit i is the coefficient of x^i. The constructor fixes the degree at 1 and
 * tests odd candidate moduli in order, keeping the first that passes an irreducibility test. That
 * test repeatedly squares x modulo the candidate and checks each gcd with power + x. equals,
 * hashCode and toString all work from the two fields.
 */
package math.field;

import org.bouncycastle.pqc.legacy.math.linearalgebra.PolynomialRingGF2;
import app.text.TextFormatter;

public final class FiniteField {

    public final int degree;
    public final int modulus;

    public FiniteField() {
        this.degree = 1;
        int candidate;
        // Stepping by 2 keeps every candidate odd, so its constant term is 1. Traced through:
        // degree(3) is 1, halfDegree becomes 0, and the first check stores modulus 3 (x+1) and
        // returns.
        for (candidate = 3; candidate < 4; candidate += 2) {
            if (candidate != 0) {
                // The test only needs powers x^(2^i) for i up to half the candidate's degree.
                int halfDegree = PolynomialRingGF2.degree(candidate) >>> 1;
                int power = 2;
                int step = 0;
                while (true) {
                    if (step >= halfDegree) {
                        this.modulus = candidate;
                        return;
                    }
                    // square the current power of x modulo the candidate
                    int left = PolynomialRingGF2.remainder(power, candidate);
                    int right = PolynomialRingGF2.remainder(power, candidate);
                    // right is zero only when the power is a multiple of the candidate, and then
                    // its square is zero too. Otherwise the shift-and-add loop multiplies the
                    // reduced power by itself.
                    if (right != 0) {
                        // limit is 2^deg(candidate), and XOR with the candidate cancels the top
                        // bit each time the shifted factor reaches it. With candidate 7 (x^2+x+1),
                        // right 4 becomes 4^7 = 3.
                        int limit = 1 << PolynomialRingGF2.degree(candidate);
                        power = 0;
                        while (left != 0) {
                            if ((byte) (left & 1) == 1) {
                                power ^= right;
                            }
                            left >>>= 1;
                            right <<= 1;
                            if (right >= limit) {
                                right ^= candidate;
                            }
                        }
                    } else {
                        power = 0;
                    }
                    // Euclid: the candidate must be coprime to power + x
                    int gcd = power ^ 2;
                    int remainder;
                    // Euclid's loop ends when the divisor reaches zero, leaving the gcd in gcd.
                    // With candidate 3 and gcd 6: remainder(6,3) is 0, so gcd ends at 3.
                    for (int divisor = candidate; divisor != 0; divisor = remainder) {
                        remainder = PolynomialRingGF2.remainder(gcd, divisor);
                        gcd = divisor;
                    }
                    // A common factor means the candidate splits, so the search moves to the next
                    // odd candidate.
                    if (gcd != 1) {
                        break;
                    }
                    step++;
                }
            }
        }
        // Reached only when no candidate in the range passes, which leaves modulus at 0.
        candidate = 0;
        this.modulus = candidate;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof FiniteField)) {
            FiniteField finiteField = (FiniteField) obj;
            if (this.degree == finiteField.degree && this.modulus == finiteField.modulus) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.modulus;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("Finite Field GF(2^");
        sb.append(this.degree);
        sb.append(") = GF(2)[X]/<");
        int modulus = this.modulus;
        // Starts with the constant term: "0" for a zero modulus, "1" when bit 0 is set, otherwise
        // empty. The loop then appends +x^k for each higher set bit, so modulus 3 gives "1+x^1".
        String str = modulus == 0 ? "0" : (byte) (modulus & 1) == 1 ? "1" : "";
        int exponent = 1;
        int rest = modulus >>> 1;
        while (rest != 0) {
            if ((byte) (rest & 1) == 1) {
                StringBuilder term = new StringBuilder();
                term.append(str);
                term.append("+x^");
                term.append(exponent);
                str = term.toString();
            }
            rest >>>= 1;
            exponent++;
        }
        return TextFormatter.prefixed(sb, str, "> ");
    }
}
