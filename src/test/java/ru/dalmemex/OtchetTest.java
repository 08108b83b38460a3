/*
 * Checks the report screen with income rows on 5, 20 and 25 June and purchases on 10 and 25 June.
 * For 5 to 20 June, the income report sums 30000 + 15000 + 500 = 45500 and leaves out the 99999 of
 * the 25th. The expense report counts only the 300 of the 10th. With reversed dates, both buttons
 * show the refusal toast.
 */
package ru.dalmemex;

import static org.junit.Assert.assertEquals;
import static ru.dalmemex.Screen.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the income and expense reports count the rows of the range only. */
@RunWith(RobolectricTestRunner.class)
public class OtchetTest {

    static void addRows() {
        Dohod dohod = Robolectric.setupActivity(Dohod.class);
        DohodTest.add(dohod, 5, "30000", "", "");
        // Answering each confirmation is what inserts the row.
        confirm();
        DohodTest.add(dohod, 20, "", "15000", "500");
        confirm();
        DohodTest.add(dohod, 25, "99999", "", "");
        confirm();
        Rashod rashod = Robolectric.setupActivity(Rashod.class);
        RashodTest.buy(rashod, 10, "Молоко", "300");
        RashodTest.buy(rashod, 25, "Обувь", "1000");
    }

    static Otchet otchet(int fromDay, int toDay) {
        Otchet otchet = Robolectric.setupActivity(Otchet.class);
        pickDate(otchet, R.id.otchet_date_1, fromDay);
        pickDate(otchet, R.id.otchet_date_2, toDay);
        return otchet;
    }

    @Test
    public void reportsCountRowsInRange() {
        addRows();
        Otchet otchet = otchet(5, 20);
        press(otchet, "Отчёт по доходам");
        assertEquals("Дней в периоде: 15\nДоходов за период: 45500.руб\n\nАванс: 15000.руб\nЗарплата: 30000.руб\nРазное: 500.руб", confirm());
        press(otchet, "Отчёт по расходам");
        // 300 / 45500 × 100 ≈ 0.659, shown as 0.7.
        assertEquals("Дней в периоде: 15\nРасходов за период: 300.руб\nЭто 0.7% от доходов за период", confirm());
    }

    @Test
    public void reversedDatesAreRefused() {
        Otchet otchet = otchet(20, 5);
        press(otchet, "Отчёт по доходам");
        press(otchet, "Отчёт по расходам");
        assertEquals("Даты введены неверно!", toast());
        // A count of two shows that each button refused on its own.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
