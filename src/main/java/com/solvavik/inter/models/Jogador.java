/*
 * Parses players from game JSON. fromJson reads one object whose six fields are all required and
 * returns null if any is missing. listFromJson walks an object keyed by arbitrary ids, converts
 * each value and drops the nulls.
 */
package com.solvavik.inter.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Jogador {
    private static final String FIELD_UNIVERSIDADE_ID = "evento_universidadeID";
    private static final String FIELD_PESSOA_ID = "pessoaID";
    private static final String FIELD_NUMERO_ID = "numero";
    private static final String FIELD_NOME_ID = "nome";
    private static final String FIELD_ID = "ID";
    private static final String FIELD_JOGADOR_JOGO_ID = "jogador_jogoID";
    public String mId;
    /**
     * Matched as text against a mark's mJogadorId when the timeline looks up who made it.
     */
    public String mJogadorJogoId;
    String mEventoUniId;
    String mPessoaId;
    String mNumero;
    public String mNome;

    public static Jogador fromJson(JSONObject object) {
        Jogador jogador;
        try {
            jogador = new Jogador();
            jogador.mId = object.getString(FIELD_ID);
            jogador.mPessoaId = object.getString(FIELD_PESSOA_ID);
            jogador.mEventoUniId = object.getString(FIELD_UNIVERSIDADE_ID);
            jogador.mNome = object.getString(FIELD_NOME_ID);
            jogador.mNumero = object.getString(FIELD_NUMERO_ID);
            jogador.mJogadorJogoId = object.getString(FIELD_JOGADOR_JOGO_ID);
        } catch (JSONException e) {
            jogador = null;
        }
        return jogador;
    }

    public static List<Jogador> listFromJson(JSONObject object) throws JSONException {
        List<Jogador> jogadores = new ArrayList<Jogador>();

        JSONObject jogadorJson = null;
        Jogador aux = null;

        // A null or empty object gives an empty list rather than an exception.
        if (object == null || object.length() <= 0) {
            return jogadores;
        }

        for (Iterator<?> iterator = object.keys(); iterator.hasNext(); ) {
            String key = (String) iterator.next();

            if (TextUtils.isEmpty(key)) {
                continue;
            }

            // A value that isn't an object throws out of the method; only missing fields inside an
            // object are tolerated.
            jogadorJson = object.getJSONObject(key);
            aux = fromJson(jogadorJson);
            if (aux != null) {
                jogadores.add(aux);
            }
        }
        return jogadores;
    }
}
