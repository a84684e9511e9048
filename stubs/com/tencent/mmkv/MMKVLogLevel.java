// Stand-in for MMKV's library, written for running the app on the JVM under Robolectric.
package com.tencent.mmkv;

/**
 * Log levels, lowest first. A store logs a message only when its level is at least the one passed
 * to MMKV.initialize; LevelNone turns logging off.
 */
public enum MMKVLogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
