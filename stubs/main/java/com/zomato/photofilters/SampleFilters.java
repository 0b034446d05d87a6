// Stand-in for the zomato photofilters library, which no registry here serves: the five named
// presets RenderUtil asks for, each a Filter of sub-filters composed here to match its name.
package com.zomato.photofilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;

public final class SampleFilters {

    private SampleFilters() {
    }

    /** Cool and slightly washed: blue lifted, contrast softened. */
    public static Filter getBlueMessFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubFilter(null, null, null,
                new Point[]{new Point(0, 30), new Point(128, 160), new Point(255, 255)}));
        filter.addSubFilter(new ContrastSubFilter(0.9f));
        filter.addSubFilter(new BrightnessSubFilter(10));
        return filter;
    }

    /** Vivid and warm: richer colour, stronger contrast, warmer reds. */
    public static Filter getAweStruckVibeFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new SaturationSubFilter(1.4f));
        filter.addSubFilter(new ContrastSubFilter(1.2f));
        filter.addSubFilter(new ToneCurveSubFilter(null,
                new Point[]{new Point(0, 0), new Point(120, 140), new Point(255, 255)}, null, null));
        return filter;
    }

    /** Dark, muted and blue, like a scene at night. */
    public static Filter getNightWhisperFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new SaturationSubFilter(0.6f));
        filter.addSubFilter(new BrightnessSubFilter(-25));
        filter.addSubFilter(new ColorOverlaySubFilter(30, 0.0f, 0.1f, 0.6f));
        return filter;
    }

    /** A lime-green cast: green lifted, blue pulled down. */
    public static Filter getLimeStutterFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubFilter(null, null,
                new Point[]{new Point(0, 0), new Point(110, 150), new Point(255, 255)},
                new Point[]{new Point(0, 0), new Point(140, 110), new Point(255, 230)}));
        filter.addSubFilter(new ContrastSubFilter(1.1f));
        return filter;
    }

    /** Deep shadows with bright highlights (an S-curve) and a faint blue glow. */
    public static Filter getStarLitFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubFilter(
                new Point[]{new Point(0, 0), new Point(64, 40), new Point(192, 220), new Point(255, 255)},
                null, null, null));
        filter.addSubFilter(new ColorOverlaySubFilter(20, 0.1f, 0.2f, 0.5f));
        return filter;
    }
}
