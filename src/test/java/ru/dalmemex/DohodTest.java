/*
 * Checks the income screen through the add helper, which picks a June day, fills the three amount
 * fields and presses Добавить. Two rows are added: salary 30000 on the 5th, and 15000 plus 500 on
 * the 20th. Each confirmation shows the sum, the fields are cleared after the insert, and the list
 * shows the newer row on top. Deleting position 1 removes the older row from both list and table.
 * An oversized or all-empty entry is refused and writes nothing.
 */
package ru.dalmemex;

import static org.junit.Assert.assertEquals;
import static ru.dalmemex.Screen.*;

import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: income rows are added, listed newest on top, refused when empty, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DohodTest {

    /**
     * Fields left empty are listed as 0.
     */
    static final String FIRST = "Дата: 05-06-2024\nАванс: 0 | Зарплата: 30000 | Разное: 0";
    static final String SECOND = "Дата: 20-06-2024\nАванс: 15000 | Зарплата: 0 | Разное: 500";

    static void add(Dohod dohod, int day, String zp, String avans, String raznoe) {
        pickDate(dohod, R.id.text_date, day);
        type(dohod, R.id.Zp_pole, zp);
        type(dohod, R.id.Avans_pole, avans);
        type(dohod, R.id.Raznoe_pole, raznoe);
        press(dohod, "Добавить");
    }

    @Test
    public void addsListsAndDeletesIncome() {
        Dohod dohod = Robolectric.setupActivity(Dohod.class);
        add(dohod, 5, "30000", "", "");
        assertEquals("Итого: 30000", confirm());
        assertEquals("Добавлено", toast());
        assertEquals("", ((EditText) dohod.findViewById(R.id.Zp_pole)).getText().toString());
        add(dohod, 20, "", "15000", "500");
        // 15000 + 0 + 500 = 15500.
        assertEquals("Итого: 15500", confirm());
        assertEquals(Arrays.asList(SECOND, FIRST), list(dohod));
        assertEquals(2, rows(DBHelper.TABLE_CONTACTS));

        delete(dohod, 1);
        assertEquals(Arrays.asList(SECOND), list(dohod));
        assertEquals(1, rows(DBHelper.TABLE_CONTACTS));
    }

    @Test
    public void emptyOrOversizedFieldsAreRefused() {
        Dohod dohod = Robolectric.setupActivity(Dohod.class);
        add(dohod, 5, "99999999999", "", "");
        assertEquals("Данные неверны!", toast());
        add(dohod, 5, "", "", "");
        assertEquals("Данные неверны!", toast());
        assertEquals(0, rows(DBHelper.TABLE_CONTACTS));
    }
}
