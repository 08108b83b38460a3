/*
 * Computes a spending report for a chosen date range: the user enters a budget sum and two dates,
 * and the cena values of contacts2 rows dated within that range are subtracted to give a remainder
 * and a per-day allowance. The two date pickers share one listener, and the flag field records
 * which picker was opened last so the listener knows which Calendar and label to update. The date
 * labels and the stored rows both use dd-MM-yyyy text, which onBudget parses to compare dates. A
 * spinner at the top switches to the other screens, and the back key returns to Home.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Budget extends AppCompatActivity {
    /**
     * Holds the last date set through the first picker, starting at the current moment, and the
     * picker reopens on it.
     */
    Calendar dateAndTime= Calendar.getInstance();
    Calendar dateAndTime2= Calendar.getInstance();
    DBHelper dbHelper;
    EditText budget_summa;
    TextView budget_date_1;
    TextView budget_date_2;
    /**
     * Is 0 when the first picker was opened last and 1 for the second; onDateSet reads it to
     * choose the Calendar and the label.
     */
    int flag =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget);
        dbHelper=new DBHelper(this);
        Spinner mySpinner=  findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, screens);
        mySpinner.setAdapter(adapter);
        // Index 3 is "Бюджет", which has no case in the listener, so when the listener reports
        // this initial selection it starts nothing.
        mySpinner.setSelection(3);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                // Cases are matched by label text, so renaming an entry in screens without changing
                // its case here stops that entry from opening its screen.
                switch (screens[selectedItemPosition]){
                    case "Главная":
                        Intent intent1 = new Intent(Budget.this, Home.class);
                        startActivity(intent1);
                        break;
                    case "Расходы":
                        Intent intent2 = new Intent(Budget.this, Rashod.class);
                        startActivity(intent2);
                        break;


                    case "Доходы":
                        Intent intent3 = new Intent(Budget.this, Dohod.class);
                        startActivity(intent3);
                        break;
                    case "Отчеты":
                        Intent intent5 = new Intent(Budget.this, Otchet.class);
                        startActivity(intent5);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Both labels start at today's date in the same pattern onBudget parses, so a report can
        // run without opening a picker.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String currentDateandTime = sdf.format(new Date());
        budget_date_1 =  findViewById(R.id.budget_date_1);
        budget_date_2 =  findViewById(R.id.budget_date_2);
        budget_date_1.setText(currentDateandTime);
        budget_date_2.setText(currentDateandTime);

    }


    /**
     * Positions matter: onCreate selects index 3 and onBackPressed index 0, so both rely on this
     * order.
     */
    String[] screens= {"Главная","Доходы", "Расходы","Бюджет","Отчеты"};

    public void setDate(View v) {
        new DatePickerDialog(Budget.this, dateSetListener,
                dateAndTime.get(Calendar.YEAR),
                dateAndTime.get(Calendar.MONTH),
                dateAndTime.get(Calendar.DAY_OF_MONTH))
                .show();
        // Setting the flag after show is still in time, because onDateSet runs only once the user
        // confirms a date.
        flag=0;
    }
    public void setDate2(View v) {
        new DatePickerDialog(Budget.this, dateSetListener,
                dateAndTime2.get(Calendar.YEAR),
                dateAndTime2.get(Calendar.MONTH),
                dateAndTime2.get(Calendar.DAY_OF_MONTH))
                .show();
        flag=1;
    }
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Each picker reopens on the date it last set.
            Calendar picked = flag == 0 ? dateAndTime : dateAndTime2;
            picked.set(Calendar.YEAR, year);
            picked.set(Calendar.MONTH, monthOfYear);
            picked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Zero padding gives the dd-MM-yyyy form that onBudget parses; day 5 with month index
            // 2 becomes 05-03 followed by the year.
            String month_str= monthOfYear+1+"";
            String day_str= dayOfMonth+"";
            if((monthOfYear +1)<10){
                month_str= "0"+ (monthOfYear+1);
            }
            if(dayOfMonth<10){
                day_str="0"+dayOfMonth;
            }
            if(flag==0){
                budget_date_1.setText(day_str + "-" + month_str + "-" + year);
            }
            else{ budget_date_2.setText(day_str + "-" + month_str + "-" + year);}
        }
    };
    public void onBudget(View v) throws ParseException {
        budget_date_1 =  findViewById(R.id.budget_date_1);
        budget_date_2 =  findViewById(R.id.budget_date_2);
        budget_summa =  findViewById(R.id.budget_summa);
        // An empty sum is rejected here; non-numeric text or a value outside the int range is
        // rejected where the sum is parsed.
        if(budget_summa.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(), "Введите сумму!", Toast.LENGTH_SHORT).show();
            return;
        }
        int summa;
        try {
            summa= Integer.parseInt(budget_summa.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), "Введите сумму!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every row is read and filtered in Java because dates are stored as dd-MM-yyyy text,
        // which does not order by time when compared as strings.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query(DBHelper.TABLE_CONTACTS2, null, null, null, null, null, null);
        int dateIndex = cursor.getColumnIndex(DBHelper.KEY_DATE);
        int cenaIndex = cursor.getColumnIndex(DBHelper.KEY_CENA);
        int chislo=0;
        String date_str = budget_date_1.getText().toString();
        String date_str2 = budget_date_2.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Date dates1 = format.parse(date_str);
        Date dates2 = format.parse(date_str2);
        while (cursor.moveToNext()) {
            String date=cursor.getString(dateIndex);
            Date dates = format.parse(date);
            // Both bounds parse to midnight of their day, as do the stored dates, so rows on the
            // first and the last day are both included.
            if(dates.getTime()>=dates1.getTime() && dates.getTime() <=dates2.getTime()) {
                summa = summa - Integer.parseInt(cursor.getString(cenaIndex));
                chislo=chislo+Integer.parseInt(cursor.getString(cenaIndex));
            }
        }
        // Example: a first date on day 1 and a second on day 11 give srok 10; with the current
        // time at 14:00 on day 5, leftMillis is 5 days 10 hours, truncated to 5, plus one gives
        // srok_o 6.
        long periodMillis=(dates2.getTime()-dates1.getTime());
        long leftMillis=(dates2.getTime()-new Date().getTime());
        int srok=(int)(periodMillis / DateUtils.DAY_IN_MILLIS);
        // Equal dates give zero and count as one day; a second date before the first gives a
        // negative value, which is rejected below.
        if(srok==0) srok=1;
        int srok_o=(int)(leftMillis / DateUtils.DAY_IN_MILLIS)+1;
        // Truncation toward zero yields 0 when the end date lies between one and two days in the
        // past; raising it to 1 keeps the division below from dividing by zero.
        if(srok_o==0) srok_o=1;
        if(srok<1){
        Toast.makeText(getApplicationContext(), "Даты введены неверно!", Toast.LENGTH_SHORT).show();
        cursor.close();
        return;
        }
        // Integer division drops the remainder, so a remainder of 1000 over 6 days gives 166.
        int srednee_s=summa/srok_o;
        AlertDialog.Builder builder = new AlertDialog.Builder(Budget.this);
        // A remainder of exactly zero also takes the over-budget branch.
        if(summa>0) {
            builder.setTitle("Отчёт")
                    .setMessage("Дней в периоде: " + srok+"\nДней осталось: "+srok_o+"\nОстаток: " + summa + ".руб\nПотрачено за период: " + chislo + ".руб\nМожно тратить в день с учётом затрат и оставшихся дней: " + srednee_s + ".руб")
                    .setCancelable(false)
                    .setNegativeButton("ОК",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
        }
        else{
            builder.setTitle("Отчёт")
                    .setMessage("Дней в периоде: " + srok+"\nДней осталось: "+srok_o+"\nОстаток: "+summa+".руб\nПотрачено за период: "+chislo+".руб\nНезапланированные расходы превысили бюджет!")
                    .setCancelable(false)
                    .setNegativeButton("ОК",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
        }
        AlertDialog alert = builder.create();
        alert.show();
        // The cursor is closed on this path and on the date-error return; the earlier returns
        // happen before the query opens it.
        cursor.close();

    }
    public void onBackPressed()
    {
        Spinner mySpinner=  findViewById(R.id.spinner);
        // The spinner is reset to "Главная" before leaving, so this screen does not keep a stale
        // selection. The change fires the listener, which starts Home, so only an unchanged
        // selection needs the start here.
        boolean onHome = mySpinner.getSelectedItemPosition() == 0;
        mySpinner.setSelection(0);
        if (onHome) {
            Intent intent1 = new Intent(Budget.this, Home.class);
            startActivity(intent1);
        }
    }
}
