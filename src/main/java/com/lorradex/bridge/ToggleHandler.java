/*
 * Adds switch controls to the request dispatcher: operations 270009, 270010, 271048 and 271049
 * call setEnabled, setCallback, onClose and onRefresh and return null. Operation -99999986 returns
 * a cached ValueSet, and other codes go to the parent dispatch. The cached set starts from the
 * parent's set and adds suppliers under 270008 and 270011 that call isSwitchedOn and isVisible
 * when read, so readers pull those states rather than dispatching for them.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.annotation.TypeTag;
import com.lorradex.valueset.ValueSetBuilder;
import com.lorradex.wrapper.FunctionWrapper;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * 切换控制处理器
 *
 * 参数说明:
 *   270008: ValueSet中 isSwitchedOn() 的供应商
 *   270009: 调用 setEnabled(boolean)
 *   270010: 调用 setCallback(FunctionWrapper)
 *   270011: ValueSet中 isVisible() 的供应商
 *   271048: 调用 onClose()
 *   271049: 调用 onRefresh()
 *   -99999986: 返回ValueSet
 */
@TypeTag(value = {0, 1, 124, 81})
@SuppressWarnings("unchecked")
public abstract class ToggleHandler extends RequestDispatcher {

    public PluginValueSet cachedValueSet;

    /**
     * 分发方法
     *
     * 参数说明:
     *   -99999987: operation (操作类型)
     *   -99999986: 返回ValueSet
     *   270009: set_enabled
     *   270010: set_callback
     *   271048: close
     *   271049: refresh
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

        switch (operation) {
            case 270009: {
                // The argument sits under key 0 of the request. Example: an array with 270009
                // under -99999987 and true under 0 ends in setEnabled(true).
                boolean enabled = request.booleanValue(0);
                setEnabled(enabled);
                return null;
            }

            case 270010: {
                Function callback = request.objectValue(0, Function.class);
                // The raw Function is wrapped in FunctionWrapper before the subclass sees it, so
                // setCallback only receives the wrapper type.
                setCallback(new FunctionWrapper(callback));
                return null;
            }

            case 271048: {
                onClose();
                return null;
            }

            case 271049: {
                onRefresh();
                return null;
            }

            case -99999986: {
                // The set is built on the first -99999986 request and reused afterwards, so the
                // two suppliers are created once.
                if (cachedValueSet != null) {
                    return cachedValueSet.sparseArray();
                }
                cachedValueSet = buildValueSet();
                return cachedValueSet.sparseArray();
            }

            default: {
                return super.dispatch(methodNumberAndArgs);
            }
        }
    }

    /**
     * 构建ValueSet
     * 包含270008 和 270011 的供应商映射
     */
    private PluginValueSet buildValueSet() {
        // Starting from the parent's set keeps whatever entries it holds and adds the two keys
        // below to them.
        ValueSetBuilder builder = ValueSetBuilder.fromValueSet(super.getValueSet());

        builder.put(270008, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return isSwitchedOn();
            }
        });

        builder.put(270011, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return isVisible();
            }
        });

        return builder.build();
    }

    @Override
    public Object apply(Object obj) {
        return dispatch((SparseArray<Object>) obj);
    }

    public abstract void setEnabled(boolean enabled);

    public abstract void setCallback(FunctionWrapper callback);

    public abstract boolean isSwitchedOn();

    public abstract boolean isVisible();

    public abstract void onClose();

    public abstract void onRefresh();
}
