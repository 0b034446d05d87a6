package mask.layer.kali.ari.com.filters.filter;

/**
 * Splits the image into cells around one point each and fills every cell with the source colour
 * found at its point; the borders between cells are drawn in the edge colour.
 */
public class PointillizeFilter {
    private int edgeColor = 0xFF000000;
    private float scale = 16;
    private float randomness = 0;
    private float amount = 0;
    private float fuzziness = 0;
    private float turbulence = 0;
    private int gridType = 1;

    public void setEdgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
    }

    /**
     * Cell size in pixels.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * How far (0..1 of a cell) each cell's point strays from its grid position.
     */
    public void setRandomness(float randomness) {
        this.randomness = randomness;
    }

    /**
     * Width of the edge band as a fraction (0..1) of a cell.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * Width (0..1 of a cell) over which the edge fades into the cell colour.
     */
    public void setFuzziness(float fuzziness) {
        this.fuzziness = fuzziness;
    }

    /**
     * Makes the cell borders wavy: the wobble is turbulence/40 of a cell.
     */
    public void setTurbulence(float turbulence) {
        this.turbulence = turbulence;
    }

    /**
     * 0 places the points anywhere in their cell, 1 on a square grid, 2 on a hexagonal grid (odd
     * rows shifted by half a cell).
     */
    public void setGridType(int gridType) {
        this.gridType = gridType;
    }

    public int[] filter(int[] pixels, int width, int height) {
        float s = Math.max(1f, scale);
        float wobble = turbulence * s / 40f;
        int[] out = new int[width * height];
        float[] point = new float[2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float px = x + wobble * (float) Math.sin(2 * Math.PI * y / (4 * s));
                float py = y + wobble * (float) Math.cos(2 * Math.PI * x / (4 * s));
                int cellY = (int) Math.floor(py / s);
                float f1 = Float.MAX_VALUE, f2 = Float.MAX_VALUE;
                float bestX = 0, bestY = 0;
                for (int cy = cellY - 1; cy <= cellY + 1; cy++) {
                    float shift = gridType == 2 && (cy & 1) == 1 ? s / 2 : 0;
                    int cellX = (int) Math.floor((px - shift) / s);
                    for (int cx = cellX - 1; cx <= cellX + 1; cx++) {
                        featurePoint(cx, cy, s, shift, point);
                        float dx = point[0] - px, dy = point[1] - py;
                        float d = (float) Math.sqrt(dx * dx + dy * dy);
                        if (d < f1) {
                            f2 = f1;
                            f1 = d;
                            bestX = point[0];
                            bestY = point[1];
                        } else if (d < f2) {
                            f2 = d;
                        }
                    }
                }
                int sx = Math.max(0, Math.min(width - 1, Math.round(bestX)));
                int sy = Math.max(0, Math.min(height - 1, Math.round(bestY)));
                int cellColor = pixels[sy * width + sx];
                float e = (f2 - f1) / s;
                float edge;
                if (fuzziness <= 0) {
                    edge = e < amount ? 1 : 0;
                } else {
                    float t = Math.max(0, Math.min(1, (e - amount) / fuzziness));
                    edge = 1 - t * t * (3 - 2 * t);
                }
                out[y * width + x] = TritoneFilter.mix(cellColor, edgeColor, edge);
            }
        }
        return out;
    }

    private void featurePoint(int cx, int cy, float s, float shift, float[] point) {
        int h = cx * 73856093 ^ cy * 19349663;
        h ^= h >>> 13;
        h *= 0x5bd1e995;
        h ^= h >>> 15;
        float r1 = (h & 0xFFFF) / 65535f;
        float r2 = ((h >>> 16) & 0xFFFF) / 65535f;
        if (gridType == 0) {
            point[0] = (cx + r1) * s;
            point[1] = (cy + r2) * s;
        } else {
            point[0] = (cx + 0.5f + (r1 - 0.5f) * randomness) * s + shift;
            point[1] = (cy + 0.5f + (r2 - 0.5f) * randomness) * s;
        }
    }
}
