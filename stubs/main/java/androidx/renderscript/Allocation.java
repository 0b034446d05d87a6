// Stand-in for androidx.renderscript (the RenderScript support library, which no registry here
// serves): a buffer of one ARGB int per cell. createFromBitmap copies the bitmap's pixels into
// it; createTyped makes an empty one of the same type.
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    private final RenderScript rs;
    private final Type type;
    private final int[] data;

    private Allocation(RenderScript rs, Type type) {
        this.rs = rs;
        this.type = type;
        this.data = new int[type.getX() * type.getY()];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(rs, new Type(bitmap.getWidth(), bitmap.getHeight()));
        bitmap.getPixels(allocation.data, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return allocation;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(rs, type);
    }

    public Type getType() {
        return type;
    }
}
