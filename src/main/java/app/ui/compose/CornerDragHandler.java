/*
 * Handles each drag event for a corner of an on-screen rectangle. The selected corner follows the
 * pointer while its diagonal partner stays fixed, and both sides stay along the axes saved in a
 * DragSnapshot. The handler depends on the selected index and snapshot that NearestCornerHandler
 * writes when the drag starts, so that handler must run first for each gesture. The new corners go
 * into the shared corners state as fractions of the area size and then to the callback in
 * dragCallbackState.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.IntSize;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;
import kotlin.ranges.RangesKt;

public final class CornerDragHandler implements Function2 {
    public final PointerInputScope scope;
    public final MutableState cornersState;
    public final MutableState selectedIndexState;
    public final MutableState snapshotState;
    public final State dragCallbackState;

    public CornerDragHandler(PointerInputScope scope, MutableState cornersState, MutableState selectedIndexState, MutableState snapshotState, State dragCallbackState) {
        this.scope = scope;
        this.cornersState = cornersState;
        this.selectedIndexState = selectedIndexState;
        this.snapshotState = snapshotState;
        this.dragCallbackState = dragCallbackState;
    }

    @Override
    public final Object invoke(Object event, Object dragAmount) {
        PointerInputChange change = (PointerInputChange)event;
        MutableState selectedIndexState = this.selectedIndexState;
        // A negative index means the touch started farther than the touch radius from every
        // corner, so the drag leaves the rectangle alone and does not consume the event.
        if (((Number)selectedIndexState.getValue()).intValue() >= 0) {
            DragSnapshot snapshot = (DragSnapshot)this.snapshotState.getValue();
            if (snapshot != null) {
                PointerInputScope scope = this.scope;
                float width = OffsetJvm.getWidth_impl(OffsetJvm.getSize_YbymL2g(scope));
                float height = OffsetJvm.getHeight_impl(OffsetJvm.getSize_YbymL2g(scope));
                // Both sides must be positive because the corners are later divided by width and
                // height.
                if (!(width <= 0.0F) && !(height <= 0.0F)) {
                    // Smallest allowed side length of the rectangle.
                    float minSide = Math.min(width, height) * 0.05F;
                    // The pointer is clamped into the area, so a corner cannot leave it; x = -40
                    // in an area 1000 wide becomes 0.
                    long pointer = OffsetKt.Offset(RangesKt.coerceIn(OffsetJvm.getX_impl(OffsetJvm.getPosition_F1C5BW0(change)), 0.0F, width), RangesKt.coerceIn(OffsetJvm.getY_impl(OffsetJvm.getPosition_F1C5BW0(change)), 0.0F, height));
                    // The corner opposite the dragged one stays in place.
                    int shift;
                    if (((Number)selectedIndexState.getValue()).intValue() < 2) {
                        shift = 2;
                    } else {
                        shift = -2;
                    }

                    // Corners are ordered top-left, top-right, bottom-right, bottom-left, so
                    // adding or subtracting 2 gives the diagonal partner: 0 pairs with 2, and 1
                    // pairs with 3.
                    int anchorIndex = ((Number)selectedIndexState.getValue()).intValue() + shift;
                    long anchor = OffsetJvm.unbox_impl((Offset)snapshot.corners.get(anchorIndex));
                    int selectedIndex = ((Number)selectedIndexState.getValue()).intValue();
                    // The anchor and axes come from the snapshot taken at drag start, not from the
                    // live corners state, because this handler overwrites that state on every
                    // event.
                    long uTop = snapshot.uTop;
                    long uLeft = snapshot.uLeft;
                    float topProjection;
                    float leftProjection;
                    float topLength;
                    float leftLength;
                    OffsetRectangle rectangle;
                    switch (selectedIndex) {
                        case 0:
                            // For the top-left corner, the side lengths are measured from the
                            // pointer back to the anchor along each axis. Each is floored at
                            // minSide, which is 30 in a 1000 by 600 area, so the rectangle cannot
                            // collapse or flip. With uTop = (1, 0), uLeft = (0, 1), anchor (800,
                            // 500) and pointer (100, 50), the sides are 700 and 450 and the new
                            // top-left is (100, 50). A pointer at (900, 50) gives -100 along the
                            // top, which is raised to 30.
                            topProjection = TouchRippleKt.dotProduct(OffsetJvm.minus_MK_Hz9U(anchor, pointer), uTop);
                            leftProjection = TouchRippleKt.dotProduct(OffsetJvm.minus_MK_Hz9U(anchor, pointer), uLeft);
                            topLength = RangesKt.coerceAtLeast(topProjection, minSide);
                            leftLength = RangesKt.coerceAtLeast(leftProjection, minSide);
                            rectangle = new OffsetRectangle(OffsetJvm.minus_MK_Hz9U(OffsetJvm.minus_MK_Hz9U(anchor, OffsetJvm.times_tuRUvjQ(uTop, topLength)), OffsetJvm.times_tuRUvjQ(uLeft, leftLength)), OffsetJvm.minus_MK_Hz9U(anchor, OffsetJvm.times_tuRUvjQ(uLeft, leftLength)), anchor, OffsetJvm.minus_MK_Hz9U(anchor, OffsetJvm.times_tuRUvjQ(uTop, topLength)));
                            break;
                        case 1:
                            // For the top-right corner, the anchor is bottom-left: the top side
                            // grows from the anchor toward the pointer, while the left side is
                            // measured from the pointer back to the anchor, so the two projections
                            // use opposite differences.
                            topProjection = TouchRippleKt.dotProduct(OffsetJvm.minus_MK_Hz9U(pointer, anchor), uTop);
                            leftProjection = TouchRippleKt.dotProduct(OffsetJvm.minus_MK_Hz9U(anchor, pointer), uLeft);
                            topLength = RangesKt.coerceAtLeast(topProjection, minSide);
                            leftLength = RangesKt.coerceAtLeast(leftProjection, minSide);
                            rectangle = new OffsetRectangle(OffsetJvm.minus_MK_Hz9U(anchor, OffsetJvm.times_tuRUvjQ(uLeft, leftLength)), OffsetJvm.minus_MK_Hz9U(OffsetJvm.plus_MK_Hz9U(anchor, OffsetJvm.times_tuRUvjQ(uTop, topLength)), OffsetJvm.times_tuRUvjQ(uLeft, leftLength)), OffsetJvm.plus_MK_Hz9U(anchor, OffsetJvm.times_tuRUvjQ(uTop, topLength)), anchor);
                            break;
                        case 2:
                            // For the bottom-right corner, the anchor is top-left, so both sides
                            // extend forward from it along uTop and uLeft.
                            topProjection = TouchRippleKt.dotProduct(OffsetJvm.minus_MK_Hz9U(pointer, anchor), uTop);
                            leftProjection = TouchRippleKt.dotProduct(OffsetJvm.minus_MK_Hz9U(pointer, anchor), uLeft);
                            topLength = RangesKt.coerceAtLeast(topProjection, minSide);
                            leftLength = RangesKt.coerceAtLeast(leftProjection, minSide);
                            rectangle = new OffsetRectangle(anchor, OffsetJvm.plus_MK_Hz9U(anchor, OffsetJvm.times_tuRUvjQ(uTop, topLength)), OffsetJvm.plus_MK_Hz9U(OffsetJvm.plus_MK_Hz9U(anchor, OffsetJvm.times_tuRUvjQ(uTop, topLength)), OffsetJvm.times_tuRUvjQ(uLeft, leftLength)), OffsetJvm.plus_MK_Hz9U(anchor, OffsetJvm.times_tuRUvjQ(uLeft, leftLength)));
                            break;
                        case 3:
                            // For the bottom-left corner, the anchor is top-right: the top side
                            // runs backward along uTop, and the left side runs forward along
                            // uLeft.
                            topProjection = TouchRippleKt.dotProduct(OffsetJvm.minus_MK_Hz9U(anchor, pointer), uTop);
                            leftProjection = TouchRippleKt.dotProduct(OffsetJvm.minus_MK_Hz9U(pointer, anchor), uLeft);
                            topLength = RangesKt.coerceAtLeast(topProjection, minSide);
                            leftLength = RangesKt.coerceAtLeast(leftProjection, minSide);
                            rectangle = new OffsetRectangle(OffsetJvm.minus_MK_Hz9U(anchor, OffsetJvm.times_tuRUvjQ(uTop, topLength)), anchor, OffsetJvm.plus_MK_Hz9U(anchor, OffsetJvm.times_tuRUvjQ(uLeft, leftLength)), OffsetJvm.plus_MK_Hz9U(OffsetJvm.minus_MK_Hz9U(anchor, OffsetJvm.times_tuRUvjQ(uTop, topLength)), OffsetJvm.times_tuRUvjQ(uLeft, leftLength)));
                            break;
                        default:
                            // An index outside 0 to 3 puts all four corners at the origin.
                            Offset.Companion companion = Offset.Companion;
                            rectangle = new OffsetRectangle(OffsetJvm.getZero_F1C5BW0(), OffsetJvm.getZero_F1C5BW0(), OffsetJvm.getZero_F1C5BW0(), OffsetJvm.getZero_F1C5BW0());
                    }

                    // Store the new corners normalized to the size.
                    Offset[] normalized = new Offset[4];
                    // Each corner is divided by the area size, so (100, 50) in a 1000 by 600 area
                    // is stored as (0.1, about 0.083).
                    long point = rectangle.topLeft;
                    normalized[0] = OffsetJvm.box_impl(OffsetKt.Offset(OffsetJvm.getX_impl(point) / width, OffsetJvm.getY_impl(point) / height));
                    point = rectangle.topRight;
                    normalized[1] = OffsetJvm.box_impl(OffsetKt.Offset(OffsetJvm.getX_impl(point) / width, OffsetJvm.getY_impl(point) / height));
                    point = rectangle.bottomRight;
                    normalized[2] = OffsetJvm.box_impl(OffsetKt.Offset(OffsetJvm.getX_impl(point) / width, OffsetJvm.getY_impl(point) / height));
                    point = rectangle.bottomLeft;
                    normalized[3] = OffsetJvm.box_impl(OffsetKt.Offset(OffsetJvm.getX_impl(point) / width, OffsetJvm.getY_impl(point) / height));
                    List corners = CollectionsKt.listOf(normalized);
                    MutableState cornersState = this.cornersState;
                    cornersState.setValue(corners);
                    ((Function5)this.dragCallbackState.getValue()).invoke(((Number)selectedIndexState.getValue()).intValue(), (Offset)((List)cornersState.getValue()).get(0), (Offset)((List)cornersState.getValue()).get(1), (Offset)((List)cornersState.getValue()).get(2), (Offset)((List)cornersState.getValue()).get(3));
                    // Consuming the change marks the movement as handled, so other pointer
                    // handlers do not act on it too.
                    change.consume();
                    return Unit.INSTANCE;
                }
            }

            return Unit.INSTANCE;
        }

        return Unit.INSTANCE;
    }
}
