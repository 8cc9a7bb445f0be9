/*
 * Asks for a user name and a platform, then saves both to the private preferences file
 * com.peltatix.fortnite.preferences under username and plataforma. It then opens MainActivity and
 * closes itself. MainActivity reads the same file and key to decide whether to send the user back
 * here, so both names must match in the two classes.
 */
package com.peltatix.fortnite.masterfortnite.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.peltatix.fortnite.masterfortnite.R;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends AppCompatActivity {
    Button done;
    Spinner spinner;
    EditText user;
    SharedPreferences sharedPref;
    List<String> spinnerArray = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sharedPref = getSharedPreferences("com.peltatix.fortnite.preferences", MODE_PRIVATE);
        setContentView(R.layout.activity_first);

        done = findViewById(R.id.button_done);
        spinner = findViewById(R.id.spinner_plataforma);
        user = findViewById(R.id.edit_name);

        // These exact strings are what gets saved under plataforma, so renaming an item changes
        // the stored value.
        spinnerArray.add("PC");
        spinnerArray.add("PS4");
        spinnerArray.add("XBOX");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty name is saved; an empty field shows a toast and stays on this
                // screen. A name made only of spaces passes this check.
                if (user.getText()!=null && !user.getText().toString().equals("")){
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("username", user.getText().toString());
                    editor.putString("plataforma", spinner.getSelectedItem().toString());
                    // commit writes the values before it returns, so the name is already stored
                    // when MainActivity starts and reads it.
                    editor.commit();
                    Intent intent = new Intent(FirstActivity.this, MainActivity.class);
                    startActivity(intent);
                    // finish removes this screen, so Back from MainActivity does not return to it.
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(), "Por favor, introduzca un nombre de usuario", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
