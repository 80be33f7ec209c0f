/*
 * Small standalone helpers with no shared state. String helpers append a value, log the buffer and
 * return a fresh builder seeded with a prefix. Map helpers store two entries per call, and the
 * checks treat zero as absent. The rest unpacks OpenCV Mats, extends a vector path and looks up
 * token-type names.
 */
@file:JvmName("MiscHelpers")

package app.util

import analytics.Analytics
import android.util.SparseArray
import androidx.compose.ui.graphics.vector.PathBuilder
import com.lorradex.ln.Logger
import java.util.HashMap
import kotlin.jvm.internal.Intrinsics
import math.IntMath
import okio.Path
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.utils.Converters

/**
 * The three values are summed in Int arithmetic, so a large sum wraps before IntMath.combine sees
 * it; add is applied to the combined result.
 */
fun sumMod(first: Int, second: Int, third: Int, mod: Int, add: Int) = IntMath.combine(first + second + third, mod) + add

fun appendChannels(sb: StringBuilder, number: Int, delim: String, matType: Int, tail: String): String {
    sb.append(number).append(delim).append(CvType.channels(matType)).append(tail)
    return sb.toString()
}

fun appendPath(path: Path, prefix: String): String {
    val sb = StringBuilder(prefix)
    sb.append(path)
    return sb.toString()
}

/**
 * A null part is appended as the text null; the whole buffer goes to Analytics.log and a new
 * builder holding prefix is returned for the next message.
 */
fun appendValueAndLabel(sb: StringBuilder, part: String?, prefix: String): StringBuilder {
    sb.append(part)
    Analytics.log(sb.toString())
    return StringBuilder(prefix)
}

fun appendBoolAndLog(sb: StringBuilder, flag: Boolean, prefix: String): StringBuilder {
    sb.append(flag)
    Analytics.trace(sb.toString())
    return StringBuilder(prefix)
}

fun singletonMap(k: String, v: String): HashMap<String, String> {
    val map = HashMap<String, String>()
    map[k] = v
    return map
}

fun requireNonZero(value: Int) { if (value == 0) throw NullPointerException() }

fun putIntPair(mod: Int, arr: SparseArray<Any>, add: Int, first: Int, second: Int) {
    arr.put(add, mod)
    arr.put(second, first)
}

fun putIntAndClass(value: Int, arr: SparseArray<Any>, boxKey: Int, key: Int, cls: Class<*>) {
    arr.put(boxKey, value)
    arr.put(key, cls)
}

fun putIntAndString(value: Int, arr: SparseArray<Any>, boxKey: Int, key: Int, str: String?) {
    arr.put(boxKey, value)
    arr.put(key, str)
}

/**
 * On zero, walks the current stack to the first Intrinsics frame, steps past the run of them, and
 * puts the next frame's class and method with paramName into the thrown NullPointerException.
 */
fun throwIfNull(value: Int, paramName: String) {
    if (value == 0) {
        val name = Intrinsics::class.java.name
        val stack = Thread.currentThread().stackTrace
        var depth = 0
        while (stack[depth].className != name) depth++
        while (stack[depth].className == name) depth++
        val sure = stack[depth]
        throw NullPointerException(
            "Parameter specified as non-null is null: method ${sure.className}.${sure.methodName}, parameter $paramName"
        )
    }
}

fun putIntPairs(value: Int, map: HashMap<String, Int>, key1: String, v1: Int, key2: String) {
    map[key1] = value
    map[key2] = v1
}

fun addPathSegments(pb: PathBuilder, dy: Float, x: Float, y: Float, endX: Float) {
    pb.verticalLineToRelative(dy)
    pb.lineTo(x, y)
    pb.horizontalLineTo(endX)
}

fun logErrorMessage(e: Throwable, sb: StringBuilder, tag: String) {
    sb.append(e.message)
    Logger.error(tag, sb.toString())
}

/**
 * Each source Mat is released only after its contents are copied into its list, since release
 * frees the native data the conversion reads.
 */
fun matsToVectors(src: Mat, dest: List<Mat>, src2: Mat, dest2: List<Mat>) {
    Converters.Mat_to_vector_Mat(src, dest)
    src.release()
    Converters.Mat_to_vector_Mat(src2, dest2)
    src2.release()
}

fun appendAndTrace(sb: StringBuilder, part: String, prefix: String): StringBuilder {
    sb.append(part)
    Analytics.trace(sb.toString())
    return StringBuilder(prefix)
}

/**
 * Codes 1 through 13 map to token names; any other code returns the text null, not a null
 * reference.
 */
fun pdfTokenName(type: Int): String {
    return when (type) {
        1 -> "NONE"
        2 -> "STRING"
        3 -> "NAME"
        4 -> "LITERAL"
        5 -> "REAL"
        6 -> "INTEGER"
        7 -> "START_ARRAY"
        8 -> "END_ARRAY"
        9 -> "START_PROC"
        10 -> "END_PROC"
        11 -> "START_DICT"
        12 -> "END_DICT"
        13 -> "CHARSTRING"
        else -> "null"
    }
}
