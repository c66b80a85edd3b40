/*
 * Hands out one shared instance through getInstance. bind and release have empty bodies, so
 * calling them changes no state.
 */
package glcontext;

/**
 * The filter context a worker thread binds before running CGE handlers and releases after. The
 * CGE stand-in renders on the CPU, so binding holds nothing.
 */
public class FilterGLContext {
    private static final FilterGLContext INSTANCE = new FilterGLContext();

    public static FilterGLContext getInstance() {
        return INSTANCE;
    }

    public void bind() {
    }

    public void release() {
    }
}
