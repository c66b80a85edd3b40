// Stand-in for Yandex Metrica (an analytics service, not served): it reports nothing anywhere and
// keeps each reported event in memory.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class YandexMetrica {
    /** "name attributes" of each reported event, in order. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String name, Map<String, Object> attributes) {
        events.add(name + " " + attributes);
    }
}
