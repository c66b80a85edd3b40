/*
 * decode ignores its argument and always throws UnsupportedOperationException; the private
 * constructor leaves only the static method.
 */
package splash;

/**
 * The decoder of the app's hidden strings. It is not available here: decode always throws, and the
 * callers keep the string as given.
 */
public final class KeyDecoder {
    private KeyDecoder() {
    }

    public static String decode(String encoded) {
        throw new UnsupportedOperationException("no decoder for hidden strings");
    }
}
