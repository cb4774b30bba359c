package unnamed;

/**
 * Starts a log message: each entry point returns a fresh StringBuilder holding the given prefix,
 * for the caller to append the rest.
 */
public final class LogPrefixBuilder {
    private LogPrefixBuilder() {
    }

    /**
     * All four entry points do the same: a new builder per call, so callers never share one. A
     * null prefix throws.
     */
    public static StringBuilder build(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder create(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder start(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder append(String prefix) {
        return new StringBuilder(prefix);
    }
}
