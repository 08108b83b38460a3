/*
 * Records income entries (advance, salary and miscellaneous amounts with a date), then lists and
 * deletes them, all in the "contacts" table reached through dbHelper. onCreate must run first,
 * since it creates dbHelper and fills the date text that onClick reads. onClick checks the three
 * fields and asks for confirmation showing their total. On confirmation it inserts the raw field
 * text and refreshes the list. listSpisok rebuilds the list from a full query and wires a
 * tap-to-delete dialog. The date text starts as today and later comes from dateSetListener, which
 * also keeps dateAndTime as the picker's starting point.
 */
package ru.dalmemex;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Dohod extends AppCompatActivity {

    EditText zpPole,avansPole,raznoePole;
    TextView textDate;
    Context context;
    /**
     * Created in onCreate, so listSpisok and onClick need it to have run first.
     */
    DBHelper dbHelper;
    /**
     * Both are reassigned for every dialog built in listSpisok and onClick, so they carry nothing
     * from one dialog to the next.
     */
    AlertDialog.Builder ad;
    /**
     * Spinner labels in display order; position 1 is this screen, which the listener ignores, and
     * position 0 is the one onBackPressed selects.
     */
    String[] screens = {"Главная", "Доходы", "Расходы", "Бюджет","Отчеты"};
    /**
     * Starts at the current moment and afterwards holds the last picked date, so setDate reopens
     * the picker on that date.
     */
    Calendar dateAndTime = Calendar.getInstance();

    /**
     * Each call builds a fresh adapter and a fresh rowIds together, and sets a click listener that
     * captures this call's rowIds, so display positions and ids stay aligned. It runs on every tab
     * change and after each insert or delete.
     */
    public void listSpisok() {
        final List<Integer> rowIds = new ArrayList<Integer>();
        final ArrayList<String> entries = new ArrayList<String>();
        final SQLiteDatabase database = dbHelper.getWritableDatabase();
        final ListView listView = findViewById(R.id.list_spisok);
        final ArrayAdapter<String> adapters = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries);
        listView.setAdapter(adapters);

        // No selection or ordering is passed, so every row comes back in whatever order SQLite
        // returns them, and the display order follows from that.
        Cursor cursor = database.query("contacts", null, null, null, null, null, null);
        int idIndex = cursor.getColumnIndex("_id");
        int date = cursor.getColumnIndex("date");
        int avans = cursor.getColumnIndex("avans");
        int zp = cursor.getColumnIndex("zp");
        // The miscellaneous amount lives in column "zraznoe", the same key onClick writes.
        int raznoe = cursor.getColumnIndex("zraznoe");
        // Each row prepends a line to entries, so the row read last appears at the top of the
        // list.
        while (cursor.moveToNext()) {
            // entries is filled newest-first (insert at 0) while rowIds keeps cursor order, so
            // display position p maps to rowIds index size-1-p.
            int rowId = Integer.parseInt(cursor.getString(idIndex));
            rowIds.add (rowId);
            entries.add(0, "Дата: " + cursor.getString(date) + "\nАванс: " + cursor.getString(avans) + " | Зарплата: " + cursor.getString(zp) + " | Разное: " + cursor.getString(raznoe));
            adapters.notifyDataSetChanged();
        }
        cursor.close();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View itemClicked, final int position, long id) {
                    context = Dohod.this;
                    ad = new AlertDialog.Builder(context);
                    ad.setTitle("Удаление");
                    ad.setMessage("Вы уверены что хотите удалить запись?");
                    ad.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {
                           // Reverses the display position back into cursor order. With three
                           // rows, position 0 (shown on top) reads rowIds.get(2), the last row
                           // read from the cursor.
                           int rowId = rowIds.get(rowIds.size() - position - 1);
                            // After deleting by _id, listSpisok rebuilds rowIds and the adapter;
                            // without the refresh, later taps would map positions onto the old
                            // rowIds, which still contain the deleted row.
                            database.delete("contacts","_id="+rowId,null);
                            listSpisok();
                            Toast.makeText(getApplicationContext(), "Удалено",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    ad.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {
                        }
                    });
                    // Tapping outside or pressing back closes the dialog without deleting, the
                    // same as "Отмена".
                    ad.setCancelable(true);
                    ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                    ad.show();
                }
        });
    }

    public void setDate(View v) {
        // Opens the picker on the date held in dateAndTime; the chosen date comes back through
        // dateSetListener.
        new DatePickerDialog(Dohod.this, dateSetListener,
                dateAndTime.get(Calendar.YEAR),
                dateAndTime.get(Calendar.MONTH),
                dateAndTime.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    /**
     * Stores the picked date in dateAndTime and writes it to the date text that onClick later
     * saves with the entry.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            textDate = findViewById(R.id.text_date);
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The picker's month is zero-based, hence the +1, and month and day each get a leading
            // zero below 10 to match the dd-MM-yyyy text set in onCreate. For example, monthOfYear
            // 2 and dayOfMonth 7 give "07-03-" followed by the year.
            String selectedMonth = "" + (monthOfYear+1);
            String selectedDay = "" + (dayOfMonth);

            if ((monthOfYear+1)<10) {
                selectedMonth = "0" + (monthOfYear+1);
            }
            if (dayOfMonth<10) {
                selectedDay= "0" + (dayOfMonth);
            }
            textDate.setText(selectedDay+"-"+selectedMonth+"-"+year);

        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dohod);

        dbHelper = new DBHelper(this);

        final Spinner mySpinner = findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, screens);

        mySpinner.setAdapter(adapter);
        // Preselects "Доходы", this screen. It has no case in the switch, so the selection event
        // fired when the spinner is laid out starts nothing.
        mySpinner.setSelection(1);

        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                // The cases are matched against the labels in screens, so renaming an entry breaks
                // its navigation.
                switch (screens[selectedItemPosition]) {
                    case "Расходы":
                        Intent intent3 = new Intent (Dohod.this, Rashod.class);
                        Dohod.this.startActivity(intent3);
                        break;
                    case "Главная":
                        Intent intent1 = new Intent (Dohod.this, Home.class);
                        Dohod.this.startActivity(intent1);
                        break;
                    case "Отчеты":
                        Intent intent5 = new Intent (Dohod.this, Otchet.class);
                        Dohod.this.startActivity(intent5);
                        break;
                    case "Бюджет":
                        Intent intent4 = new Intent (Dohod.this, Budget.class);
                        Dohod.this.startActivity(intent4);
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // This is the same day-month-year pattern that onDateSet writes, so the date text has one
        // form whether it comes from here or from the picker.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String currentDateandTime = sdf.format(new Date());

        final TextView text_date = findViewById(R.id.text_date);
        text_date.setText(currentDateandTime);
        //получим ссылку на TabHost

        setTitle ("TabHost");
        TabHost tabHost = findViewById (R.id.tabHost);
        // setup() must come before addTab when the TabHost is found in a layout.
        tabHost.setup();

        //вкладка 1
        TabHost.TabSpec spec = tabHost.newTabSpec("tag1");

        spec.setContent(R.id.tab1);
        spec.setIndicator("Добавить");
        tabHost.addTab(spec);

        //вкладка 2
        spec = tabHost.newTabSpec("tag2");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Удалить");
        tabHost.addTab(spec);

        // The change listener is added after this call, so the delete list is first loaded when
        // the user switches tabs, not at start.
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener (new TabHost.OnTabChangeListener () {
            @Override
            public void onTabChanged(String tabId) {
                listSpisok();
            }
        });
    }

    /**
     * Empty fields count as "0". For example, salary "30000", advance empty and miscellaneous
     * "500" give a total of 30500 and store "30000", "0" and "500".
     */
    public void onClick(View v) {

        zpPole = findViewById(R.id.Zp_pole);
        avansPole = findViewById(R.id.Avans_pole);
        raznoePole = findViewById(R.id.Raznoe_pole);
        textDate = findViewById(R.id.text_date);

        String zp_pole = zpPole.getText().toString();
        if (zp_pole.equals("")) {zp_pole = "0";}

        String avans_pole = avansPole.getText().toString();
        if (avans_pole.equals("")) {avans_pole = "0";}

        String raznoe_pole = raznoePole.getText().toString();
        if (raznoe_pole.equals("")) {raznoe_pole = "0";}

        // The date is stored as the displayed dd-MM-yyyy text, not as a Calendar value.
        String text_date = textDate.getText().toString();

        // Text that is not an integer, or a value beyond int range, is refused like a zero total.
        int itog;
        try {
            itog = Integer.parseInt(zp_pole) + Integer.parseInt(avans_pole) + Integer.parseInt(raznoe_pole);
        } catch (NumberFormatException e) {
            itog = 0;
        }

        final SQLiteDatabase database = dbHelper.getWritableDatabase();
        final ContentValues contentValues = new ContentValues();

        // A total of zero refuses the entry. That covers an all-empty form, any unparsable field,
        // and amounts that cancel out, such as 100 and -100.
        if (itog == 0) {
            Toast.makeText(getApplicationContext(), "Данные неверны!",
                    Toast.LENGTH_SHORT).show();
            return;

        } else {
            // The fields' own text is stored, not itog; the total only appears in the confirmation
            // dialog.
            contentValues.put("date", text_date);
            contentValues.put("avans", avans_pole);
            contentValues.put("zp", zp_pole);
            contentValues.put("zraznoe", raznoe_pole);
        }
        context = this;
        ad = new AlertDialog.Builder(context);
        ad.setTitle("Добавить");
        ad.setMessage("Итого: " + itog );
        ad.setPositiveButton("Добавить", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                // Nothing is written until the user confirms; contentValues was filled before the
                // dialog was shown.
                database.insert("contacts",null,contentValues);
                Toast.makeText(getApplicationContext(), "Добавлено",
                Toast.LENGTH_SHORT).show();
                // Clears the inputs for the next entry, and listSpisok refreshes the delete tab so
                // it shows the new row.
                zpPole.setText("");
                avansPole.setText("");
                raznoePole.setText("");
                listSpisok();
            }
        });
        ad.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
            }
        });
        ad.setCancelable(true);
        ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        ad.show();
    }



    @Override
    public void onBackPressed() {
        // Sets the spinner to "Главная" rather than closing this activity; the change fires the
        // listener, which starts Home, so only an unchanged selection needs the start here.
        Spinner mySpinner = findViewById(R.id.spinner);
        // The check has to come before setSelection(0), because afterwards the position always
        // reads 0.
        boolean onHome = mySpinner.getSelectedItemPosition() == 0;
        mySpinner.setSelection(0);
        if (onHome) {
            Intent intent1 = new Intent (this, Home.class);
            startActivity(intent1);
        }
    }

}
