// Stand-in for androidx.renderscript (the RenderScript support library, which no registry here
// serves): the size of an allocation, as width (x) and height (y) cells.
package androidx.renderscript;

public class Type {
    private final int x;
    private final int y;

    Type(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
