/* Stand-in for the semantic time parser SDK (outside code, R8-renamed package "qj"): a text range [a, b). */
package qj;

public class a_2 {
    public int a;
    public int b;

    public a_2(int start, int end) {
        a = start;
        b = end;
    }

    /** Moves the end by [n]. */
    public void e(int n) {
        b += n;
    }

    /** Moves the start by [n]. */
    public void j(int n) {
        a += n;
    }
}
