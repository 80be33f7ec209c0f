/*
 * Holds the state captured when a corner drag starts: the rectangle's corners in pixels and two
 * unit axes along its top and left edges. Equality, hashing and the text form cover all three
 * fields, and each packed Offset long is compared, hashed and printed through the OffsetJvm
 * helpers rather than as a raw number.
 */
package app.ui.compose;

import androidx.compose.ui.geometry.Offset;

import java.util.ArrayList;


public final class DragSnapshot {
    public final ArrayList corners;
    public final long uTop;
    public final long uLeft;

    public DragSnapshot(ArrayList corners, long uTop, long uLeft) {
        this.corners = corners;
        this.uTop = uTop;
        this.uLeft = uLeft;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DragSnapshot)) {
            return false;
        } else {
            DragSnapshot snapshot = (DragSnapshot)other;
            if (!this.corners.equals(snapshot.corners)) {
                return false;
            } else if (!OffsetJvm.equals_impl0(this.uTop, snapshot.uTop)) {
                return false;
            } else {
                return OffsetJvm.equals_impl0(this.uLeft, snapshot.uLeft);
            }
        }
    }

    @Override
    public int hashCode() {
        int cornersHash = this.corners.hashCode();
        int topHash = OffsetJvm.hashCode_impl(this.uTop);
        // Combines the three hashes with the multiplier 31, so snapshots that are equal under
        // equals get the same hash.
        return (cornersHash * 31 + topHash) * 31 + OffsetJvm.hashCode_impl(this.uLeft);
    }

    @Override
    public String toString() {
        String top = OffsetJvm.toString_impl(this.uTop);
        String left = OffsetJvm.toString_impl(this.uLeft);
        StringBuilder builder = (new StringBuilder("DragSnapshot(corners=")).append(this.corners).append(", uTop=").append(top).append(", uLeft=");
        return builder.append(left).append(")").toString();
    }
}
