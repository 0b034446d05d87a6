// Stand-in for androidx.renderscript (the RenderScript support library, which no registry here
// serves): an allocation of one cell per pixel, known by its type (size); no script reads or
// writes its cells. createFromBitmap takes the bitmap's size; createTyped makes one of the same type.
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    private final Type type;

    private Allocation(Type type) {
        this.type = type;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    /** Releases it; this stand-in holds nothing native, so there is nothing more to free. */
    public void destroy() {
    }
}
