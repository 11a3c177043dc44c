/*
 * Lists the server packs stored under "sticker_packs" as "name - publisher" rows and opens
 * StickerDetailsActivity_internet_menu with the tapped pack. The list is read once in onCreate, so
 * packs saved later appear only when the screen is created again.
 */
package com.example.samplestickerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.edensoftt.mexicanos.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab "Internet": the server packs that the menu has loaded, as kept in storage under
 * "sticker_packs" (the list that StickerContentProvider serves). A tap opens the pack's details.
 */
public class MainActivity_internet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_paquetes);

        // The empty default means that with nothing saved yet the screen shows an empty list
        // rather than failing.
        final List<RemoteStickerPack> packs = Hawk.get("sticker_packs", new ArrayList<RemoteStickerPack>());
        List<String> titles = new ArrayList<>();
        for (RemoteStickerPack pack : packs) {
            titles.add(pack.name + " - " + pack.publisher);
        }
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity_internet.this, StickerDetailsActivity_internet_menu.class);
                // Row positions equal list indices because titles were built in the same order;
                // the pack goes along as a Serializable extra.
                intent.putExtra("stickerpack", packs.get(position));
                startActivity(intent);
            }
        });
    }
}
