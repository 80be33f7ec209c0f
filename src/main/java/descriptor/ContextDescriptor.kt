/*
 * Wraps another SerialDescriptor and ties it to a Kotlin class. Element names, indices,
 * descriptors, annotations, optionality and kind all come straight from the wrapped descriptor;
 * only the serial name, nullability, equality and hash differ.
 */
package descriptor

import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlin.reflect.KClass

@OptIn(SealedSerializationApi::class)
class ContextDescriptor(
    val original: SerialDescriptor,
    private val kClass: KClass<*>
) : SerialDescriptor {

    /**
     * For an original named Box and a class whose simpleName is Item this gives Box<Item>; an
     * anonymous class has a null simpleName and gives Box<null>.
     */
    override val serialName: String = "${original.serialName}<${kClass.simpleName}>"

    override fun getElementIndex(name: String): Int {
        return original.getElementIndex(name)
    }

    override val elementsCount: Int
        get() = original.elementsCount

    override fun getElementName(index: Int): String {
        return original.getElementName(index)
    }

    override fun getElementDescriptor(index: Int): SerialDescriptor {
        return original.getElementDescriptor(index)
    }

    override fun getElementAnnotations(index: Int): List<Annotation> {
        return original.getElementAnnotations(index)
    }

    override fun isElementOptional(index: Int): Boolean {
        return original.isElementOptional(index)
    }

    /**
     * Two wrappers are equal only if they wrap equal descriptors for the same class; null or any
     * other type is unequal.
     */
    override fun equals(other: Any?): Boolean {
        val dst = (other as? ContextDescriptor) ?: return false
        return original == dst.original && dst.kClass == kClass
    }

    override val kind: SerialKind
        get() = original.kind

    override val isNullable: Boolean
        get() = false

    override fun hashCode() =
        kClass.hashCode() * 31 + serialName.hashCode()

    override fun toString(): String {
        return "ContextDescriptor(kClass: $kClass, original: $original)"
    }
}
