// Stand-in for the vendor ad SDK's internal type-tag annotation (com.adsdk.annotation.TypeTag), which no
// registry serves: only the value array that com/adsdk/reward/RewardHandler.java sets.
package com.adsdk.annotation;

public @interface TypeTag {
    int[] value();
}
