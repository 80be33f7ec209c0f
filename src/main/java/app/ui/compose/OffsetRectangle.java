/*
 * Holds four corner positions as packed Offset values and gives the group value equality. equals
 * and hashCode both work corner by corner through Offset's static helpers, and toString prints
 * each corner under a short label.
 */
package app.ui.compose;

import androidx.compose.ui.geometry.Offset;

public final class OffsetRectangle {
    /**
     * Each corner is an Offset kept in its packed long form, so comparison, hashing and text all
     * go through Offset's static helpers.
     */
    public final long topLeft;
    public final long topRight;
    public final long bottomRight;
    public final long bottomLeft;

    public OffsetRectangle(long topLeft, long topRight, long bottomRight, long bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffsetRectangle)) {
            return false;
        }
        OffsetRectangle offsetRectangle = (OffsetRectangle) obj;
        // Corners are compared in the order top-left, top-right, bottom-right, bottom-left,
        // stopping at the first one that differs.
        if (!OffsetJvm.equals_impl0(this.topLeft, offsetRectangle.topLeft)) {
            return false;
        }
        if (!OffsetJvm.equals_impl0(this.topRight, offsetRectangle.topRight)) {
            return false;
        }
        if (!OffsetJvm.equals_impl0(this.bottomRight, offsetRectangle.bottomRight)) {
            return false;
        }
        return OffsetJvm.equals_impl0(this.bottomLeft, offsetRectangle.bottomLeft);
    }

    @Override
    public final int hashCode() {
        // Folds the corner hashes as ((tl * 31 + tr) * 31 + br) * 31 + bl. With hashes 1, 2, 3 and
        // 4 that gives 31810; larger values wrap around in int arithmetic.
        return OffsetJvm.hashCode_impl(this.bottomLeft) + ((OffsetJvm.hashCode_impl(this.bottomRight) + ((OffsetJvm.hashCode_impl(this.topRight) + (OffsetJvm.hashCode_impl(this.topLeft) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        String topLeftText = OffsetJvm.toString_impl(this.topLeft);
        String topRightText = OffsetJvm.toString_impl(this.topRight);
        String bottomRightText = OffsetJvm.toString_impl(this.bottomRight);
        String bottomLeftText = OffsetJvm.toString_impl(this.bottomLeft);
        // The output looks like Rectangle4(tl=..., tr=..., br=..., bl=...), with each corner in
        // Offset's own text form.
        StringBuilder sb = new StringBuilder("Rectangle4(tl=");
        sb.append(topLeftText).append(", tr=").append(topRightText).append(", br=");
        sb.append(bottomRightText).append(", bl=").append(bottomLeftText).append(")");
        return sb.toString();
    }
}
