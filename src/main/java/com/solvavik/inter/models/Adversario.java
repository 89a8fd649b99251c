/*
 * Builds an opponent from a JSON object: its name, colour, supporter count, players sorted by name
 * and markings. Its university is looked up in UniversidadeHelper by event university id. A
 * university that is found marks the opponent defined and supplies its logo. Otherwise, or when
 * the JSON has no ID, the name becomes "A DEFINIR" with the jogo_no_icon logo.
 */
package com.solvavik.inter.models;

import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.helper.UniversidadeHelper;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adversario implements Serializable {

    private static final long serialVersionUID = -8078271956777452003L;

    private static final String sTAG = Adversario.class.getSimpleName();

    private static final String FIELD_ID = "ID";
    private static final String FIELD_NOME = "nome";
    private static final String FIELD_COR = "cor";
    private static final String FIELD_TORCIDA = "torcida";
    private static final String FIELD_JOGADORES_ID = "jogadores";
    private static final String FIELD_MARCACOES_ID = "marcacoes";
    private static final String FIELD_EVT_UNI_ID = "evtUnivID";

    public String mId;

    public String mNome;

    public String mCor;

    public int mTorcida;

    public List<Jogador> mJogadores;

    public List<Marcacao> mMarcacoes;

    public String mEvtUniId;

    public String mLogo;

    private boolean mDefinido;

    /**
     * This returns null when any getter throws JSONException, for example a missing "nome" once
     * "ID" is present; the partly built object is dropped.
     */
    public static Adversario fromJson(JSONObject json) {
        Adversario adversario = null;
        try {
            adversario = new Adversario();
            if (json.has(Adversario.FIELD_ID)) {
                adversario.mId = json.getString(Adversario.FIELD_ID);

                if (json.has(Adversario.FIELD_EVT_UNI_ID)) {
                    adversario.mEvtUniId = json.getString(Adversario.FIELD_EVT_UNI_ID);
                } else {
                    // Without evtUnivID, the opponent's own ID serves as the event university id;
                    // for example, {"ID":"7","nome":"X"} looks up university 7.
                    adversario.mEvtUniId = adversario.mId;
                }

                adversario.mNome = json.getString(FIELD_NOME);

                // The lookup runs after mNome is read, so an unknown university overwrites the
                // name taken from the JSON.
                Universidade uni = UniversidadeHelper.getInstance().getUniversidadeByEventoId(
                        adversario.mEvtUniId);
                if (uni != null) {
                    adversario.setDefined(true);
                    adversario.mLogo = uni.mLogoName;
                } else {
                    adversario.setDefined(false);
                    adversario.mNome = "A DEFINIR";
                    adversario.mLogo = "jogo_no_icon";
                }

                if (json.has(FIELD_COR)) {
                    adversario.mCor = json.getString(FIELD_COR);
                }

                if (json.has(FIELD_TORCIDA)) {
                    adversario.mTorcida = json.getInt(FIELD_TORCIDA);
                }

                if (json.has(FIELD_JOGADORES_ID)) {
                    adversario.mJogadores = Jogador.listFromJson(json
                            .getJSONObject(FIELD_JOGADORES_ID));
                    // Names are compared with String.compareTo, which is case-sensitive, so "Zé"
                    // sorts before "ana" because upper-case letters order first.
                    class JogadorComparator implements Comparator<Jogador> {
                        @Override
                        public int compare(Jogador j0, Jogador j1) {
                            // A player with no name sorts first.
                            String nome0 = j0 != null && j0.mNome != null ? j0.mNome : "";
                            String nome1 = j1 != null && j1.mNome != null ? j1.mNome : "";
                            return nome0.compareTo(nome1);
                        }
                    }
                    Collections.sort(adversario.mJogadores, new JogadorComparator());
                }

                if (json.has(FIELD_MARCACOES_ID)) {
                    adversario.mMarcacoes = Marcacao.listFromJson(json
                            .getJSONArray(FIELD_MARCACOES_ID));
                }
            } else {
                // With no ID, mEvtUniId stays null, so isClickable returns false and isDefined
                // stays false.
                adversario.mNome = "A DEFINIR";
                adversario.mLogo = "jogo_no_icon";
            }

        } catch (JSONException e) {
            adversario = null;
            Log.d(sTAG, e.toString());
        }

        return adversario;
    }

    public boolean isDefined() {
        return mDefinido;
    }

    public void setDefined(boolean definido) {
        mDefinido = definido;
    }

    public boolean isClickable () {
        return !TextUtils.isEmpty(mEvtUniId);
    }
}
