package reflect

import java.lang.reflect.Method

abstract class ThrowableSuppression {
    companion object {
        // Throwable.addSuppressed(Throwable), or null where the runtime has no such method.
        @JvmField
        val addSuppressedMethod: Method?

        init {
            // Only public methods, inherited ones included, are searched.
            val methods: Array<Method> = Throwable::class.java.methods

            // The method must have exactly one parameter, of type Throwable, so other overloads
            // are not picked.
            addSuppressedMethod = methods.find { method: Method ->
                method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
            }

            // getSuppressed is looked up as well; the result is not kept.
            methods.find { method: Method -> method.name == "getSuppressed" }
        }
    }
}
