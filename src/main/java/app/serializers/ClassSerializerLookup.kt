package app.serializers

import app.reflect.ClassReference
import app.util.SerializerUtils
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.KSerializer

// Looks up the serializer of a class; mode 1 makes it nullable.
class ClassSerializerLookup(arity: Int, private val mode: Int) :
    Lambda<KSerializer<*>?>(arity), (ClassReference) -> KSerializer<*>? {

    /**
     * Returns null when no class serializer is found. Any mode other than 0 wraps a found one with
     * nullableOf.
     */
    override fun invoke(it: ClassReference): KSerializer<*>? {
        return when (mode) {
            0 -> SerializerUtils.classSerializerOrNull(it)
            else -> {
                val kSerializer = SerializerUtils.classSerializerOrNull(it)
                if (kSerializer != null) SerializerUtils.nullableOf(kSerializer) else null
            }
        }
    }

    companion object {
        /**
         * Shared instances. Arity 1 matches the single invoke parameter.
         */
        @JvmField
        val SERIALIZER = ClassSerializerLookup(1, 0)

        @JvmField
        val NULLABLE_SERIALIZER = ClassSerializerLookup(1, 1)
    }
}
