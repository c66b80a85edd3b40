package androidx.activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's brush colours (a class the build tools moved here). */
public class h_2 {
    /** A new mutable list each call: callers may add to it. */
    public static List<String> n() {
        return new ArrayList<>(Arrays.asList("#ff2d67", "#FFFFFF", "#000000", "#E74C3C", "#FFC000",
                "#F3F000", "#52BE80", "#1DD98C", "#18D7BE", "#0072FF", "#184FBD", "#A818BD",
                "#FF00C6", "#DC7633", "#7B241C", "#AAB7B8"));
    }
}
