/*
 * Stand-in for the vendor UI toolkit's recycler view (outside code that can't be had): a thin subclass
 * of androidx's RecyclerView. Its nested interface keeps the R8 name `c` that the callers use: a view
 * holder that says whether and where the list draws a divider under its row.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class COUIRecyclerView extends RecyclerView {
    public interface c {
        default boolean drawDivider() {
            return true;
        }

        default View getDividerStartAlignView() {
            return null;
        }

        default View getDividerEndAlignView() {
            return null;
        }
    }

    public COUIRecyclerView(Context context) {
        super(context);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
