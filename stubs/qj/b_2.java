/* Stand-in for the semantic time parser SDK (outside code, R8-renamed package "qj"): a parse result. */
package qj;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class b_2 {
    /** The ranges of the text that name the time. */
    public List<a_2> h = new ArrayList<>();
    private Date time;

    public b_2(Date time) {
        this.time = time;
    }

    /** Whether a time was found. */
    public boolean f() {
        return time != null;
    }

    /** The time found. */
    public Date q() {
        return time;
    }
}
