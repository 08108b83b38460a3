package ru.dalmemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a person does on a screen: type, tap, pick a date, answer a dialog. */
class Screen {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the button with this word on it. */
    static void press(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        // Matches any view whose text contains the word, ignoring case. The first Button found is
        // tapped.
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
                // Lets posted work, such as showing a dialog, run before the caller reads it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + word);
    }

    /** Taps a date field and picks a day of June 2024, a month without clock changes. */
    static void pickDate(Activity activity, int id, int day) {
        activity.findViewById(id).performClick();
        // The picker is taken as the newest dialog, the one this click opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 5 is June, because months count from 0.
        picker.updateDate(2024, 5, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog on screen, which is then answered with its positive button. */
    static String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // A dialog without a visible positive button is only read, not answered.
        if (positive != null && positive.getVisibility() == View.VISIBLE) {
            positive.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return message;
    }

    static int rows(String table) {
        // A new helper opens the same database file the screens write to.
        return new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query(table, null, null, null, null, null, null).getCount();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static ArrayList<String> list(Activity activity) {
        ListView listView = activity.findViewById(R.id.list_spisok);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            rows.add((String) listView.getAdapter().getItem(i));
        }
        return rows;
    }

    /** Taps row i of the list and answers "Да". */
    static void delete(Activity activity, int i) {
        ListView listView = activity.findViewById(R.id.list_spisok);
        // Passes no row view. The position and id are both i.
        listView.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
    }
}
