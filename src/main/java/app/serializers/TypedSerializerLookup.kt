/*
 * Builds a serializer for a class reference from serializers of its type arguments, and can wrap
 * the result as nullable. invoke resolves the type arguments against DefaultModule.instance
 * through SerializerUtils. It then asks serializerForClass for the class, passing a
 * FirstTypeLambda over the same types. The two companion instances fix mode at 0 or 1.
 */
package app.serializers

import app.reflect.ClassReference
import app.reflect.TypeReference
import app.serialization.DefaultModule
import app.util.SerializerUtils
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.KSerializer

// Looks up the serializer of a class with the given type arguments; mode 1 makes it nullable.
class TypedSerializerLookup(arity: Int, private val mode: Int) :
    Lambda<KSerializer<*>?>(arity), (ClassReference, List<TypeReference>) -> KSerializer<*>? {

    override fun invoke(clazz: ClassReference, types: List<TypeReference>): KSerializer<*>? {
        when (mode) {
            0 -> {
                // The non-null assertion makes a null from serializersForTypes throw
                // NullPointerException instead of returning null.
                val serializers = SerializerUtils.serializersForTypes(DefaultModule.instance, types, true)!!
                return SerializerUtils.serializerForClass(clazz, serializers, FirstTypeLambda(types, 0))
            }
            else -> {
                val serializers = SerializerUtils.serializersForTypes(DefaultModule.instance, types, true)!!
                val serializer = SerializerUtils.serializerForClass(clazz, serializers, FirstTypeLambda(types, 1))
                // Every mode other than 0 reaches this branch, and a missing class serializer
                // stays null instead of being wrapped.
                val typed: KSerializer<*>?
                if (serializer != null) {
                    typed = SerializerUtils.nullableOf(serializer)
                } else {
                    typed = null
                }
                return typed
            }
        }
    }

    companion object {
        @JvmField
        val SERIALIZER = TypedSerializerLookup(2, 0)

        @JvmField
        val NULLABLE_SERIALIZER = TypedSerializerLookup(2, 1)
    }
}
