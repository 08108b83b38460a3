/*
 * Checks navigation among the screens. started runs pending main-thread work, then drains the
 * intents the activity has started, so each call reports only the starts since the previous one.
 * The tests check three things. First, the launcher intent resolves to Home, whose spinner shows
 * five labels with Главная selected. Second, on Home and Dohod each spinner index starts exactly
 * that screen, while the screen's own index starts nothing. Third, Back on each other screen
 * starts Home.
 */
package ru.dalmemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: Home starts, each spinner opens the screen picked, and Back returns to Home. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * The order must match the spinner entries, since the same index is used for setSelection and
     * for the expected class.
     */
    static final Class<?>[] SCREENS = {Home.class, Dohod.class, Rashod.class, Budget.class, Otchet.class};

    /** The activities started since the last call, by class. */
    static Set<String> started(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> names = new HashSet<>();
        Intent intent;
        // Each call removes one intent; the set keeps class names, so a screen started twice
        // counts once.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    static Set<String> only(Class<?> screen) {
        return Collections.singleton(screen.getName());
    }

    @Test
    public void homeStartsOnMainEntry() {
        Home home = Robolectric.setupActivity(Home.class);
        Intent launch = home.getPackageManager().getLaunchIntentForPackage(home.getPackageName());
        assertEquals(Home.class.getName(), launch.getComponent().getClassName());
        Spinner spinner = home.findViewById(R.id.spinner);
        assertEquals("Главная", spinner.getSelectedItem());
        assertEquals(5, spinner.getCount());
        assertEquals("Отчеты", spinner.getItemAtPosition(4));
        assertEquals(Collections.emptySet(), started(home));
    }

    @Test
    public void spinnerOpensEachOtherScreen() {
        for (int from : new int[]{0, 1}) {
            for (int i = 0; i < SCREENS.length; i++) {
                // A fresh activity is made for each index, so every selection starts from the
                // screen's own entry.
                Activity activity = Robolectric.setupActivity(SCREENS[from].asSubclass(Activity.class));
                assertEquals(Collections.emptySet(), started(activity));
                ((Spinner) activity.findViewById(R.id.spinner)).setSelection(i);
                assertEquals(i == from ? Collections.emptySet() : only(SCREENS[i]), started(activity));
            }
        }
    }

    /** Each screen opens on its own entry, which starts nothing; Back then starts Home. */
    @Test
    public void backOnEachScreenStartsHome() {
        for (int i = 1; i < SCREENS.length; i++) {
            Activity activity = Robolectric.setupActivity(SCREENS[i].asSubclass(Activity.class));
            assertEquals(SCREENS[i].getSimpleName(), Collections.emptySet(), started(activity));
            activity.onBackPressed();
            assertEquals(only(Home.class), started(activity));
        }
    }
}
