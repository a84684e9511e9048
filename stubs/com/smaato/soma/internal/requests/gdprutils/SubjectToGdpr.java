// Stand-in for the Smaato ad SDK's GDPR status values: the IAB "subject to GDPR" codes that
// Threads.สณ reads from the consent store.
package com.smaato.soma.internal.requests.gdprutils;

public enum SubjectToGdpr {
    CMPGDPRUnknown("-1"),
    CMPGDPRDisabled("0"),
    CMPGDPREnabled("1");

    private final String value;

    SubjectToGdpr(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
