/*
 * Home screen holding only a navigation spinner over the same five labels as the other screens.
 * Choosing an entry starts the matching activity. "Главная" has no case, so the selection event
 * fired for the preset position 0 starts nothing. Back resets the spinner to position 0 and starts
 * Home instead of closing the screen.
 */
package ru.dalmemex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class Home extends AppCompatActivity  {

    /**
     * The switch matches on these exact strings, so each label must stay equal to its case label
     * or that entry stops navigating.
     */
    String[] screens = {"Главная", "Доходы", "Расходы", "Бюджет","Отчеты"};

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        final Spinner mySpinner = findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, screens);

        mySpinner.setAdapter(adapter);
        mySpinner.setSelection(0);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition, long selectedId) {
                switch (screens[selectedItemPosition]) {
                    case "Доходы":
                        Intent intent2 = new Intent (Home.this, Dohod.class);
                        Home.this.startActivity(intent2);
                        break;
                    case "Расходы":
                        Intent intent3 = new Intent (Home.this, Rashod.class);
                        Home.this.startActivity(intent3);
                        break;
                    case "Бюджет":
                        Intent intent4 = new Intent (Home.this, Budget.class);
                        Home.this.startActivity(intent4);
                        break;
                    case "Отчеты":
                        Intent intent5 = new Intent (Home.this, Otchet.class);
                        Home.this.startActivity(intent5);
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
}

    @Override
    public void onBackPressed() {
        // Position 0 has no case, so this reset starts nothing; the explicit start below is what
        // opens Home.
        Spinner mySpinner = findViewById(R.id.spinner);
        mySpinner.setSelection(0);
        Intent intent1 = new Intent (this, Home.class);
        startActivity(intent1);
    }

}
