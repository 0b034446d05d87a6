// Stand-in for androidx.renderscript (the RenderScript support library, which no registry here
// serves). RenderUtil only creates a context and allocations from it, then destroys them; this
// context runs no scripts.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Releases it; this stand-in holds nothing native, so there is nothing more to free. */
    public void destroy() {
    }
}
