/*
 * Receives decode results for one ActionEntry. The decoded and success paths build a log string
 * and check it for null, and the decoded path also records an "ok" result in statistics. The error
 * path marks the entry failed in the statistics database and tracks the error message.
 */
package unnamed;

public final class DecodeCallback implements DecodeClient.ResponseListener {

    public final ActionEntry entry;

    public DecodeCallback(ActionEntry entry, String initiator) {
        this.entry = entry;
    }

    @Override
    public void onDecoded(String data) {
        SdkGlobals sdkGlobals = SdkGlobals.INSTANCE;
        StringBuilder sb = new StringBuilder();
        sb.append("decode: ");
        String str = data;
        // A null payload is logged as "unknown", so the string passed to the null check is never
        // null.
        if (str == null) {
            str = "unknown";
        }
        sb.append(str);
        String sb2 = sb.toString();
        NullChecks.checkNotNullParameter(sb2, "info");
        boolean initialized = SdkGlobals.initialized;
        StatisticsHelper instance = StatisticsHelper.INSTANCE;
        instance.track("ftstatistics", "result", "ok");
    }

    @Override
    public void onProgress(String data) {
    }

    @Override
    public void onError(Exception e) {
        SdkGlobals sdkGlobals = SdkGlobals.INSTANCE;
        StringBuilder sb = new StringBuilder();
        sb.append("error: ");
        sb.append(e.getMessage());
        String sb2 = sb.toString();
        NullChecks.checkNotNullParameter(sb2, "info");
        boolean initialized = SdkGlobals.initialized;
        StatisticsDatabase database = StatisticsDatabase.INSTANCE;
        // The entry is marked failed before the error event is tracked.
        StatisticsDatabase.markFailed(this.entry);
        StatisticsHelper instance = StatisticsHelper.INSTANCE;
        // Tracking takes alternating key/value strings: result=error and error=<message>, with
        // "unknown" used when the exception has no message.
        String[] strArr = new String[4];
        strArr[0] = "result";
        strArr[1] = "error";
        strArr[2] = "error";
        String message2 = e.getMessage();
        if (message2 == null) {
            message2 = "unknown";
        }
        strArr[3] = message2;
        instance.track("ftstatistics", strArr);
    }

    @Override
    public boolean onSuccess(String data) {
        SdkGlobals sdkGlobals = SdkGlobals.INSTANCE;
        String str = data;
        if (str == null) {
            str = "unknown";
        }
        NullChecks.checkNotNullParameter(str, "info");
        boolean initialized = SdkGlobals.initialized;
        // Always reports success after the null check, whatever the payload was.
        return true;
    }
}
