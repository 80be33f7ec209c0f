/*
 * Runs when a drag begins, picking the rectangle corner nearest the touch for later drag events.
 * The normalized corners in cornersState are scaled to pixels. The closest one is accepted only
 * within twice the tolerance converted to pixels, and its index, or -1, goes into
 * selectedIndexState. On a hit it also stores a DragSnapshot holding the pixel corners and two
 * perpendicular unit axes, which CornerDragHandler reads to keep the rectangle's orientation while
 * a corner moves.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.IntSize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class NearestCornerHandler implements Function1 {
    public final PointerInputScope scope;
    public final MutableState cornersState;
    public final float tolerance;
    public final MutableState selectedIndexState;
    public final MutableState snapshotState;

    public NearestCornerHandler(PointerInputScope scope, MutableState cornersState, float tolerance, MutableState selectedIndexState, MutableState snapshotState) {
        this.scope = scope;
        this.cornersState = cornersState;
        this.tolerance = tolerance;
        this.selectedIndexState = selectedIndexState;
        this.snapshotState = snapshotState;
    }

    @Override
    public final Object invoke(Object touch) {
        long touchPosition = OffsetJvm.unbox_impl((Offset)touch);
        PointerInputScope scope = this.scope;
        float width = OffsetJvm.getWidth_impl(OffsetJvm.getSize_YbymL2g(scope));
        float height = OffsetJvm.getHeight_impl(OffsetJvm.getSize_YbymL2g(scope));
        // If either side is zero or negative, the handler returns without touching the selection
        // or snapshot, so any earlier values remain.
        if (!(width <= 0.0F) && !(height <= 0.0F)) {
            // Corners are stored normalized to the size; scale them to pixels.
            Iterable normalizedCorners = (Iterable)this.cornersState.getValue();
            ArrayList corners = new ArrayList(CollectionsKt.collectionSizeOrDefault(normalizedCorners, 10));
            Iterator cornerIterator = normalizedCorners.iterator();

            while(cornerIterator.hasNext()) {
                Offset corner = (Offset)cornerIterator.next();
                // For example, (0.25, 0.5) in an 800 by 600 area becomes (200, 300).
                corners.add(OffsetJvm.box_impl(OffsetKt.Offset(OffsetJvm.getX_impl(OffsetJvm.unbox_impl(corner)) * width, OffsetJvm.getY_impl(OffsetJvm.unbox_impl(corner)) * height)));
            }

            float tolerancePx = OffsetJvm.toPx_0680j_4(scope, this.tolerance);
            // A tolerance that converts to 24 pixels accepts touches up to 48 pixels from a
            // corner.
            float touchRadius = tolerancePx * 2.0F;
            Collection distances = new ArrayList(CollectionsKt.collectionSizeOrDefault(corners, 10));
            int index = 0;

            for(Iterator iterator = corners.iterator(); iterator.hasNext(); ++index) {
                Object item = iterator.next();
                // Stops the running index if it overflows into a negative value, which could only
                // happen on a list longer than Integer.MAX_VALUE.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                long cornerPosition = OffsetJvm.unbox_impl((Offset)item);
                Integer cornerIndex = index;
                Float distance = (float)Math.hypot((double)(OffsetJvm.getX_impl(cornerPosition) - OffsetJvm.getX_impl(touchPosition)), (double)(OffsetJvm.getY_impl(cornerPosition) - OffsetJvm.getY_impl(touchPosition)));
                Pair entry = new Pair(cornerIndex, distance);
                distances.add(entry);
            }

            // Find the corner closest to the touch.
            Object nearest;
            Iterator distanceIterator = ((List)distances).iterator();
            // Finds the pair with the smallest distance. Because the comparison is strict, a tie
            // keeps the earlier corner, so equal distances select the lower index.
            if (!distanceIterator.hasNext()) {
                nearest = null;
            } else {
                Object candidate = distanceIterator.next();
                if (!distanceIterator.hasNext()) {
                    nearest = candidate;
                } else {
                    float minDistance = ((Number)((Pair)candidate).getSecond()).floatValue();

                    do {
                        Object next = distanceIterator.next();
                        float nextDistance = ((Number)((Pair)next).getSecond()).floatValue();
                        if (Float.compare(minDistance, nextDistance) > 0) {
                            candidate = next;
                            minDistance = nextDistance;
                        }
                    } while(distanceIterator.hasNext());

                    nearest = candidate;
                }
            }

            Pair nearestEntry = (Pair)nearest;
            int selectedIndex;
            if (nearestEntry != null) {
                // The nearest corner is selected only if its distance is within the radius.
                // Otherwise, or when there are no corners at all, the index is -1.
                selectedIndex = (((Number)nearestEntry.getSecond()).floatValue() <= touchRadius ? nearestEntry : null) != null ? ((Number)nearestEntry.getFirst()).intValue() : -1;
            } else {
                selectedIndex = -1;
            }

            MutableState selectedIndexState = this.selectedIndexState;
            selectedIndexState.setValue(selectedIndex);
            // The snapshot is replaced only on a hit. A miss leaves the old one, which
            // CornerDragHandler ignores because it checks the index first.
            if (((Number)selectedIndexState.getValue()).intValue() >= 0) {
                // Reading indices 1 and 3 requires at least four corners in the state. The top
                // edge runs from corner 0 to corner 1, and the left edge from corner 0 to corner
                // 3.
                long topEdge = OffsetJvm.minus_MK_Hz9U(OffsetJvm.unbox_impl((Offset)corners.get(1)), OffsetJvm.unbox_impl((Offset)corners.get(0)));
                long leftEdge = OffsetJvm.minus_MK_Hz9U(OffsetJvm.unbox_impl((Offset)corners.get(3)), OffsetJvm.unbox_impl((Offset)corners.get(0)));
                long uTop = TouchRippleKt.normalize_MK_Hz9U(topEdge);
                float lengthSquared = OffsetJvm.getX_impl(uTop) * OffsetJvm.getX_impl(uTop) + OffsetJvm.getY_impl(uTop) * OffsetJvm.getY_impl(uTop);
                long projection;
                // The squared length guards the division when uTop is near zero, in which case the
                // projection of leftEdge onto uTop is taken as zero.
                if (lengthSquared > 1.0E-6F) {
                    projection = OffsetJvm.times_tuRUvjQ(uTop, TouchRippleKt.dotProduct(leftEdge, uTop) / lengthSquared);
                } else {
                    projection = OffsetJvm.getZero_F1C5BW0();
                }

                // Make the left axis orthogonal to the top axis; fall back to the perpendicular if degenerate.
                leftEdge = OffsetJvm.minus_MK_Hz9U(leftEdge, projection);
                long uLeft;
                if (OffsetJvm.getDistance_impl(leftEdge) > 0.001F) {
                    uLeft = TouchRippleKt.normalize_MK_Hz9U(leftEdge);
                } else {
                    // With uTop = (1, 0), the fallback is (0, 1), the top axis turned a quarter
                    // turn.
                    uLeft = OffsetKt.Offset(-OffsetJvm.getY_impl(uTop), OffsetJvm.getX_impl(uTop));
                }

                // The snapshot keeps the pixel corners, not the normalized ones, which is why
                // CornerDragHandler can use them directly as its anchor.
                DragSnapshot snapshot = new DragSnapshot(corners, uTop, uLeft);
                this.snapshotState.setValue(snapshot);
            }

            return Unit.INSTANCE;
        } else {
            return Unit.INSTANCE;
        }
    }
}
