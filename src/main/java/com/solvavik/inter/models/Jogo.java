/*
 * Holds one game's raw ids from JSON plus display values derived from them. fromJson reads the
 * fields, then fills the title, logos, gym name and status text through helper singletons.
 * getJogoStatus and setJogoStatusText both classify the game from vencedorId and the start time in
 * mData. mFase is filled only when a caller passes a phase id to setFase.
 */
package com.solvavik.inter.models;

import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.helper.FasesHelper;
import com.solvavik.inter.helper.GinasioHelper;
import com.solvavik.inter.helper.SexoHelper;
import com.solvavik.inter.helper.UniversidadeHelper;
import com.solvavik.inter.utils.DateUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Jogo {
    private static final String TAG = Jogo.class.getSimpleName();

    private static final String FIELD_ID = "ID";
    private static final String FIELD_NOME = "nome";
    private static final String FIELD_DATA = "data";
    private static final String FIELD_LOCAL = "ginasioID";
    private static final String FIELD_UNI_1 = "evento_universidade_1ID";
    private static final String FIELD_UNI_2 = "evento_universidade_2ID";
    private static final String FIELD_VENCEDOR_ID = "vencedorID";
    private static final String FIELD_PERDEDOR_ID = "perdedorID";
    private static final String FIELD_SEXO_ID = "sexoID";
    private static final String FIELD_MODALIDADE_NOME = "modalidadeNome";

    public String mId;
    public String mNome;
    public String vencedorId;
    public String perdedorId;
    public String mData;
    public String mLocal;
    public String mFirstUniId;
    public String mSecondUniId;
    public String mSexoId;

    public String mModalidadeNome;
    public String mFase;
    public String mGinasioNome;
    public String mUni1Logo;
    public String mUni1Title;
    public String mUni2Logo;
    public String mUni2Title;
    public String mStatusText;

    /**
     * Nine fields are required and any missing one logs and yields null; modalidadeNome is
     * optional and becomes an empty string when absent.
     */
    public static Jogo fromJson(JSONObject object) {
        Jogo jogo;

        try {
            jogo = new Jogo();
            jogo.mId = object.getString(FIELD_ID);
            jogo.mNome = object.getString(FIELD_NOME);
            jogo.mData = object.getString(FIELD_DATA);
            jogo.mLocal = object.getString(FIELD_LOCAL);
            jogo.mFirstUniId = object.getString(FIELD_UNI_1);
            jogo.mSecondUniId = object.getString(FIELD_UNI_2);
            jogo.vencedorId = object.getString(FIELD_VENCEDOR_ID);
            jogo.perdedorId = object.getString(FIELD_PERDEDOR_ID);
            jogo.mSexoId = object.getString(FIELD_SEXO_ID);
            jogo.mModalidadeNome = object.optString(FIELD_MODALIDADE_NOME);

            // These read fields set above: the modality name, mSexoId and the university ids for
            // the title, mLocal for the gym, and vencedorId and mData for the status.
            setTitle(jogo);
            setGinasioNome(jogo);
            setJogoStatusText(jogo);

        } catch (JSONException e) {
            jogo = null;
            Log.e(TAG, e.toString());
        }

        return jogo;
    }

    private static void setTitle(Jogo jogo) {
        // E.g. modality "volei" with sexo display name "fem" gives "VOLEI FEM | FASE"; with no
        // sexo id the middle is empty and two spaces remain.
        jogo.mModalidadeNome = jogo.mModalidadeNome + " " + jogo.getJogoSexo() + " | Fase";
        jogo.mModalidadeNome = jogo.mModalidadeNome.toUpperCase(Locale.getDefault());

        // An evento id the helper doesn't know falls back to a placeholder logo name and title, on
        // either side.
        Universidade uni1 = UniversidadeHelper.getInstance().getUniversidadeByEventoId(jogo.mFirstUniId);
        if (uni1 != null) {
            jogo.mUni1Logo = uni1.mLogoName;
            jogo.mUni1Title = uni1.mNome;
        } else {
            jogo.mUni1Logo = "jogo_no_icon";
            jogo.mUni1Title = "ArenaApp";
        }

        Universidade uni2 = UniversidadeHelper.getInstance().getUniversidadeByEventoId(jogo.mSecondUniId);
        if (uni2 != null) {
            jogo.mUni2Logo = uni2.mLogoName;
            jogo.mUni2Title = uni2.mNome;
        } else {
            jogo.mUni2Logo = "jogo_no_icon";
            jogo.mUni2Title = "ArenaApp";
        }
    }

    /**
     * mFase stays unchanged when the helper instance is null; an id with no match sets "NÃO
     * DEFINIDA".
     */
    public void setFase(String nivel) {
        FasesHelper fasesLoader = FasesHelper.getInstance();
        if (fasesLoader != null) {
            Fase fase = fasesLoader.getFasesById(nivel);
            if (fase != null) {
                this.mFase = fase.mName;
            } else {
                this.mFase = "NÃO DEFINIDA";
            }
        }
    }

    private static void setGinasioNome(Jogo jogo) {
        // The looked-up name is upper-cased; an empty mLocal gets the fixed text instead.
        if (!TextUtils.isEmpty(jogo.mLocal)) {
            jogo.mGinasioNome = GinasioHelper.getInstance().getGinasioNameById(jogo.mLocal);
            jogo.mGinasioNome = jogo.mGinasioNome.toUpperCase(Locale.getDefault());
        } else {
            jogo.mGinasioNome = "Local não definido";
        }
    }

    public static void setJogoStatusText(Jogo jogo) {
        // Compared with the text "null" because a JSON null read with getString arrives as that
        // string.
        if (!TextUtils.isEmpty(jogo.vencedorId) && !jogo.vencedorId.equals("null")) {
            jogo.mStatusText = KnApplication.getInstance().getString(CalendarioJogo.JogoStatus.ENDED.getStringId());
        } else {
            long now = System.currentTimeMillis();
            try {
                Date jogoDate = DateUtils.mFormat.parse(jogo.mData);
                long jogoTime = jogoDate.getTime();

                if (now >= jogoTime) {
                    jogo.mStatusText = KnApplication.getInstance().getString(CalendarioJogo.JogoStatus.STARTED.getStringId());
                }
            } catch (ParseException e) {
                Log.e(TAG, e.toString());
            }
        }

        // Sets mStatusText to the start formatted by mFormatHour, with '-' turned into ':' and
        // upper-cased, or to "Não iniciado" if parsing or formatting throws.
        try {
            Date jogoDate = DateUtils.mFormat.parse(jogo.mData);
            long jogoTime = jogoDate.getTime();
            jogo.mStatusText = DateUtils.mFormatHour.format(jogoTime).replace("-", ":").toUpperCase(Locale.getDefault());
        } catch (Exception e) {
            jogo.mStatusText = "Não iniciado";
        }
    }

    /**
     * Empty when no sexo id is set.
     */
    public String getJogoSexo() {
        return !TextUtils.isEmpty(this.mSexoId) ? SexoHelper.getInstance().getSexo(this.mSexoId).mNomeExibicao : "";
    }

    /**
     * ENDED once a winner is set, STARTED when the current time has reached mData, and NOT_STARTED
     * before that or when mData can't be parsed, e.g. a game one hour ahead with no winner is
     * NOT_STARTED.
     */
    public CalendarioJogo.JogoStatus getJogoStatus() {
        if (!TextUtils.isEmpty(vencedorId) && !vencedorId.equals("null")) {
            return CalendarioJogo.JogoStatus.ENDED;
        } else {
            long now = System.currentTimeMillis();
            try {
                Date jogoDate = DateUtils.mFormat.parse(mData);
                long jogoTime = jogoDate.getTime();

                if (now >= jogoTime) {
                    return CalendarioJogo.JogoStatus.STARTED;
                }
            } catch (ParseException e) {
                Log.e(TAG, e.toString());
                return CalendarioJogo.JogoStatus.NOT_STARTED;
            }
            return CalendarioJogo.JogoStatus.NOT_STARTED;
        }
    }
}
