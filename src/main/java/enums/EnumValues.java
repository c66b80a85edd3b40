/*
 * Keeps the filter types in a fixed order so that a type's ordinal can index a matching table.
 * filterTypeValues returns them in that order.
 */
package enums;

/** The filter types, in the order of FilterFactory's table (it reads index 10, BRIGHTNESS). */
public class EnumValues {
    /**
     * Inserting or moving a constant shifts the ordinal of every later one, and with it the table
     * entry each type maps to.
     */
    public enum FilterType {
        CONTRAST, GRAYSCALE, SHARPEN, SEPIA, SOBEL_EDGE_DETECTION, THREE_X_THREE_CONVOLUTION,
        FILTER_GROUP, EMBOSS, POSTERIZE, GAMMA, BRIGHTNESS, INVERT, HUE, PIXELATION, SATURATION,
        EXPOSURE, HIGHLIGHT_SHADOW, MONOCHROME, OPACITY, TYPE_19, WHITE_BALANCE, VIGNETTE, TONE_CURVE,
        TYPE_23, TYPE_24, TYPE_25, TYPE_26, TYPE_27, TYPE_28, BLEND_29, TYPE_30, TYPE_31, TYPE_32,
        TYPE_33, BLEND_34, BLEND_35, TYPE_36, TYPE_37, TYPE_38, TYPE_39, TYPE_40, RGB_RED, RGB_GREEN,
        RGB_BLUE, TYPE_44, BLEND_45, TYPE_46, TYPE_47, TYPE_48, TYPE_49, TYPE_50, TYPE_51, TYPE_52,
        TYPE_53, TYPE_54, TYPE_55, TYPE_56
    }

    public static FilterType[] filterTypeValues() {
        // values() returns a new array on each call, so changing it leaves the enum unaffected.
        return FilterType.values();
    }
}
