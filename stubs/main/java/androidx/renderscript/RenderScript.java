// Stand-in for androidx.renderscript (the RenderScript support library, which no registry here
// serves). RenderUtil only creates a context and allocations as a buffer, so this holds the
// context it is given and runs no scripts.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    private final Context context;

    private RenderScript(Context context) {
        this.context = context;
    }

    public static RenderScript create(Context context) {
        return new RenderScript(context);
    }
}
