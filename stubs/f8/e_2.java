// Stand-in for Kotlin's null checks under their shrunk name (kotlin.jvm.internal.Intrinsics, as
// f8.e_2): hands on to the served kotlin-stdlib.
package f8;

import kotlin.jvm.internal.Intrinsics;

public final class e_2 {
    private e_2() {
    }

    public static void g(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void l(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
