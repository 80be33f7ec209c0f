package app.serializers

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializerOrNull

// Looks up the serializer of a class; mode 1 makes it nullable.
@OptIn(InternalSerializationApi::class)
class ClassSerializerLookup(arity: Int, private val mode: Int) :
    Lambda<KSerializer<*>?>(arity), (KClass<*>) -> KSerializer<*>? {

    /**
     * Returns null when no class serializer is found. Any mode other than 0 wraps a found one with
     * nullable.
     */
    override fun invoke(it: KClass<*>): KSerializer<*>? {
        return when (mode) {
            0 -> it.serializerOrNull()
            else -> {
                val kSerializer = it.serializerOrNull()
                if (kSerializer != null) kSerializer.nullable else null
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
