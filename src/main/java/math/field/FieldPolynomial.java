/*
 * Polynomial whose coefficients are elements of a FiniteField, each stored as an int bit pattern.
 * The coefficients sit lowest power first in an array, and the degree is tracked separately. Field
 * addition is bitwise XOR, which reduce uses to add the constant 1. highestNonZeroIndex is the
 * shared helper that lets reduce and equals ignore trailing zero coefficients. toString prints
 * each coefficient as a binary string as wide as the field's degree.
 */
package math.field;

import app.text.TextFormatter;

public final class FieldPolynomial {

    /**
     * The field whose degree sets how many bits toString prints per coefficient, and whose modulus
     * seeds hashCode.
     */
    public FiniteField field;
    /**
     * Can be lower than the array length minus one: reduce's result drops it past zero top
     * entries, down to -1 for the zero polynomial.
     */
    public int degree;
    /**
     * Index i holds the coefficient of Y^i.
     */
    public int[] coefficients;

    /**
     * Builds the monic polynomial Y^degree: degree+1 zeros with the top entry set to 1, so degree
     * 2 gives {0,0,1}. A negative degree throws.
     */
    public FieldPolynomial(FiniteField finiteField, int degree) {
        this.field = finiteField;
        this.degree = degree;
        this.coefficients = new int[degree + 1];
        this.coefficients[degree] = 1;
    }

    /**
     * Scans from the top down and returns the index of the highest non-zero entry, or -1 for an
     * empty or all-zero array. For example, {3,0,5,0} gives 2.
     */
    public static int highestNonZeroIndex(int[] coefficients) {
        int index = coefficients.length - 1;
        while (true) {
            if (index < 0) {
                break;
            }
            if (coefficients[index] != 0) {
                break;
            }
            index--;
        }
        return index;
    }

    // Adds the constant polynomial 1 and builds a normalised copy; the copy is not kept.
    public final void reduce() {
        int[] one = {1};
        int[] coefficients = this.coefficients;
        int[] sum;
        // Adds arrays of unequal length by copying the longer one and XORing the shorter into its
        // low entries. An empty array swaps the roles, so the sum is just {1} and the XOR loop
        // runs zero times.
        if (coefficients.length < 1) {
            sum = new int[1];
            System.arraycopy(one, 0, sum, 0, 1);
            one = coefficients;
        } else {
            sum = new int[coefficients.length];
            System.arraycopy(coefficients, 0, sum, 0, coefficients.length);
        }
        int index = one.length - 1;
        FiniteField finiteField;
        while (true) {
            finiteField = this.field;
            if (index < 0) {
                break;
            }
            // Field addition is XOR of bit patterns, so adding 1 flips bit 0 of the constant
            // coefficient: {0,0,1} becomes {1,0,1}.
            sum[index] = sum[index] ^ one[index];
            index--;
        }
        FieldPolynomial fieldPolynomial = new FieldPolynomial();
        fieldPolynomial.field = finiteField;
        int topIndex = highestNonZeroIndex(sum);
        int[] trimmed;
        // Trims trailing zeros. An all-zero sum keeps a single zero entry, a sum whose top entry
        // is already non-zero is copied whole, and any other sum is cut after topIndex.
        if (topIndex == -1) {
            trimmed = new int[1];
        } else if (sum.length == topIndex + 1) {
            trimmed = new int[sum.length];
            System.arraycopy(sum, 0, trimmed, 0, sum.length);
        } else {
            trimmed = new int[topIndex + 1];
            System.arraycopy(sum, 0, trimmed, 0, topIndex + 1);
        }
        fieldPolynomial.coefficients = trimmed;
        fieldPolynomial.degree = trimmed.length - 1;
        // Lowers the degree past zero top entries. For coefficients {1}, the sum is {0}, trimmed
        // stays {0}, and the degree ends at -1.
        while (true) {
            int i = fieldPolynomial.degree;
            if (i < 0 || trimmed[i] != 0) {
                return;
            } else {
                fieldPolynomial.degree -= 1;
            }
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FieldPolynomial)) {
            return false;
        }
        FieldPolynomial fieldPolynomial = (FieldPolynomial) obj;
        // Two polynomials match only over equal fields with equal stored degree. The arrays are
        // then compared up to their highest non-zero entry, so trailing zeros are ignored and two
        // all-zero arrays compare equal.
        if (this.field.equals(fieldPolynomial.field) && this.degree == fieldPolynomial.degree) {
            int[] ownCoefficients = this.coefficients;
            int length = highestNonZeroIndex(ownCoefficients);
            int[] otherCoefficients = fieldPolynomial.coefficients;
            if (length == highestNonZeroIndex(otherCoefficients)) {
                for (int i = 0; i <= length; i++) {
                    if (ownCoefficients[i] != otherCoefficients[i]) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Starts from the field's modulus and folds in every array entry with multiplier 31,
        // trailing zeros included.
        int hash = this.field.modulus;
        int i = 0;
        while (true) {
            int[] coefficients = this.coefficients;
            if (i >= coefficients.length) {
                return hash;
            }
            hash = hash * 31 + coefficients[i];
            i++;
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        FiniteField finiteField = this.field;
        StringBuilder header = new StringBuilder();
        header.append(" Polynomial over ");
        header.append(finiteField.toString());
        header.append(": \n");
        String str = header.toString();
        int i = 0;
        while (true) {
            int[] coefficients = this.coefficients;
            if (i >= coefficients.length) {
                return TextFormatter.suffixed(str, ";");
            }
            int bits = coefficients[i];
            String digits = "";
            // Builds a fixed-width binary string of field.degree bits, most significant bit first,
            // by prepending the low bit and shifting right. For example, 5 in a degree-3 field
            // gives "101". Terms are appended in rising powers as digits, "Y^", i, "+".
            for (int bit = 0; bit < finiteField.degree; bit++) {
                digits = TextFormatter.concat(((byte) bits & 1) == 0 ? "0" : "1", digits);
                bits >>>= 1;
            }
            StringBuilder newBuilder = new StringBuilder(str);
            newBuilder.append(digits);
            newBuilder.append("Y^");
            newBuilder.append(i);
            newBuilder.append("+");
            str = newBuilder.toString();
            i++;
        }
    }

    public FieldPolynomial() {
    }
}
