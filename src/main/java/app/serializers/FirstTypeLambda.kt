package app.serializers

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KType

// Supplies the classifier of the first type argument.
class FirstTypeLambda(
    private val types: List<KType>,
    private val mode: Int
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Both modes give the same result. types must be non-empty, or this throws.
     */
    override fun invoke(): Any? {
        return when (mode) {
            0 -> types[0].classifier
            else -> types[0].classifier
        }
    }
}
