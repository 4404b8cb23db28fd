/*
 * Reads the search box when the button is tapped, trims it, and starts Main2Activity with a Google
 * search URL that carries the form-encoded query.
 */
package com.elmevik.bantin24h;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Opens the Google results page of a typed query in Main2Activity. An empty query does nothing.
 */
public class Main3Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        final EditText editText = findViewById(R.id.editTextsearch);
        findViewById(R.id.buttonsearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String query = editText.getText().toString().trim();
                // After trim, a box holding only spaces also counts as empty, so no screen opens.
                if (query.length() == 0) {
                    return;
                }
                try {
                    Intent intent = new Intent(Main3Activity.this, Main2Activity.class);
                    // URLEncoder turns each space into + and every other non-ASCII character into
                    // its UTF-8 bytes as %XX escapes, so "atm gần" becomes atm+g%E1%BA%A7n.
                    intent.putExtra("link", "https://www.google.com/search?q=" + URLEncoder.encode(query, "UTF-8"));
                    startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                }
            }
        });
    }
}
