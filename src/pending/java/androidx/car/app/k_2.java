/*
 * Stateless helpers and small callbacks: string-building shortcuts, an affine float formula, a
 * cast guard and map fillers. It also has a mapper that casts to MediaEntry, an event null-check,
 * and an extractor factory that yields no readers. Its component creator builds a
 * VersionInfoProvider from the registered library versions and a lazily created shared
 * VersionRegistry.
 */
package androidx.car.app;

import androidx.fragment.app.Fragment;

import events.Event;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class k_2 implements listeners.ListenerGroup.Action, extractor.ReaderFactory, components.ComponentCreator,
        functions.Mapper {
    public k_2() {}

    @Override
    public extractor.Reader[] createReaders() {
        return new extractor.Reader[0];
    }

    public static void q(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    @Override
    public Object apply(Object obj) {
        return (media.MediaEntry) obj;
    }

    public static String k(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    public static float c(float f, float f2, float f3, float f4) {
        // Subtracts, scales, then offsets: c(5, 1, 2, 3) gives (5 - 1) * 2 + 3 = 11.
        return ((f - f2) * f3) + f4;
    }

    // Throws when the value is present, as a cast of it to the expected type cannot succeed.
    public static void p(Object obj) {
        if (obj == null) {
            return;
        }
        throw new ClassCastException();
    }

    @Override
    public void invoke(Object obj) {
        ((Event) obj).getClass();
    }

    public static String i(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }

    public static String j(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static String h(String str, Fragment fragment, String str2) {
        return new StringBuilder(str).append(fragment).append(str2).toString();
    }

    public static String f(String str, int i) {
        return new StringBuilder(str).append(i).toString();
    }

    public static String g(String str, long j) {
        return new StringBuilder(str).append(j).toString();
    }

    public static void n(int i, int i2, Class cls) {
        throw null;
    }

    public static String l(Object[] objArr, int i, String str, String str2) {
        // Only the first i arguments reach the format; Arrays.copyOf pads with nulls when i
        // exceeds the array length.
        String format = String.format(str, Arrays.copyOf(objArr, i));
        return format;
    }

    @Override
    public Object create(components.ComponentLookup lookup) {
        Set versions = lookup.setOf(platform.LibraryVersion.class);
        platform.VersionRegistry registry = platform.VersionRegistry.instance;
        // Double-checked lazy creation: the second read under the class lock stops two threads
        // from each installing their own registry.
        if (registry == null) {
            synchronized (platform.VersionRegistry.class) {
                registry = platform.VersionRegistry.instance;
                if (registry == null) {
                    registry = new platform.VersionRegistry();
                    platform.VersionRegistry.instance = registry;
                }
            }
        }
        return new platform.VersionInfoProvider(versions, registry);
    }

    public static void o(int i, HashMap hashMap, String str, int i2, String str2, int i3, String str3, int i4, String str4) {
        // Later puts win, so a repeated key keeps the last value given for it.
        hashMap.put(str, Integer.valueOf(i));
        hashMap.put(str2, Integer.valueOf(i2));
        hashMap.put(str3, Integer.valueOf(i3));
        hashMap.put(str4, Integer.valueOf(i4));
    }

    public static int d(String str, int i) {
        // String.valueOf turns null into "null", so a null str adds 4.
        return String.valueOf(str).length() + i;
    }

    public static Map m(HashMap hashMap) {
        // Copies first, so later changes to the argument do not show through the returned
        // read-only view.
        return Collections.unmodifiableMap(new HashMap(hashMap));
    }

    public k_2(Event.Params params, boolean flag) {}
}
