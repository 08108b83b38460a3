/*
 * Checks the budget screen against three purchases made through the expenses screen on 1, 10 and
 * 25 June. The budget helper types a sum, picks the start and end days and presses Рассчитать. For
 * 5 to 20 June only the 300 of the 10th counts, so a sum of 1000 leaves 700, and a sum of 200
 * leaves -100 with the overspend message. An eleven-digit or empty sum, and an end day before the
 * start, are each refused by toast.
 */
package ru.dalmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.dalmemex.Screen.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the budget report counts the purchases of the range only. */
@RunWith(RobolectricTestRunner.class)
public class BudgetTest {

    @Before
    public void purchases() {
        Rashod rashod = Robolectric.setupActivity(Rashod.class);
        // Days 1 and 25 lie outside the 5–20 range used below, so they check that rows out of
        // range are left out.
        RashodTest.buy(rashod, 1, "Хлеб", "100");
        RashodTest.buy(rashod, 10, "Молоко", "300");
        RashodTest.buy(rashod, 25, "Обувь", "1000");
    }

    static Budget budget(String summa, int fromDay, int toDay) {
        Budget budget = Robolectric.setupActivity(Budget.class);
        type(budget, R.id.budget_summa, summa);
        pickDate(budget, R.id.budget_date_1, fromDay);
        pickDate(budget, R.id.budget_date_2, toDay);
        press(budget, "Рассчитать");
        return budget;
    }

    @Test
    public void reportCountsPurchasesInRange() {
        budget("1000", 5, 20);
        String report = confirm();
        // 20 − 5 gives 15.
        assertTrue(report, report.startsWith("Дней в периоде: 15\n"));
        assertTrue(report, report.contains("\nОстаток: 700.руб\nПотрачено за период: 300.руб\nМожно тратить в день"));

        budget("200", 5, 20);
        report = confirm();
        assertTrue(report, report.endsWith("\nОстаток: -100.руб\nПотрачено за период: 300.руб\nНезапланированные расходы превысили бюджет!"));
    }

    @Test
    public void emptyOrOversizedSumAndReversedDatesAreRefused() {
        budget("99999999999", 5, 20);
        assertEquals("Введите сумму!", toast());
        budget("", 5, 20);
        assertEquals("Введите сумму!", toast());
        budget("1000", 20, 5);
        assertEquals("Даты введены неверно!", toast());
    }
}
