// Stand-in for MMKV's library, written for running the app on the JVM under Robolectric.
package com.tencent.mmkv;

/**
 * What to do with a store file that cannot be read completely: drop all of it, or keep the values
 * read before the damaged part.
 */
public enum MMKVRecoverStrategic {
    OnErrorDiscard,
    OnErrorRecover
}
