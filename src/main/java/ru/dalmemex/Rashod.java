/*
 * Records purchases. The first tab takes a date, product name and price. The second tab lists the
 * stored purchases for deletion. An add tap checks that the price parses to a non-zero int, then
 * shows a confirmation whose positive button inserts the row into TABLE_CONTACTS2, clears the
 * inputs and rebuilds the list through listSpisok. A tap on a list row asks for confirmation and
 * deletes that row by its id. The date text starts as today and is replaced by each date picked,
 * with dateAndTime carrying the last pick between openings of the picker; a spinner of screen
 * labels starts the chosen activity, and Back goes to Home through it.
 */
package ru.dalmemex;

import android.app.DatePickerDialog;
import android.content.ContentValues;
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

/**
 * Expenses screen, the twin of Dohod: purchases (date, produkt, cena) are added to and deleted
 * from TABLE_CONTACTS2, which Budget and Otchet read.
 */
public class Rashod extends AppCompatActivity {

    EditText produktPole, cenaPole;
    TextView textDate;
    DBHelper dbHelper;
    String[] screens = {"Главная", "Доходы", "Расходы", "Бюджет","Отчеты"};
    /**
     * Created with the activity's start time, so the first picker opens on today; each pick moves
     * it, and the next picker opens on that day.
     */
    Calendar dateAndTime = Calendar.getInstance();

