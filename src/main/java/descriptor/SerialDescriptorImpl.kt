/*
 * Holds a fixed descriptor built from a NoOpBuilder's collected lists, copied into arrays at
 * construction so every lookup is by element position. Equality checks serial name, type
 * parameters, element count and each element's serial name and kind, while the hash uses only name
 * and type parameters.
 */
package descriptor

import internals.CachedNames
import internals.compactArray
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.CompositeDecoder

class SerialDescriptorImpl(
    override val serialName: String, override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: NoOpBuilder
) : SerialDescriptor, CachedNames {
    override val annotations: List<Annotation> = builder.annotations
    /**
     * Every per-element array is indexed by the same element position, taken from the builder's
     * list order.
     */
    val elementNames = builder.elementNames.toTypedArray()
    override val nameSet: Set<String> = elementNames.toHashSet()
    val elementDescriptors: Array<SerialDescriptor> = builder.elementDescriptors.compactArray()
    val elementAnnotations = builder.elementAnnotations.toTypedArray()
    val elementOptional: BooleanArray = builder.elementOptional.toBooleanArray()
    /**
     * For a repeated name associate keeps the last index, so names a, b, a map a to 2.
     */
    val indicesByName = elementNames.withIndex().associate { it.value to it.index }
    val typeParameterDescriptors: Array<SerialDescriptor> = typeParameters.compactArray()

    // Computed once, consistent with equals (name and type parameters)
    private val hashCodeLazy by lazy {
        31 * serialName.hashCode() + typeParameterDescriptors.contentHashCode()
    }

    override val isNullable: Boolean
        get() = false

    override fun getElementName(index: Int): String = elementNames[index]

    /**
     * Unknown names return CompositeDecoder.UNKNOWN_NAME instead of throwing.
     */
    override fun getElementIndex(name: String): Int = indicesByName[name] ?: CompositeDecoder.UNKNOWN_NAME

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SerialDescriptorImpl) return false
        if (serialName != other.serialName) return false
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false
        // Elements are compared by their descriptors' serial name and kind only, not by element
        // name or optionality, so descriptors that differ only in element names are equal.
        for (i in 0 until elementsCount) {
            if (elementDescriptors[i].serialName != other.getElementDescriptor(i).serialName) return false
            if (elementDescriptors[i].kind != other.getElementDescriptor(i).kind) return false
        }
        return true
    }

    override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    override fun hashCode(): Int = hashCodeLazy

    override fun toString(): String {
        // For serialName Point with elements x and y of Int this gives Point(x: kotlin.Int, y:
        // kotlin.Int).
        return (0 until elementsCount).joinToString(", ", "$serialName(", ")") {
            getElementName(it) + ": " + getElementDescriptor(it).serialName
        }
    }
}
