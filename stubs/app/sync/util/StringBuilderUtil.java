// Stand-in for an R8-outlined string helper of the DMP SDK (outside code, not in the tree): the one member that the
// first commit's com.oplus.dmp.sdk.GlobalContext calls, appending each part to the builder.
package app.sync.util;

public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
