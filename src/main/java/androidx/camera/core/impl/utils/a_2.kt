/*
 * Small top-level helpers that each run one fixed sequence of Compose runtime, drawing, inspector
 * or string-building calls and return the result of the last step. The hash helpers compute (hash
 * + base) * seed, the step that folds one more field into a running hash code, so chained calls
 * build a multi-field hash. The Composer helpers finish their work and then open a replaceable
 * group with the given key, which the caller has to end later as Compose requires. The string
 * helpers append to a StringBuilder and return its full current text, leaving the builder extended
 * for more appends.
 */
@file:JvmName("a_2")

package androidx.camera.core.impl.utils

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.compose.ui.unit.Dp

/**
 * The content call completes before startReplaceableGroup(key) opens the new group, so anything
 * content records lands outside that group.
 */
fun invokeWithGroup(value: Int, content: Function3<Any?, Any?, Any?, Any?>, updater: SkippableUpdater<*>, composer: Composer, key: Int) {
    content.invoke(updater, composer, value)
    composer.startReplaceableGroup(key)
}

/**
 * The canvas save state is restored before the draw size changes; size is the packed Size value
 * that setSize takes.
 */
fun restoreCanvasSize(context: DrawContext, size: Long) {
    context.canvas.restore()
    context.setSize_uvyYCjk(size)
}

/**
 * Example: value 2, scale 3, base 1, expected 0.5 gives (6 + 1) * 0.5 = 3.5.
 */
fun scaleOffset(value: Float, scale: Float, base: Float, expected: Float): Float {
    return (value * scale + base) * expected
}

/**
 * Example: with base 0 and seed 31 the result is the Dp hash times 31; Int multiplication wraps
 * silently on overflow.
 */
fun hashDp(value: Float, base: Int, seed: Int): Int {
    return (Dp.hashCode_impl(value) + base) * seed
}

/**
 * Example: value 10, base 4, expected 2, seed 1 gives (10 - 4) / 2 + 1 = 4; an expected of 0
 * yields Infinity or NaN from float division, not an exception.
 */
fun normalizeOffset(value: Float, base: Float, expected: Float, seed: Float): Float {
    return (value - base) / expected + seed
}

/**
 * A Float hashes by its raw bits, so 0.0f and -0.0f give different results here.
 */
fun hashFloat(value: Float, base: Int, seed: Int): Int {
    return (value.hashCode() + base) * seed
}

/**
 * An Int hashes to itself: value 5, base 2, seed 31 gives (5 + 2) * 31 = 217.
 */
fun hashInt(value: Int, base: Int, seed: Int): Int {
    return (value.hashCode() + base) * seed
}

/**
 * Boolean hashes are 1231 for true and 1237 for false, so true with base 0 and seed 31 gives
 * 38161.
 */
fun hashBoolean(value: Boolean, base: Int, seed: Int): Int {
    return (value.hashCode() + base) * seed
}

/**
 * The alignment is always topStart; value becomes the propagateMinConstraints flag and base the
 * changed-bits argument of the remembered call, and the group keyed by expected opens only after
 * the policy is obtained.
 */
fun createBoxMeasurePolicy(first: Alignment.Companion, value: Boolean, second: Composer, base: Int, expected: Int): MeasurePolicy {
    val policy = BoxKt.rememberBoxMeasurePolicy(first.topStart, value, second, base)
    second.startReplaceableGroup(expected)
    return policy
}

/**
 * The boxed Dp is recorded under the name expected in first, but the return value is second's own
 * properties sequence, not first.
 */
fun setDpProperty(value: Float, first: ValueElementSequence, expected: String, second: InspectorInfo): ValueElementSequence {
    first.set(expected, Dp.box_impl(value))
    return second.properties
}

fun setBooleanProperty(value: Boolean, first: ValueElementSequence, expected: String, second: InspectorInfo): ValueElementSequence {
    first.set(expected, value)
    return second.properties
}

/**
 * Returns the builder's whole text, not only the appended character.
 */
fun appendCharChecked(value: Char, expected: String, builder: StringBuilder): String {
    builder.append(value)
    return builder.toString()
}

/**
 * Hex digits are lowercase and the value is treated as unsigned, so -1 appends ffffffff.
 */
fun appendHex(value: Int, builder: StringBuilder): String {
    builder.append(Integer.toHexString(value))
    return builder.toString()
}

/**
 * Example: "x=" and 1.5f give "x=1.5".
 */
fun concatFloat(value: String, first: Float): String {
    return StringBuilder(value).append(first).toString()
}

/**
 * Example: "n=", 3 and ';' give "n=3;".
 */
fun concatIntChar(value: String, first: Int, expected: Char): String {
    return StringBuilder(value).append(first).append(expected).toString()
}

fun concatThree(value: String, first: String, expected: String): String {
    return "$value$first$expected"
}

fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Example: 10 and 3 append "7"; the subtraction wraps on Int overflow instead of failing.
 */
fun appendDifference(builder: StringBuilder, value: Int, subtrahend: Int): String {
    builder.append(value - subtrahend)
    return builder.toString()
}

fun appendLongChar(builder: StringBuilder, value: Long, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendBooleanChar(builder: StringBuilder, value: Boolean, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * The index goes between second and third: index 2 with "a", "b", "c", "d" gives "abc2d".
 */
fun buildIndexed(index: Int, value: String, first: String, second: String, third: String): StringBuilder {
    return StringBuilder(value).append(first).append(second).append(index).append(third)
}

fun buildCheckedPair(first: CharSequence, firstName: String, second: CharSequence, secondName: String, prefix: CharSequence): StringBuilder {
    return StringBuilder().append(prefix)
}

fun buildWithFunction1(first: CharSequence, firstName: String, function: Function1<*, *>, functionName: String, prefix: CharSequence): StringBuilder {
    return StringBuilder().append(prefix)
}

fun buildWithFunction2(first: CharSequence, firstName: String, function: Function2<*, *, *>, functionName: String, prefix: CharSequence): StringBuilder {
    return StringBuilder().append(prefix)
}

fun newBuilder(value: String): StringBuilder {
    return StringBuilder().append(value)
}

fun newBuilderPair(value: String, first: String): StringBuilder {
    return StringBuilder().append(value).append(first)
}

/**
 * Sets third as the node's measure policy through second and expected as its resolved composition
 * locals through value, then returns the composite-key-hash setter so the caller can apply it
 * next.
 */
fun setNodeValues(first: ComposeUiNode.Companion, second: Composer, third: MeasurePolicy, value: Composer, expected: CompositionLocalMap): Function2<*, *, *> {
    Updater.set_impl_2(second, third, first.setMeasurePolicy)
    Updater.set_impl_2(value, expected, first.setResolvedCompositionLocals)
    return first.setCompositeKeyHash
}

fun appendDpString(value: Float, first: String, builder: StringBuilder) {
    builder.append(Dp.toString_impl(value))
    builder.append(first)
}

/**
 * Example: 2 and 3 invoke expected with 5; the sum wraps on Int overflow.
 */
fun invokeWithSum(value: Int, first: Int, expected: (Int) -> Unit) {
    expected.invoke((value + first))
}

/**
 * The remembered slot is updated before third is applied to the current node with second, so third
 * runs after the new value is stored.
 */
fun updateAndApply(value: Int, first: Composer, second: Int, third: Function2<Any?, Any?, Unit>) {
    first.updateRememberedValue(value)
    first.apply(second, third)
}
