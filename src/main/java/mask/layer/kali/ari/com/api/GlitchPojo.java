package mask.layer.kali.ari.com.api;

/**
 * A glitch mode of the glitch screen's list: its name, its default x and y and whether it is paid.
 */
public class GlitchPojo {
    String name;
    float x;
    float y;
    boolean isPaid;

    /**
     * The fields are set only here, and this class never changes them.
     */
    public GlitchPojo(String name, float x, float y, boolean isPaid) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.isPaid = isPaid;
    }

    public String getName() {
        return name;
    }

    public boolean isPaid() {
        return isPaid;
    }
}
