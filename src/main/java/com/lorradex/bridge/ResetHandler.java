/*
 * Adds operation 270007 to the request dispatcher, where it calls onReset and returns null, and
 * answers -99999986 with a ValueSet cached in this class. Any other code, such as 270004, is
 * passed with the original array to the parent dispatch, which reads it again. The cached set is
 * derived from the parent's set the first time it is needed.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.annotation.TypeTag;
import com.lorradex.valueset.ValueSetBuilder;

/**
 * 在请求分发器之上处理操作 270007 的处理器
 *
 * 参数说明:
 *   270007: 调用 onReset()
 *   -99999986: 返回ValueSet
 */
@TypeTag(value = {0, 1, 124, 241})
@SuppressWarnings("unchecked")
public abstract class ResetHandler extends RequestDispatcher {

    public PluginValueSet cachedValueSet;

    /**
     * 分发方法
     *
     * 参数说明:
     *   -99999987: operation (操作类型)
     *   -99999986: 返回ValueSet
     *   270007: 调用 onReset()
     *   其他: 交给父类处理
     */

    @Override
    public Object dispatch(SparseArray<Object> methodNumberAndArgs) {
        if (methodNumberAndArgs == null) {
            return null;
        }
        ValueSetBuilder builder = ValueSetBuilder.fromArray(methodNumberAndArgs);
        PluginValueSet request = builder.build();
        int operation = request.intValue(-99999987);
        request.objectValue(-99999985, Class.class);

        // ========== 操作分发 ==========
        switch (operation) {
            case -99999986: {
                return getValueSet().sparseArray();
            }

            case 270007: {
                onReset();
                return null;
            }

            default: {
                // The same SparseArray reaches the parent, so codes 270001 to 270006 behave
                // exactly as in the base class.
                return super.dispatch(methodNumberAndArgs);
            }
        }
    }
/**
     * 构建ValueSet
     */
    private PluginValueSet buildValueSet() {
        // super.getValueSet creates and stores the parent's set if needed, so after this runs both
        // the parent field and cachedValueSet are set.
        ValueSetBuilder builder = ValueSetBuilder.fromValueSet(super.getValueSet());

        return builder.build();
    }

    public abstract void onReset();
    @Override
    public Object apply(Object obj) {
        return dispatch((SparseArray<Object>) obj);
    }

    @Override
    public PluginValueSet getValueSet() {
        if (cachedValueSet != null) {
            return cachedValueSet;
        }
        cachedValueSet = buildValueSet();
        return cachedValueSet;
    }
}
