/*
 * Stand-in for the semantic time parser SDK (outside code, R8-renamed package "rj"): the entry that
 * hands out the parser. This device has no parser, so it hands out none and to-dos get no
 * reminder time from their text.
 */
package rj;

public final class d_2 {
    private d_2() {
    }

    public static b_2 a() {
        return null;
    }
}
