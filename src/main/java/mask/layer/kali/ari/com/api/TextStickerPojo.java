package mask.layer.kali.ari.com.api;

/** One font of fontJson.json: its name, its asset path and whether it is paid. */
public class TextStickerPojo {

    private final String name;
    private final String path;
    private final boolean paid;

    /**
     * The values are kept as given, and none is checked for null.
     */
    public TextStickerPojo(String name, String path, boolean paid) {
        this.name = name;
        this.path = path;
        this.paid = paid;
    }

    public String getPath() {
        return path;
    }

    public boolean isPaid() {
        return paid;
    }
}
