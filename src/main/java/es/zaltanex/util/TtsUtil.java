/*
 * Wraps an Android TextToSpeech engine set to Spanish (Spain) and turns dictionary-style entries
 * into the word forms to be spoken. Each constructor starts the engine, whose initialisation
 * finishes asynchronously in TtsListener, which then sets the language; speak sets engine and
 * language again before every utterance and queues it after any speech already pending. procesar
 * is static and independent of the engine: it strips markup and splits an entry with "(n)", "(me)"
 * or "/" into two strings, the first ending in a space. shutdown stops and releases the engine.
 */
package es.zaltanex.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TtsUtil {

    private static final String CAR_PRI = "(";

    private static final String CAR_PRD = ")";

    private static final String CAR_PNT = " ";
    private static final String CAR_N = "(n)";
    private static final String CAR_ME = "(me)";
    private static final String CAR_SEP = "/";
    private TextToSpeech tts;

    public TtsUtil(Context context) {
        tts = new TextToSpeech(context, new TtsListener());
        tts.setEngineByPackageName("android.speech.tts");
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public TtsUtil(Context context, UtteranceProgressListener progressListener) {
        tts = new TextToSpeech(context, new TtsListener());
        tts.setOnUtteranceProgressListener(progressListener);
        tts.setEngineByPackageName("android.speech.tts");
    }

    public static List<String> procesar(String texto) {
        // Hyphens, bold tags and middle dots are removed first so the markers below are matched on
        // plain text.
        texto = texto.replace("-", "").replace("<b>", "").replace("</b>", "").replace("·", "");
        // Tipo
        // (n)....
        // ....(me)....
        // Palabra1/Palabra2
        List<String> lista = new ArrayList<>();
        // The combined case must be tested first, since either single-marker branch would
        // otherwise catch it; e.g. "x(n)y(me)z" gives "xy " and "z".
        if (texto.contains(CAR_N) && texto.contains(CAR_ME)) {
            String palabra1 = texto.substring(0, texto.lastIndexOf(CAR_ME)).replace(CAR_N, "").replace(CAR_PRI, "").replace(CAR_PRD, "") + CAR_PNT;
            String palabra2 = texto.substring(texto.indexOf(CAR_ME) + CAR_ME.length()).replace(CAR_PRI, "").replace(CAR_PRD, "");
            lista.add(palabra1);
            lista.add(palabra2);
        } else if (texto.contains(CAR_N)) {
            // Gives the form without and with the bracketed letter, e.g. "habla(n)" yields "habla
            // " and "hablan".
            String palabra1 = texto.replace(CAR_N, "") + CAR_PNT;
            String palabra2 = texto.replace(CAR_PRI, "").replace(CAR_PRD, "");
            lista.add(palabra1);
            lista.add(palabra2);
        } else if (texto.contains(CAR_ME)) {
            // Splits around the marker, e.g. "dar(me)lo" yields "dar " and "lo"; with several
            // markers the first part ends at the last one and the second starts after the first.
            String palabra1 = texto.substring(0, texto.lastIndexOf(CAR_ME)).replace(CAR_PRI, "").replace(CAR_PRD, "") + CAR_PNT;
            String palabra2 = texto.substring(texto.indexOf(CAR_ME) + CAR_ME.length()).replace(CAR_PRI, "").replace(CAR_PRD, "");
            lista.add(palabra1);
            lista.add(palabra2);
        } else if (texto.contains(CAR_SEP)) {
            String palabra1 = texto.substring(0, texto.indexOf(CAR_SEP)) + CAR_PNT;
            // Swaps the last letter before the slash for the text after it, e.g. "amigo/a" yields
            // "amigo " and "amiga"; a slash at position 0 makes substring throw.
            String palabra2 = texto.substring(0, texto.indexOf(CAR_SEP) - 1) + texto.substring(texto.indexOf(CAR_SEP) + 1);
            lista.add(palabra1);
            lista.add(palabra2);
        } else {
            lista.add(texto);
        }
        return lista;
    }

    public void speak(String texto) {
        // texto must be non-null, since isEmpty is called on it; empty text is silently skipped.
        if (tts != null && !texto.isEmpty()) {
            tts.setEngineByPackageName("android.speech.tts");
            // Three-letter ISO 639-2 language code with the Spain region.
            Locale spanishLocale = new Locale("spa", "ES");
            tts.setLanguage(spanishLocale);
            // QUEUE_ADD appends to speech already queued instead of interrupting it.
            tts.speak(texto, TextToSpeech.QUEUE_ADD, null);
        }
    }

    public boolean isPlay() {
        // Reports whether the engine is currently speaking or has utterances queued.
        return tts.isSpeaking();
    }

    public void shutdown() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    /**
     * Runs once the engine started in a constructor finishes initialising; the language is applied
     * only on SUCCESS.
     */
    private class TtsListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                tts.setEngineByPackageName("android.speech.tts");
                Locale spanishLocale = new Locale("spa", "ES");
                tts.setLanguage(spanishLocale);
            }
        }
    }

}
