/*
 * Holds one mutable, process-wide flag that starts as true.
 */
package unnamed;

/**
 * 功能开关，用于控制相关功能的启用/禁用
 */
public class FeatureToggle {
    public static boolean enabled = true;
}
