/*
 * Binds the server pack list to rows and shares state with MainActivity through its static fields.
 * A tap records the pack in MainActivity.selectedPack, selectedPackId and pageMode, then shows the
 * loaded interstitial or requests one and opens the details directly. Binding the last row of a
 * full page advances MainActivity.packOffset and starts a MenuListLoader. The static current and
 * progress fields let refresh redraw the visible list from any thread.
 */
package com.example.samplestickerapp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edensoftt.mexicanos.R;

import java.util.ArrayList;

/**
 * The menu's list of server packs. A row shows the pack's name, publisher and downloads, and the
 * download progress of the chosen pack. Tapping a row opens the pack as the category buttons do,
 * behind the interstitial when one is loaded. Showing the last row of a full page loads the next
 * page through MainActivity's MenuListLoader.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    /**
     * Download progress of MainActivity.selectedPackId, 0 to 100; MainActivity.saveImage sets 100.
     */
    public static int progress = 0;
    // the last adapter made, the one on screen
    private static StickerAdapter current;

    private final ArrayList<RemoteStickerPack> packList;
    private final MainActivity mainActivity;

    public StickerAdapter(Context context, ArrayList<RemoteStickerPack> packList, MainActivity mainActivity) {
        this.packList = packList;
        this.mainActivity = mainActivity;
        // Each new adapter replaces the static reference, so refresh redraws only the latest one.
        current = this;
    }

    /**
     * Redraws the list; it may be called off the main thread.
     */
    public static void refresh() {
        // Posting to the main looper lets download threads call this; the null check covers a
        // refresh before any adapter exists.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (current != null) current.notifyDataSetChanged();
            }
        });
    }

    public void notifyListChanged() {
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView publisher;
        TextView downloads;
        ProgressBar progressBar;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtnombre);
            publisher = itemView.findViewById(R.id.txtautor);
            downloads = itemView.findViewById(R.id.txtdescargas);
            progressBar = itemView.findViewById(R.id.barraprogreso);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paquete, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RemoteStickerPack pack = packList.get(position);
        holder.name.setText(pack.name);
        holder.publisher.setText(pack.publisher);
        holder.downloads.setText("Descargas: " + pack.descargas);
        // Only the selected pack's row shows a bar, and every visible bar shares the single static
        // progress value.
        holder.progressBar.setVisibility(pack.identifier.equals(MainActivity.selectedPackId) ? View.VISIBLE : View.GONE);
        holder.progressBar.setProgress(progress);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is stored before either branch, so it is in place whichever path goes
                // on to open the details.
                MainActivity.selectedPack = pack;
                MainActivity.selectedPackId = pack.identifier;
                MainActivity.pageMode = "internet";

                //LLAMANDO Y MOSTRANDO ANUNCIO
                if (MainActivity.interstitialAd != null) {
                    // the ad's dismiss callback opens the details
                    MainActivity.interstitialAd.show(mainActivity);
                } else {
                    // With no ad ready, one is requested for a later tap and the details open at
                    // once, so the user does not wait for an ad.
                    mainActivity.loadInterstitialAd();

                    Intent intent = new Intent(mainActivity, StickerDetailsActivity_internet_menu.class);
                    intent.putExtra("stickerpack", pack);
                    mainActivity.startActivity(intent);
                }
            }
        });

        //ultima fila de una pagina completa: cargar la siguiente
        if (position == packList.size() - 1 && packList.size() == MainActivity.packOffset + MainActivity.linesPerPage) {
            // Advancing the offset first means rebinding the same last row finds 10 rows against
            // 20 and does not load that page twice.
            MainActivity.packOffset += MainActivity.linesPerPage;
            mainActivity.new MenuListLoader().execute();
        }
    }

    @Override
    public int getItemCount() {
        return packList.size();
    }
}
