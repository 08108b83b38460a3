/*
 * Checks the expenses screen through buy, which picks a June day, types product and price, presses
 * Добавить and answers the confirmation. Two purchases, on the 10th and the 25th, are listed
 * newest first and stored as two rows. Deleting position 0 removes the purchase of the 25th from
 * list and table. A price beyond int range and an empty price are each refused by toast and leave
 * the table empty.
 */
package ru.dalmemex;

import static org.junit.Assert.assertEquals;
import static ru.dalmemex.Screen.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: purchases are added to contacts2, listed newest on top, refused without a price, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class RashodTest {

    /** Adds a purchase in June 2024 through the screen and returns the confirmation's text. */
    static String buy(Rashod rashod, int day, String produkt, String cena) {
        pickDate(rashod, R.id.text_date, day);
        type(rashod, R.id.Produkt_pole, produkt);
        type(rashod, R.id.Cena_pole, cena);
        press(rashod, "Добавить");
        return confirm();
    }

    @Test
    public void addsListsAndDeletesPurchases() {
        Rashod rashod = Robolectric.setupActivity(Rashod.class);
        assertEquals("Цена: 300", buy(rashod, 10, "Хлеб", "300"));
        assertEquals("Добавлено", toast());
        buy(rashod, 25, "Обувь", "1000");
        assertEquals(Arrays.asList("Дата: 25-06-2024\nПокупка: Обувь | Цена: 1000",
                "Дата: 10-06-2024\nПокупка: Хлеб | Цена: 300"), list(rashod));
        assertEquals(2, rows(DBHelper.TABLE_CONTACTS2));

        // Position 0 is the newest entry, the purchase of the 25th.
        delete(rashod, 0);
        assertEquals(Arrays.asList("Дата: 10-06-2024\nПокупка: Хлеб | Цена: 300"), list(rashod));
        assertEquals(1, rows(DBHelper.TABLE_CONTACTS2));
    }

    @Test
    public void emptyOrOversizedPriceIsRefused() {
        Rashod rashod = Robolectric.setupActivity(Rashod.class);
        type(rashod, R.id.Produkt_pole, "Хлеб");
        // Eleven digits exceed int range, so parsing fails and the price counts as zero.
        type(rashod, R.id.Cena_pole, "99999999999");
        press(rashod, "Добавить");
        assertEquals("Данные неверны!", toast());
        type(rashod, R.id.Cena_pole, "");
        press(rashod, "Добавить");
        assertEquals("Данные неверны!", toast());
        assertEquals(0, rows(DBHelper.TABLE_CONTACTS2));
    }
}
