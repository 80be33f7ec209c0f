/*
 * Maps numeric operation codes to abstract queries that a subclass implements, and is the base
 * that the pause, reset, stop and toggle handlers extend. apply forwards its argument to dispatch,
 * which reads the operation code under key -99999987. That code yields the ValueSet for -99999986,
 * the result of one of six abstract getters for 270001 to 270006, and null otherwise. The ValueSet
 * is created on first use with no entries added here, and subclasses build their own sets on top
 * of it.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.annotation.TypeTag;
import com.lorradex.valueset.ValueSetBuilder;

import java.util.List;
import java.util.function.Function;

/**
 * 请求分发器
 *
 * 参数说明:
 *   -99999987: 操作类型
 *   -99999986: 返回ValueSet
 *   270001 - 270006: 返回对应抽象方法的结果
 */

@TypeTag(value = {0, 1, 124, 69})
@SuppressWarnings("unchecked")
public abstract class RequestDispatcher implements Function {

    /**
     * 获取是否启用的标志
     *
     * 操作 270001
     */
    public abstract boolean isEnabled();

    /**
     * 获取信息提供者集合
     *
     * 操作 270002
     */
    public abstract List<AppInfoProvider> getInfoProviders();

    /**
     * 获取查询信息提供者集合
     *
     * 操作 270003
     */
    public abstract List<DetailInfoProvider> getProviderList();

    /**
     * 获取缺省信息提供者
     *
     * 操作 270004
     */
    public abstract DetailInfoProvider getFallbackProvider();

    /**
     * 获取详细信息提供者集合
     *
     * 操作 270005
     */
    public abstract List<DetailInfoProvider> getDetailProviders();

    /**
     * 获取默认信息提供者
     *
     * 操作 270006
     */
    public abstract DetailInfoProvider getDefaultProvider();

    /**
     * 分发方法
     */
    public Object dispatch(SparseArray<Object> methodNumberAndArgs) {
        if (methodNumberAndArgs == null) {
            return null;
        }
        
        ValueSetBuilder builder = ValueSetBuilder.fromArray(methodNumberAndArgs);
        PluginValueSet request = builder.build();
        int operation = request.intValue(-99999987);
        request.objectValue(-99999985, Class.class);

        switch (operation) {
            case -99999986:
                return getValueSet().sparseArray();
            case 270001:
                // isEnabled returns a primitive boolean, which is autoboxed to Boolean before the
                // cast, so callers receive a Boolean object.
                return Boolean.class.cast(isEnabled());
            case 270002:
                return getInfoProviders();
            case 270003:
                return getProviderList();
            case 270004:
                return getFallbackProvider();
            case 270005:
                return getDetailProviders();
            case 270006:
                return getDefaultProvider();
        }
        
        // Reached for any code not listed, for example 270007, which only the subclasses handle.
        return null;
    }

    @Override
    public Object apply(Object obj) {
        return dispatch((SparseArray<Object>) obj);
    }

    /**
     * 创建默认ValueSet
     */
    private PluginValueSet createDefaultValueSet() {
        ValueSetBuilder builder = ValueSetBuilder.create();
        return builder.build();
    }

    // Set on the first getValueSet call. Subclasses keep their own cached field and read this one
    // through super.getValueSet.
    public PluginValueSet valueSet;

    /**
     * 获取ValueSet
     *
     * @return ValueSet对象
     */
    public PluginValueSet getValueSet() {
        PluginValueSet base = valueSet;
        if (base != null) {
            return base;
        }
        valueSet = createDefaultValueSet();
        return valueSet;
    }
}