    /**
     * Reads every row of TABLE_CONTACTS2, with no filter or order clause, into a fresh adapter and
     * a fresh click listener, so earlier lists and listeners are replaced rather than added to.
     * Called on each tab change and after each insert or delete.
     */
    public void listSpisok() {
        final List<Integer> rowIds = new ArrayList<Integer>();
        final ArrayList<String> entries = new ArrayList<String>();
        final SQLiteDatabase database = dbHelper.getWritableDatabase();
        final ListView listView = findViewById(R.id.list_spisok);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));

        Cursor cursor = database.query(DBHelper.TABLE_CONTACTS2, null, null, null, null, null, null);
        int idIndex = cursor.getColumnIndex(DBHelper.KEY_ID);
        int date = cursor.getColumnIndex(DBHelper.KEY_DATE);
        int produkt = cursor.getColumnIndex(DBHelper.KEY_PRODUKT);
        int cena = cursor.getColumnIndex(DBHelper.KEY_CENA);
        // Both lists are filled newest-first, so a display position is also the index of its id.
        while (cursor.moveToNext()) {
            // Example: rows with ids 3, 5, 8 read in that order leave rowIds as [8, 5, 3], so a
            // tap on position 0 deletes id 8.
            rowIds.add(0, cursor.getInt(idIndex));
            entries.add(0, "Дата: " + cursor.getString(date) + "\nПокупка: " + cursor.getString(produkt) + " | Цена: " + cursor.getString(cena));
        }
        cursor.close();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClicked, final int position, long id) {
                AlertDialog.Builder ad = new AlertDialog.Builder(Rashod.this);
                ad.setTitle("Удаление");
                ad.setMessage("Вы уверены что хотите удалить запись?");
                ad.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        // The id goes in as a bound argument to KEY_ID=?, so exactly the row
                        // behind the tapped entry is removed.
                        database.delete(DBHelper.TABLE_CONTACTS2, DBHelper.KEY_ID + "=?",
                                new String[]{String.valueOf(rowIds.get(position))});
                        // Rebuilding is needed after the delete, since the old lists would still
                        // hold the removed entry and its id.
                        listSpisok();
                        Toast.makeText(getApplicationContext(), "Удалено", Toast.LENGTH_SHORT).show();
                    }
                });
                ad.setNegativeButton("Отмена", null);
                ad.setCancelable(true);
                ad.show();
            }
        });
    }

    /**
     * Runs on a tap on the date field; Calendar months count from 0, which is what
     * DatePickerDialog takes, so they pass through unchanged.
     */
    public void setDate(View v) {
        new DatePickerDialog(Rashod.this, dateSetListener,
                dateAndTime.get(Calendar.YEAR),
                dateAndTime.get(Calendar.MONTH),
                dateAndTime.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateAndTime.set(year, monthOfYear, dayOfMonth);
            // The same "dd-MM-yyyy" text that Budget and Otchet parse.
            textDate = findViewById(R.id.text_date);
            // Example: 10 June 2024 becomes "10-06-2024".
            textDate.setText(new SimpleDateFormat("dd-MM-yyyy").format(dateAndTime.getTime()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rashod);

        dbHelper = new DBHelper(this);

        final Spinner mySpinner = findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, screens);

        mySpinner.setAdapter(adapter);
        // Index 2 is "Расходы", this screen, which has no case in the switch.
        mySpinner.setSelection(2);

        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                // Cases match the label text, so renaming an entry in screens without changing its
                // case here stops that entry from navigating.
                switch (screens[selectedItemPosition]) {
                    case "Главная":
                        startActivity(new Intent(Rashod.this, Home.class));
                        break;
                    case "Доходы":
                        startActivity(new Intent(Rashod.this, Dohod.class));
                        break;
                    case "Бюджет":
                        startActivity(new Intent(Rashod.this, Budget.class));
                        break;
                    case "Отчеты":
                        startActivity(new Intent(Rashod.this, Otchet.class));
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        textDate = findViewById(R.id.text_date);
        textDate.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));

        TabHost tabHost = findViewById(R.id.tabHost);
        // setup() must come before addTab when the TabHost is found by id rather than provided by
        // a TabActivity.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tag1").setContent(R.id.tab1).setIndicator("Добавить"));
        tabHost.addTab(tabHost.newTabSpec("tag2").setContent(R.id.tab2).setIndicator("Удалить"));
        tabHost.setCurrentTab(0);
        // onCreate does not fill the list, so it stays empty until the first tab change or insert;
        // after that, every change in either direction rebuilds it.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                listSpisok();
            }
        });
    }

    public void onClick(View v) {
        produktPole = findViewById(R.id.Produkt_pole);
        cenaPole = findViewById(R.id.Cena_pole);
        textDate = findViewById(R.id.text_date);

        String cena_pole = cenaPole.getText().toString();
        // The price is kept as integer text, which Budget and Otchet parse with Integer.parseInt;
        // empty text, or a value beyond int range, is refused like a zero price.
        int cena;
        try {
            // Examples: "300" gives 300 and passes; "99999999999" overflows int, throws and
            // becomes 0; "" throws the same way.
            cena = Integer.parseInt(cena_pole);
        } catch (NumberFormatException e) {
            cena = 0;
        }
        if (cena == 0) {
            Toast.makeText(getApplicationContext(), "Данные неверны!",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Values are taken when the add button is tapped and are held for the dialog, so edits
        // made while the dialog is open do not reach the row.
        final ContentValues contentValues = new ContentValues();
        contentValues.put(DBHelper.KEY_DATE, textDate.getText().toString());
        contentValues.put(DBHelper.KEY_PRODUKT, produktPole.getText().toString());
        // The typed text is stored, not the parsed int, so "0300" is saved as "0300" though it
        // passed as 300.
        contentValues.put(DBHelper.KEY_CENA, cena_pole);

        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("Добавить");
        ad.setMessage("Цена: " + cena_pole);
        ad.setPositiveButton("Добавить", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                // The date field is not reset after the insert, so the next purchase keeps the
                // last date used.
                dbHelper.getWritableDatabase().insert(DBHelper.TABLE_CONTACTS2, null, contentValues);
                Toast.makeText(getApplicationContext(), "Добавлено",
                        Toast.LENGTH_SHORT).show();
                produktPole.setText("");
                cenaPole.setText("");
                listSpisok();
            }
        });
        ad.setNegativeButton("Отмена", null);
        ad.setCancelable(true);
        ad.show();
    }

    @Override
    public void onBackPressed() {
        // Back does not call the superclass, so this activity is not finished here; both branches
        // below lead to Home.
        Spinner mySpinner = findViewById(R.id.spinner);
        // Selecting "Главная" fires the listener, which starts Home; only an unchanged selection
        // needs the start here.
        boolean onHome = mySpinner.getSelectedItemPosition() == 0;
        mySpinner.setSelection(0);
        if (onHome) {
            startActivity(new Intent(this, Home.class));
        }
    }
}
