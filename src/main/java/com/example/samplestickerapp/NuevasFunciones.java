/*
 * Displays the nuevas_funciones layout and closes itself when its close button is tapped; nothing
 * here records that it was shown, so that is left to whoever starts it.
 */
package com.example.samplestickerapp;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.edensoftt.mexicanos.R;

/**
 * Shown once, on the first launch: tells what is new, and its button closes it.
 */
public class NuevasFunciones extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nuevas_funciones);
        findViewById(R.id.btncerrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
