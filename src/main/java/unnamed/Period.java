/*
 * Parses a period string such as "P3M" into a count, a unit code and an approximate length in
 * days, all within the constructor. Every numeric field stays 0 when parsing fails.
 */
package unnamed;

public final class Period {
    public final String periodText;
    public int totalDays;
    public int count;
    public int unitCode;

    public Period(String _periodStr) {
        c3.ส(_periodStr, "_periodStr");
        String periodStr = StringUtils.trim(_periodStr).toString();
        periodText = periodStr;
        int length = periodStr.length();
        // A string shorter than 3 characters, or one not starting with P or p, keeps only
        // periodText and leaves totalDays, count and unitCode at 0.
        if (length < 3 || Character.toUpperCase(periodStr.charAt(0)) != 'P') {
            return;
        }
        char unitChar = Character.toUpperCase(periodStr.charAt(length - 1));
        int multiplier = 0;
        // A month is approximated as 30 days and a year as 365. An unknown unit letter leaves
        // unitCode at 0 and multiplier at 0, so totalDays becomes 0 even when the count parses.
        switch (unitChar) {
            case 'D':
                unitCode = 1;
                multiplier = 1;
                break;
            case 'W':
                unitCode = 2;
                multiplier = 7;
                break;
            case 'M':
                unitCode = 3;
                multiplier = 30;
                break;
            case 'Y':
                unitCode = 4;
                multiplier = 365;
                break;
        }
        String sub = periodStr.substring(1, length - 1);
        c3.ด(sub, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        // Example: "p2w" gives sub "2", so count is 2, unitCode is 2 and totalDays is 14. When
        // parseIntOrNull yields null, count and totalDays stay 0.
        Integer countValue = StringUtils.parseIntOrNull(sub);
        if (countValue != null) {
            count = countValue;
            totalDays = countValue * multiplier;
        }
    }
}
