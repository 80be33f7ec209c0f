/*
 * Answers requests that arrive as a SparseArray: apply casts its argument and calls dispatch,
 * which reads the operation code stored under key -99999987. Only operation -99999986 gets an
 * answer, the supplier set returned as a SparseArray, and any other code yields null.
 * buildSuppliers maps keys 271001 to 271005 to suppliers that call the five abstract getters.
 * Suppliers are stored rather than values, so a subclass's getters run each time a reader calls
 * get.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.annotation.TypeTag;
import com.lorradex.valueset.ValueSetBuilder;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * 应用信息提供者
 * 
 * 参数说明:
 *   -99999987: 操作类型
 *   -99999986: 返回ValueSet
 */
@TypeTag(value = {0, 1, 124, 104})
@SuppressWarnings("unchecked")
public abstract class AppInfoProvider implements Function {

    // Stays null until the first getValueSet call fills it. Assigning it from outside replaces the
    // set that getValueSet starts from.
    public PluginValueSet valueSet;

    /**
     * 分发方法
     * 
     * 参数说明:
     *   -99999987: operation (操作类型)
     *   -99999986: getValueSet (返回ValueSet)
     */
    public Object dispatch(SparseArray<Object> methodNumberAndArgs) {
        if (methodNumberAndArgs == null) {
            return null;
        }
        
        ValueSetBuilder builder = ValueSetBuilder.fromArray(methodNumberAndArgs);
        PluginValueSet request = builder.build();
        int operation = request.intValue(-99999987);
        
        // Example: -99999986 under key -99999987 returns the supplier set, while 271001 under that
        // key falls through to null, because supplier keys are read from the returned set and are
        // not dispatched.
        if (operation == -99999986) {
            return getValueSet().sparseArray();
        }
        
        return null;
    }

    @Override
    public Object apply(Object obj) {
        // A null argument passes the cast and reaches the null check in dispatch; an object that
        // is not a SparseArray throws ClassCastException here.
        return dispatch((SparseArray<Object>) obj);
    }

    /**
     * 构建供应商映射
     */
    private PluginValueSet buildSuppliers() {
        ValueSetBuilder builder = ValueSetBuilder.create();

        builder.put(271001, new Supplier<String>() {
            @Override
            public String get() {
                return getAppName();
            }
        });
        builder.put(271002, new Supplier<String>() {
            @Override
            public String get() {
                return getAppId();
            }
        });
        builder.put(271003, new Supplier<String>() {
            @Override
            public String get() {
                return getChannel();
            }
        });
        builder.put(271004, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return getVersionCode();
            }
        });
        builder.put(271005, new Supplier<String>() {
            @Override
            public String get() {
                return getSdkName();
            }
        });

        return builder.build();
    }

    /**
     * 获取应用名称
     * 
     * @return 应用名称
     */
    public abstract String getAppName();

    /**
     * 获取应用ID
     * 
     * @return 应用ID
     */
    public abstract String getAppId();

    /**
     * 获取渠道
     * 
     * @return 渠道标识
     */
    public abstract String getChannel();

    /**
     * 获取版本码
     * 
     * @return 版本码
     */
    public abstract int getVersionCode();

    /**
     * 获取SDK名称
     * 
     * @return SDK名称
     */
    public abstract String getSdkName();

    /**
     * 获取ValueSet的副本
     * 
     * @return ValueSet对象
     */
    public PluginValueSet getValueSet() {
        PluginValueSet base = valueSet;
        if (base != null) {
            // Each call returns a set newly built by ValueSetBuilder.fromValueSet, not the stored
            // instance, so callers never receive the field itself.
            return ValueSetBuilder.fromValueSet(base).build();
        }
        valueSet = buildSuppliers();
        return ValueSetBuilder.fromValueSet(valueSet).build();
    }
}
