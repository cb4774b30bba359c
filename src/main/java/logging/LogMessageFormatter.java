package logging;

/**
 * Joins a two-value log message: label, number, label, number.
 */
public final class LogMessageFormatter {
    private LogMessageFormatter() {
    }

    public static String format(String first, int firstValue, String second, int secondValue) {
        // No separators are added, so the labels carry their own, e.g. ("a=", 1, ", b=", 2) gives
        // "a=1, b=2".
        return first + firstValue + second + secondValue;
    }
}
