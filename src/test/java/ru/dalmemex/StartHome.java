package ru.dalmemex;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens Home, the launcher activity, under Robolectric and prints what it shows.
 * Run by the README's start command only; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {

    @Test
    public void open() {
        Home home = Robolectric.setupActivity(Home.class);
        Spinner spinner = home.findViewById(R.id.spinner);
        // Prints the class name and title of the opened screen.
        System.out.println("Открыт экран: " + home.getClass().getSimpleName() + " (" + home.getTitle() + ")");
        for (int i = 0; i < spinner.getCount(); i++) {
            // Marks the selected spinner entry with ">".
            System.out.println((i == spinner.getSelectedItemPosition() ? "  > " : "    ") + spinner.getItemAtPosition(i));
        }
    }
}
