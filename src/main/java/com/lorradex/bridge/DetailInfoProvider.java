/*
 * Serves environment and request details through the same dispatch protocol as the app info
 * provider: apply casts its argument to a SparseArray and calls dispatch, which reads the
 * operation code under key -99999987. Only operation -99999986 is answered, with the supplier set
 * converted by sparseArray(); every other code, and a null array, returns null. buildSuppliers
 * registers 17 suppliers, under keys 271006 to 271020 and then 271051 and 271052, each calling one
 * abstract getter when read. getValueSet builds this set once and keeps it in valueSet.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.annotation.TypeTag;
import com.lorradex.valueset.ValueSetBuilder;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * 详细信息提供者
 *
 * 参数说明:
 *   -99999987: 操作类型
 *   -99999986: 返回ValueSet
 */
@TypeTag(value = {0, 1, 124, 52})
@SuppressWarnings("unchecked")
public abstract class DetailInfoProvider implements Function {

    // Filled lazily by getValueSet, which returns this same instance on every later call, so all
    // callers share it.
    public PluginValueSet valueSet;

    /**
     * 分发方法
     */
    public Object dispatch(SparseArray<Object> methodNumberAndArgs) {
        // The guard comes first, so a null request neither reaches ValueSetBuilder.fromArray nor
        // causes the suppliers to be built.
        if (methodNumberAndArgs == null) {
            return null;
        }

        ValueSetBuilder builder = ValueSetBuilder.fromArray(methodNumberAndArgs);
        PluginValueSet request = builder.build();
        int operation = request.intValue(-99999987);

        // Example: -99999986 under key -99999987 returns the supplier set, while 271006 under the
        // same key returns null, because each detail is fetched by reading its key from the
        // returned set and calling its supplier.
        if (operation == -99999986) {
            return getValueSet().sparseArray();
        }

        return null;
    }

    @Override
    public Object apply(Object obj) {
        return dispatch((SparseArray<Object>) obj);
    }

    /**
     * 构建供应商映射
     */
    private PluginValueSet buildSuppliers() {
        ValueSetBuilder builder = ValueSetBuilder.create();

        // Whatever map getHeaders returns is handed back as is each time the supplier runs.
        builder.put(271006, new Supplier<Map<String, String>>() {
            @Override
            public Map<String, String> get() {
                return getHeaders();
            }
        });
        builder.put(271007, new Supplier<String>() {
            @Override
            public String get() {
                return getVersion();
            }
        });
        builder.put(271008, new Supplier<String>() {
            @Override
            public String get() {
                return getRegion();
            }
        });
        builder.put(271009, new Supplier<String>() {
            @Override
            public String get() {
                return getName();
            }
        });
        builder.put(271010, new Supplier<String>() {
            @Override
            public String get() {
                return getProvider();
            }
        });
        builder.put(271011, new Supplier<String>() {
            @Override
            public String get() {
                return getDeviceModel();
            }
        });
        // getConnectionType returns an int that is boxed to Integer at read time. It is the only
        // entry that is neither a String nor a Map.
        builder.put(271012, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return getConnectionType();
            }
        });
        builder.put(271013, new Supplier<String>() {
            @Override
            public String get() {
                return getSessionId();
            }
        });
        builder.put(271014, new Supplier<String>() {
            @Override
            public String get() {
                return getProcessName();
            }
        });
        builder.put(271015, new Supplier<String>() {
            @Override
            public String get() {
                return getToken();
            }
        });
        builder.put(271016, new Supplier<String>() {
            @Override
            public String get() {
                return getUserId();
            }
        });
        builder.put(271017, new Supplier<String>() {
            @Override
            public String get() {
                return getOsVersion();
            }
        });
        builder.put(271018, new Supplier<String>() {
            @Override
            public String get() {
                return getAdSlot();
            }
        });
        builder.put(271019, new Supplier<String>() {
            @Override
            public String get() {
                return getCountry();
            }
        });
        builder.put(271020, new Supplier<String>() {
            @Override
            public String get() {
                return getUrl();
            }
        });
        // Keys jump here from 271020 to 271051, so readers must use 271051 and 271052 for the
        // package name and the locale.
        builder.put(271051, new Supplier<String>() {
            @Override
            public String get() {
                return getPackageName();
            }
        });
        builder.put(271052, new Supplier<String>() {
            @Override
            public String get() {
                return getLocale();
            }
        });

        // Building only wraps the suppliers and none of the abstract getters runs at this point,
        // so a subclass may return values that change between reads.
        return builder.build();
    }

    /**
     * 获取HTTP请求头
     */
    public abstract Map<String, String> getHeaders();

    /**
     * 获取版本号
     */
    public abstract String getVersion();

    /**
     * 获取地区
     */
    public abstract String getRegion();

    /**
     * 获取名称
     */
    public abstract String getName();

    /**
     * 获取提供者
     */
    public abstract String getProvider();

    /**
     * 获取设备型号
     */
    public abstract String getDeviceModel();

    /**
     * 获取连接类型
     */
    public abstract int getConnectionType();

    /**
     * 获取会话ID
     */
    public abstract String getSessionId();

    /**
     * 获取进程名称
     */
    public abstract String getProcessName();

    /**
     * 获取令牌
     */
    public abstract String getToken();

    /**
     * 获取用户ID
     */
    public abstract String getUserId();

    /**
     * 获取操作系统版本
     */
    public abstract String getOsVersion();

    /**
     * 获取广告位
     */
    public abstract String getAdSlot();

    /**
     * 获取国家
     */
    public abstract String getCountry();

    /**
     * 获取URL
     */
    public abstract String getUrl();

    /**
     * 获取包名
     */
    public abstract String getPackageName();

    /**
     * 获取语言环境
     */
    public abstract String getLocale();

    /**
     * 获取ValueSet
     */
    public PluginValueSet getValueSet() {
        PluginValueSet base = valueSet;
        if (base != null) {
            // The stored instance itself is returned rather than a rebuilt set, unlike the app
            // info provider.
            return base;
        }
        valueSet = buildSuppliers();
        return valueSet;
    }
}
