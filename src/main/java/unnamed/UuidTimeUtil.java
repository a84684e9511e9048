package unnamed;

import java.util.UUID;

/**
 * UUID constants and time conversions by a factor of 1000. The conversions pass the two
 * sentinel values -9223372036854775807 and {@link Long#MIN_VALUE} through unchanged.
 */
public final class UuidTimeUtil {
    public static final UUID ZERO_UUID = new UUID(0L, 0L);
    public static final UUID FIRST_UUID;
    public static final UUID SECOND_UUID;
    public static final UUID THIRD_UUID;
    public static final UUID FOURTH_UUID;
    /**
     * Integer division truncates toward zero: 1999 gives 1, -1999 gives -1.
     */
    public static long millisToSeconds(long ms) {
        return ms != -9223372036854775807L && ms != Long.MIN_VALUE
                ? ms / 1000L : ms;
    }

    /**
     * No overflow check: inputs beyond about ±9.2e15 wrap when multiplied by 1000.
     */
    public static long secondsToMillis(long ms) {
        return ms != -9223372036854775807L && ms != Long.MIN_VALUE
                ? ms * 1000L : ms;
    }

    static {
        FIRST_UUID = new UUID(1186680826959645954L, -5988876978535335093L);
        SECOND_UUID = new UUID(-2129748144642739255L, 8654423357094679310L);
        THIRD_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
        FOURTH_UUID = new UUID(-7348484286925749626L, -6083546864340672619L);
    }
}
