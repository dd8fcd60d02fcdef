/*
 * Binds a list of Dialogo items to rows that show the dialog text and a play icon. Tapping the
 * icon plays an mp3 asset named from acepcionId and the row's 1-based position. onCreateViewHolder
 * inflates the row and ViewHolder caches its two views. onBindViewHolder formats the text through
 * getTexto and wires the click to escuchar. A single MediaPlayer field is shared by every row, so
 * a new clip replaces the one held there.
 */
package es.zaltanex.verbo.adapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Dialogo;

import java.util.List;
import java.util.StringTokenizer;

public class DialogosAdapter extends RecyclerView.Adapter<DialogosAdapter.ViewHolder> {

    public final static String PARAM_ITEM = "item";

    private Context context;
    private List<Object> items;
    /**
     * Prefix of every audio file name; with 7, the first row plays "audio/7_1.mp3".
     */
    private int acepcionId = 0;
    private MediaPlayer player;

    public DialogosAdapter(Context mContext, List<Object> mItems, int acepcionId) {
        context = mContext;
        items = mItems;
        this.acepcionId = acepcionId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialogos, parent, false);
        ViewHolder viewHolder = new ViewHolder(mRootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DialogosAdapter.ViewHolder holder, final int position) {
        // The list is typed as Object, so every entry must be a Dialogo or this cast throws
        // ClassCastException.
        final Dialogo item = (Dialogo) getItems().get(position);
        holder.tvDialogo.setText(this.getTexto(item));

        holder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file number is 1-based, so the row at index 0 plays file "_1".
                escuchar(position + 1);
            }
        });

        holder.itemView.setTag(item);
    }

    /**
     * Builds the asset name from acepcionId and num, then plays it; any exception, such as a
     * missing asset or a failed prepare, is swallowed and the tap does nothing.
     */
    private void escuchar(int num) {
        // Obtenemos el nombre del fichero mp3
        String nombre = this.acepcionId + "_" + num + ".mp3";

        try {
            AssetManager am = this.getContext().getAssets();

            AssetFileDescriptor afd = am.openFd("audio/"+ nombre);

            // Se se ha encontrado el archivo de audio
            if (afd != null) {
                // Ejecutamos el audio, en lugar del que pudiera sonar
                if (player != null)
                    player.release();
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // openFd returns a slice of the packed APK, so the start offset and length are
                // needed to read only this asset.
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // setDataSource lets the caller close the descriptor once the call returns, so it
                // is closed before playback.
                afd.close();
                // prepare blocks until the player is ready, and it must succeed before start is
                // called.
                player.prepare();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        // Releases the player when the clip finishes.
                        mp.release();
                    }
                });
                player.start();
            }
        } catch (Exception ae) {
            // No hacemos nada si no se encuentra el audio
        }
    }

    /**
     * Obtiene el texto de un dialogo concreto
     */
    public String getTexto(Dialogo item) {
        // Splits on "-", prefixes each piece with "- " and puts a newline between pieces, e.g.
        // "Hola-Adiós" gives "- Hola\n- Adiós". StringTokenizer skips empty pieces, so "--a" gives
        // "- a", and an empty text gives "".
        StringTokenizer st = new StringTokenizer(item.getTexto(), "-");
        String texto = "";
        while (st.hasMoreTokens()) {
            texto += "- " + st.nextToken();

            if (st.hasMoreTokens()) {
                texto += "\n";
            }
        }
        return texto;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Context getContext() {
        return context;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Caches the text view and the play icon from item_dialogos, so bind does not look them up
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDialogo;
        ImageView ivPlay;

        public ViewHolder(View view) {
            super(view);
            tvDialogo = (TextView) view.findViewById(R.id.tvDialogo);
            ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
        }
    }
}
