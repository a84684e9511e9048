// Stand-in for Umeng's UMCrash (com.umeng.umcrash), an outside crash-report service that is not
// served: custom crash logs are accepted and go nowhere.
package com.umeng.umcrash;

public final class UMCrash {
    private UMCrash() {
    }

    public static void generateCustomLog(Throwable e, String type) {
    }
}
