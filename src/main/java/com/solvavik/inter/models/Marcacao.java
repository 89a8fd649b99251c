/*
 * Parses a game's marks from JSON. fromJson maps one object to a Marcacao. listFromJson converts
 * an array and skips the entries that fromJson rejects. The timeline later matches mJogadorId to a
 * player, mTempo to a period and mTipoId to a mark type, and reads mHorario as a time of day.
 */
package com.solvavik.inter.models;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Marcacao {
    private static final String TAG = Marcacao.class.getSimpleName();

    private static final String FIELD_ID = "ID";
    private static final String FIELD_JOGO_ID = "jogoID";
    private static final String FIELD_UNIVERSIDADE_ID = "evento_universidadeID";
    private static final String FIELD_HORARIO = "horario";
    private static final String FIELD_TEMPO = "jogo_tempoID";
    private static final String FIELD_JOGADOR = "jogador_jogoID";
    private static final String FIELD_TIPO_ID = "tipoMarcacaoID";

    public String mId;
    public String mJogoId;
    public String mUniversidadeId;
    /**
     * Time-of-day text, read as "HH:mm:ss" when the timeline is built and sorted.
     */
    public String mHorario;
    /**
     * Period id; the timeline treats each run of equal values, in time order, as one period.
     */
    public String mTempo;
    public String mJogadorId;
    public int mTipoId;

    /**
     * A null object gives null, and so does any of the seven fields being missing, with the error
     * logged; mTipoId must be readable as an int.
     */
    public static Marcacao fromJson(JSONObject object) {
        Marcacao marcacao = null;

        if (object != null) {
            try {
                marcacao = new Marcacao();
                marcacao.mId = object.getString(FIELD_ID);
                marcacao.mJogoId = object.getString(FIELD_JOGO_ID);
                marcacao.mUniversidadeId = object.getString(FIELD_UNIVERSIDADE_ID);
                marcacao.mHorario = object.getString(FIELD_HORARIO);
                marcacao.mTipoId = object.getInt(FIELD_TIPO_ID);
                marcacao.mJogadorId = object.getString(FIELD_JOGADOR);
                marcacao.mTempo = object.getString(FIELD_TEMPO);
            } catch (JSONException e) {
                marcacao = null;
                Log.e(TAG, e.toString());
            }
        }
        return marcacao;
    }

    public static List<Marcacao> listFromJson(JSONArray array) throws JSONException {
        List<Marcacao> marcacoes = new ArrayList<Marcacao>();

        JSONObject marcacaoJson = null;
        Marcacao aux = null;

        // A null or empty array gives an empty list.
        if (array == null || array.length() <= 0) {
            return marcacoes;
        }

        for (int i = 0; i < array.length(); i++) {
            // An element that isn't an object throws out of the method rather than being skipped.
            marcacaoJson = array.getJSONObject(i);
            aux = fromJson(marcacaoJson);
            if (aux != null) {
                marcacoes.add(aux);
            }
        }
        return marcacoes;
    }
}
