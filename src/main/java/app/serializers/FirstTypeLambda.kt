package app.serializers

import app.reflect.TypeReference
import app.typeinfo.ResolvedType
import kotlin.jvm.internal.Lambda

// Supplies the classifier of the first type argument.
class FirstTypeLambda(
    private val types: List<TypeReference>,
    private val mode: Int
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Both modes give the same result. types must be non-empty with a ResolvedType first element,
     * or this throws.
     */
    override fun invoke(): Any? {
        return when (mode) {
            0 -> (types[0] as ResolvedType).classifier()
            else -> (types[0] as ResolvedType).classifier()
        }
    }
}
