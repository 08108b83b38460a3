/*
 * Shows a report screen where the user picks a start and end date and gets dialogs that total
 * income, and expenses against income, for that inclusive range from the SQLite tables "contacts"
 * and "contacts2". Both date pickers share one listener, and the `flag` field records which picker
 * was opened last so the listener updates the right Calendar and TextView. The date TextViews hold
 * "dd-MM-yyyy" text, and both report handlers parse that same format back and compare it with each
 * row's "date" column. A navigation spinner starts other activities, and the back button is
 * redirected to Home through that spinner.
 */
package ru.dalmemex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Otchet extends AppCompatActivity {
    /**
     * Order matters: index 4 ("Отчеты") is preselected in onCreate and has no case in the
     * listener, so the initial selection callback starts nothing; index 0 is what onBackPressed
     * selects.
     */
    String[] screens = {"Главная", "Доходы", "Расходы", "Бюджет", "Отчеты"};
    DBHelper dbHelper;
    /**
     * Last date confirmed in the first picker; starts at the current time and is only written by
     * the listener when flag is 0.
     */
    Calendar dateAndTime = Calendar.getInstance();
    Calendar dateAndTime2 = Calendar.getInstance();
    TextView otchet_date_1, otchet_date_2;

    /**
     * 0 while the first picker is the latest opened, 1 for the second; read by dateSetListener
     * when the user confirms a date.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otchet);

        dbHelper = new DBHelper(this);

        Spinner mySpinner = findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, screens);

        mySpinner.setAdapter(adapter);
        // Selecting this screen's own entry keeps the first selection event from opening another
        // activity.
        mySpinner.setSelection(4);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                switch (screens[selectedItemPosition]) {
                    case "Доходы":
                        Intent intent2 = new Intent(Otchet.this, Dohod.class);
                        startActivity(intent2);
                        break;
                    case "Расходы":
                        Intent intent3 = new Intent(Otchet.this, Rashod.class);
                        startActivity(intent3);
                        break;
                    case "Бюджет":
                        Intent intent4 = new Intent(Otchet.this, Budget.class);
                        startActivity(intent4);
                        break;
                    case "Главная":
                        Intent intent1 = new Intent(Otchet.this, Home.class);
                        startActivity(intent1);
                        break;

                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Both fields start as today's date in the same "dd-MM-yyyy" pattern that onBudget and
        // onBudget2 parse, so a report works before any date is picked.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String currentDateandTime = sdf.format(new Date());
        otchet_date_1 = findViewById(R.id.otchet_date_1);
        otchet_date_2 = findViewById(R.id.otchet_date_2);
        otchet_date_1.setText(currentDateandTime);
        otchet_date_2.setText(currentDateandTime);
    }

    /**
     * Presumably bound as a click handler from the layout; the View argument is unused.
     */
    public void setDate(View v) {
        new DatePickerDialog(Otchet.this, dateSetListener,
                dateAndTime.get(Calendar.YEAR),
                dateAndTime.get(Calendar.MONTH),
                dateAndTime.get(Calendar.DAY_OF_MONTH))
                .show();
        // Setting flag after show() still works because the listener runs only later, when the
        // user confirms a date.
        flag = 0;
    }

    public void setDate2(View v) {
        new DatePickerDialog(Otchet.this, dateSetListener,
                dateAndTime2.get(Calendar.YEAR),
                dateAndTime2.get(Calendar.MONTH),
                dateAndTime2.get(Calendar.DAY_OF_MONTH))
                .show();
        flag = 1;
    }

    // установка обработчика выбора даты
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Each picker reopens on the date it last set.
            Calendar picked = flag == 0 ? dateAndTime : dateAndTime2;
            picked.set(Calendar.YEAR, year);
            picked.set(Calendar.MONTH, monthOfYear);
            picked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // DatePicker months are zero-based, hence the +1; day 5 with monthOfYear 2 becomes
            // "05-03-" followed by the year, matching the "dd-MM-yyyy" pattern parsed later.
            String mmonth = "" + (monthOfYear + 1);
            String mday = "" + dayOfMonth;
            if ((monthOfYear + 1) < 10) {
                mmonth = "0" + (monthOfYear + 1);
            }
            if (dayOfMonth < 10) {
                mday = "0" + dayOfMonth;
            }

            if (flag == 0)//первая дата
            {
                otchet_date_1.setText(mday + '-' + mmonth + '-' + year);
            } else//вторая дата
            {
                otchet_date_2.setText(mday + '-' + mmonth + '-' + year);
            }

        }
    };

    /**
     * Sums the three income columns of "contacts" over rows whose parsed date lies between the two
     * chosen dates, both ends included, and shows the totals with the day count in a dialog.
     */
    public void onBudget(View view) throws ParseException {
        int sum2;
        otchet_date_1 = findViewById(R.id.otchet_date_1);
        otchet_date_2 = findViewById(R.id.otchet_date_2);

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query("contacts", null, null, null, null, null, null);
        int zDate = cursor.getColumnIndex("date");
        int avans = cursor.getColumnIndex("avans");
        int zp = cursor.getColumnIndex("zp");
        int zraznoe = cursor.getColumnIndex("zraznoe");
        int sum_zp = 0, sum_avans = 0, sum_razn = 0;

        String s1 = otchet_date_1.getText().toString();
        String s2 = otchet_date_2.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        // A label that doesn't match "dd-MM-yyyy" makes parse throw ParseException, which leaves
        // this method before the query cursor is closed; the same applies to row dates.
        Date dates1 = format.parse(s1);
        Date dates2 = format.parse(s2);

        while (cursor.moveToNext()) {
            String stroka = cursor.getString(zDate);
            Date dates = format.parse(stroka);
            if ((dates.getTime() >= dates1.getTime()) && (dates.getTime() <= dates2.getTime())) {

                // Column values are stored as strings and parsed as integers, so a non-numeric
                // value throws NumberFormatException here.
                sum_zp += Integer.parseInt(cursor.getString(zp));
                sum_avans += Integer.parseInt(cursor.getString(avans));
                sum_razn += Integer.parseInt(cursor.getString(zraznoe));
            }
        }
        sum2 = sum_zp + sum_avans + sum_razn;

        long diff = dates2.getTime() - dates1.getTime();
        // Whole days between the two dates, truncated: a range running from the 1st to the 10th of
        // a month gives 9.
        int days = (int) (diff / DateUtils.DAY_IN_MILLIS);
        // Equal start and end dates give 0, which is counted as one day so a single-day report is
        // still shown.
        if (days == 0) {
            days = 1;
        }
        // Only a start date later than the end date reaches this branch, since 0 was raised to 1
        // above.
        if (days < 1) {
            Toast.makeText(getApplicationContext(), "Даты введены неверно!", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Отчёт")
                    .setMessage("Дней в периоде: " + days + "\nДоходов за период: " + sum2 + ".руб" + "\n\nАванс: " + sum_avans + ".руб" + "\nЗарплата: " + sum_zp + ".руб" + "\nРазное: " + sum_razn + ".руб")
                    .setCancelable(false)
                    .setNegativeButton("ОК",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        // Closed on both branches, after the dialog or toast has been set up.
        cursor.close();
    }

    /**
     * Totals "cena" from "contacts2" over the same inclusive range, then totals income from
     * "contacts" and shows expenses as a percentage of that income.
     */
    public void onBudget2(View view) throws ParseException {
        int sum = 0, sum2, sum_zp = 0, sum_avans = 0, sum_razn = 0;
        otchet_date_1 = findViewById(R.id.otchet_date_1);
        otchet_date_2 = findViewById(R.id.otchet_date_2);

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query("contacts2", null, null, null, null, null, null);
        int rCena = cursor.getColumnIndex("cena");
        int rDate = cursor.getColumnIndex("date");

        String s1 = otchet_date_1.getText().toString();
        String s2 = otchet_date_2.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Date dates1 = format.parse(s1);
        Date dates2 = format.parse(s2);

        while (cursor.moveToNext()) {
            String stroka = cursor.getString(rDate);
            Date dates = format.parse(stroka);
            if ((dates.getTime() >= dates1.getTime()) && (dates.getTime() <= dates2.getTime())) {
                sum += Integer.parseInt(cursor.getString(rCena));
            }
        }
        // Expenses are summed before the range is checked, so a reversed range still reads every
        // row of "contacts2" before the toast is shown.
        long diff = dates2.getTime() - dates1.getTime();
        int days = (int) (diff / DateUtils.DAY_IN_MILLIS);
        if (days == 0) {days = 1;}
        if (days < 1) {
            Toast.makeText(getApplicationContext(), "Даты введены неверно!", Toast.LENGTH_SHORT).show();
        } else {
            // Income is only queried when the range is valid; this second cursor is closed inside
            // this branch, while the first is closed after it.
            Cursor cursor1 = database.query("contacts", null, null, null, null, null, null);
            int zDate = cursor1.getColumnIndex("date");
            int avans = cursor1.getColumnIndex("avans");
            int zp = cursor1.getColumnIndex("zp");
            int zraznoe = cursor1.getColumnIndex("zraznoe");
            while (cursor1.moveToNext()) {
                String stroka = cursor1.getString(zDate);
                Date dates = format.parse(stroka);
                if ((dates.getTime() >= dates1.getTime()) && (dates.getTime() <= dates2.getTime())) {
                    sum_zp += Integer.parseInt(cursor1.getString(zp));
                    sum_avans += Integer.parseInt(cursor1.getString(avans));
                    sum_razn += Integer.parseInt(cursor1.getString(zraznoe));
                }
            }
            sum2 = sum_zp + sum_avans + sum_razn;
            // Done in double arithmetic so integer division does not truncate; with no income in
            // the range sum2 is 0, giving Infinity, or NaN that the rounding turns into 0, rather
            // than an exception.
            double procent = ((double) sum / sum2) * 100;
            // Rounds to one decimal: 37.46 becomes 374.6, rounds to 375, and divided by 10.0 gives
            // 37.5. Infinity is kept, as Math.round would turn it into Long.MAX_VALUE.
            if (!Double.isInfinite(procent)) {
                procent = Math.round(procent * 10) / 10.0;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Отчёт")
                    .setMessage("Дней в периоде: " + days + "\nРасходов за период: " + sum + ".руб" + "\nЭто " + procent + "% от доходов за период")
                    .setCancelable(false)
                    .setNegativeButton("ОК",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
            cursor1.close();
        }
        cursor.close();
    }

    @Override
    public void onBackPressed() {
        Spinner mySpinner = findViewById(R.id.spinner);
        // Resets the spinner to "Главная"; this fires its listener, which starts Home, so Home is
        // started here only when the selection was already "Главная".
        boolean onHome = mySpinner.getSelectedItemPosition() == 0;
        mySpinner.setSelection(0);
        if (onHome) {
            Intent intent1 = new Intent(Otchet.this, Home.class);
            startActivity(intent1);
        }
    }
}
