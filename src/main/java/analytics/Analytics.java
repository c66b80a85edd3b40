/*
 * Reports events to Yandex Metrica. logScreen prefixes the screen name, so home becomes
 * screen_home, and logEvent copies every Bundle entry into a map, the form reportEvent takes.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's screens and events, reported to Yandex Metrica.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void logScreen(Context context, String screen, Bundle params) {
        logEvent(context, "screen_" + screen, params);
    }

    public static void logEvent(Context context, String event, Bundle params) {
        Map<String, Object> attributes = new HashMap<>();
        for (String key : params.keySet()) attributes.put(key, params.get(key));
        YandexMetrica.reportEvent(event, attributes);
    }
}
