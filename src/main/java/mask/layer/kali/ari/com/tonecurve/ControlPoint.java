package mask.layer.kali.ari.com.tonecurve;

import java.io.Serializable;

/**
 * A point with x, y coordinate based on 0~1.
 */
public class ControlPoint implements Serializable, Comparable<Object> {

    /**
     * x coordinate
     */
    public float posX;
    /**
     * y coordinate
     */
    public float posY;

    public ControlPoint() {
    }

    public ControlPoint(float x, float y) {
        posX = x;
        posY = y;
    }

    /**
     * Orders by posX alone; equal X compares 0, and Collections.sort keeps insertion order for
     * those.
     */
    @Override
    public int compareTo(Object o) {
        ControlPoint p = (ControlPoint)o;

        if (p.posX < posX) {
            return 1;
        }

        return p.posX > posX ? -1 : 0;
    }
}
