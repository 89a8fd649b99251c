/*
 * Turns one calendar list entry into a display-ready game and derives its status, status text and
 * title. fromJson reads the "jogo", "ginasio", "sexo" and "modalidade" sub-objects plus top-level
 * "paiID", "nivel" and an optional "divisao". It then calls setJogoStatusText and setTitle, which
 * resolve labels through the division and phase helpers. fromSpecial builds an entry from a
 * SpecialGame that always shows the hour, and isClickable asks ModalidadeHelper whether details
 * exist. StatusJogo maps the server's status strings to constants and their string resources.
 */
package com.solvavik.inter.models;

import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;
import com.solvavik.inter.helper.DivisaoHelper;
import com.solvavik.inter.helper.FasesHelper;
import com.solvavik.inter.helper.GinasioHelper;
import com.solvavik.inter.helper.ModalidadeHelper;
import com.solvavik.inter.utils.DateUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayJogo {

    private static final String FIELD_JOGO = "jogo";
    private static final String FIELD_JOGO_ID = "ID";
    private static final String FIELD_JOGO_NOME = "nome";
    private static final String FIELD_JOGO_ADV1 = "adv1";
    private static final String FIELD_JOGO_ADV2 = "adv2";
    private static final String FIELD_JOGO_RESULTADO = "resultado";
    private static final String FIELD_JOGO_DATA = "data";
    private static final String FIELD_NIVEL = "nivel";

    /**
     * "paiID" and "nivel" are read from the outer entry, not from "jogo".
     */
    private static final String FIELD_PAI_ID = "paiID";
    private static final String FIELD_JOGO_DIVISAO_ID ="divisao";

    private static final String FIELD_GINASIO = "ginasio";
    private static final String FIELD_GINASIO_ID = "ID";
    private static final String FIELD_GINASIO_NOME = "nome";
    private static final String FIELD_GINASIO_CIDADE_ID = "cidadeID";
    private static final String FIELD_GINASIO_ENDERECO = "endereco";

    private static final String FIELD_SEXO = "sexo";
    private static final String FIELD_SEXO_ID = "ID";
    private static final String FIELD_SEXO_NOME = "nome";
    private static final String FIELD_SEXO_NOME_EXIBICAO = "nomeExibicao";

    private static final String FIELD_MODALIDADE = "modalidade";
    private static final String FIELD_MODALIDADE_ID = "ID";
    private static final String FIELD_MODALIDADE_NOME = "nome";

    private static final String TAG = DisplayJogo.class.getSimpleName();
    public String mJogoId;
    public String mJogoNome;
    public String mData;
    /**
     * Set to true only by fromSpecial; fromJson leaves it false.
     */
    public boolean mHasTime;
    public String mGinasioId;
    public String mGinasioNome;
    public String mGinasioEndereco;
    public String mCidadeId;
    public String mSexoId;
    public String mSexoNome;
    public String mSexoNomeExibicao;
    public Adversario mJogoAdv1;
    public Adversario mJogoAdv2;
    public Resultado mJogoResultado;
    public String mNivel;
    public String mPaiId;
    public String mJogoChildNome1;
    public String mJogoChildNome2;

    public String mModalidade;
    public String mModalidadeNome;
    public String mModalidadeIdFromServer;
    public String mDivisaoId;
    public String mDivisaoName;
    public String mFaseName;

    public StatusJogo mStatus;
    public String mStatusText;

    /**
     * Any exception is logged and the partly filled object is returned. It is non-null because it
     * is created before anything can throw.
     */
    public static DisplayJogo fromJson(JSONObject obj) {
        DisplayJogo dJogo = null;

        try {
            dJogo = new DisplayJogo();
            // All four sub-objects are required keys. An empty "{}" for one of them is allowed and
            // just leaves that section's fields null.
            JSONObject jogoObject = obj.getJSONObject(FIELD_JOGO);
            JSONObject ginasioObject = obj.getJSONObject(FIELD_GINASIO);
            JSONObject sexoObject = obj.getJSONObject(FIELD_SEXO);
            JSONObject modalidadeObject = obj.getJSONObject(FIELD_MODALIDADE);

            // Both keys are required, so their absence aborts parsing before any game field is
            // set.
            dJogo.mPaiId = obj.getString(FIELD_PAI_ID);
            dJogo.mNivel = obj.getString(FIELD_NIVEL);

            if (jogoObject != null && jogoObject.length() > 0) {
                dJogo.mJogoId = jogoObject.getString(FIELD_JOGO_ID);
                dJogo.mJogoNome = jogoObject.getString(FIELD_JOGO_NOME);

                JSONObject adv1 = jogoObject.getJSONObject(FIELD_JOGO_ADV1);
                dJogo.mJogoAdv1 = Adversario.fromJson(adv1);

                JSONObject adv2 = jogoObject.getJSONObject(FIELD_JOGO_ADV2);
                dJogo.mJogoAdv2 = Adversario.fromJson(adv2);

                JSONObject resultadoObject = jogoObject.getJSONObject(FIELD_JOGO_RESULTADO);
                dJogo.mJogoResultado = Resultado.fromJson(resultadoObject);

                dJogo.mData = jogoObject.getString(FIELD_JOGO_DATA);

                // The division id is optional, lives on the outer entry, and is read only when
                // "jogo" is non-empty.
                if (obj.has(FIELD_JOGO_DIVISAO_ID)) {
                    dJogo.mDivisaoId = obj.getString(FIELD_JOGO_DIVISAO_ID);
                }
            }

            if (ginasioObject != null && ginasioObject.length() > 0) {
                dJogo.mGinasioId = ginasioObject.getString(FIELD_GINASIO_ID);
                dJogo.mCidadeId = ginasioObject.getString(FIELD_GINASIO_CIDADE_ID);
                // The gym name comes from the response here. DetailedJogo looks it up through
                // GinasioHelper instead.
                dJogo.mGinasioNome = ginasioObject.getString(FIELD_GINASIO_NOME);
                dJogo.mGinasioEndereco = ginasioObject.getString(FIELD_GINASIO_ENDERECO);
            }

            if (sexoObject != null && sexoObject.length() > 0) {
                dJogo.mSexoId = sexoObject.getString(FIELD_SEXO_ID);
                dJogo.mSexoNome = sexoObject.getString(FIELD_SEXO_NOME);
                dJogo.mSexoNomeExibicao = sexoObject.getString(FIELD_SEXO_NOME_EXIBICAO);
            }

            if (modalidadeObject != null && modalidadeObject.length() > 0) {
                // mModalidade holds the display name. The server id goes to
                // mModalidadeIdFromServer, which isClickable uses.
                dJogo.mModalidade = modalidadeObject.getString(FIELD_MODALIDADE_NOME);
                dJogo.mModalidadeIdFromServer = modalidadeObject.getString(FIELD_MODALIDADE_ID);
            }

            // If "jogo" was empty, mJogoResultado is null here and the status is INDEFINIDO.
            dJogo.mStatus = StatusJogo.fromString(dJogo.mJogoResultado != null ? dJogo.mJogoResultado.mStatus : null);

            // Both calls need the fields read above. setJogoStatusText needs mStatus and mData,
            // and setTitle needs mModalidade, mSexoNomeExibicao, mDivisaoId and mNivel.
            setJogoStatusText(dJogo);
            setTitle(dJogo);

        } catch (JSONException e) {
            Log.d(TAG, e.toString());
        } catch (Exception e) {
            Log.d(TAG, e.toString());

        }

        return dJogo;
    }

    /**
     * sets the TITLE on the game cell - "modalidade nome" + "modalidade sexo"
     */
    private static void setTitle(DisplayJogo dJogo) {
        // Example: modalidade "futsal" and nomeExibicao "feminino" give "FUTSAL FEMININO". A part
        // whose object was empty is left out.
        dJogo.mModalidadeNome  = "";
        // The field is reset to "" first, so calling setTitle again does not append to an older
        // title.
        dJogo.mModalidadeNome += (dJogo.mModalidade != null ? dJogo.mModalidade : "") + " "
                + (dJogo.mSexoNomeExibicao != null ? dJogo.mSexoNomeExibicao : "");
        dJogo.mModalidadeNome = dJogo.mModalidadeNome.toUpperCase(Locale.getDefault());

        // Entries without "divisao" skip the lookup. An unknown id leaves mDivisaoName null.
        if (!TextUtils.isEmpty(dJogo.mDivisaoId)) {
            Divisao div = DivisaoHelper.getInstance().getDivisao(dJogo.mDivisaoId);
            if (div != null) {
                dJogo.mDivisaoName = div.mNome;
            }
        }

        // "nivel" is used as the phase id here. DetailedJogo uses its "fase" field for the same
        // lookup.
        if (!TextUtils.isEmpty(dJogo.mNivel)) {
            Fase fase = FasesHelper.getInstance().getFasesById(dJogo.mNivel);
            if (fase != null) {
                dJogo.mFaseName = fase.mName;
            }
        }
    }

    /**
     * set the status text - the text for the game status, or the game hour when a valid date is known
     */
    public static void setJogoStatusText(DisplayJogo dJogo) {

        // mStatus must be non-null, since a switch on a null enum throws. fromJson always sets it
        // first, but fromSpecial never does.
        switch (dJogo.mStatus) {
            case INDEFINIDO:
                dJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());

                // A time part of "00:00:00" means the hour is unknown, so the generic not-started
                // text is kept. This also covers the all-zero date.
                if (!TextUtils.isEmpty(dJogo.mData) && !"0000-00-00 00:00:00".equals(dJogo.mData) && !dJogo.mData.endsWith("00:00:00")) {
                    // if it is INDEFINIDO, but has a valid date...
                    try {
                        Date jogoDate = DateUtils.mFormat.parse(dJogo.mData);
                        long timeMillis = jogoDate.getTime();
                        // Any "-" in the formatted hour becomes ":", and the result is upper-cased
                        // with the device locale.
                        dJogo.mStatusText = DateUtils.mFormatHour.format(timeMillis).replace("-", ":").toUpperCase(Locale.getDefault());
                    } catch (Exception e) {
                        dJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());
                    }
                }
                break;
            case DEFINIDO:
                // display the hour
                try {
                    // DEFINIDO shows the hour even at midnight. Any parse failure, including a
                    // null mData, falls back to the INDEFINIDO text.
                    Date jogoDate = DateUtils.mFormat.parse(dJogo.mData);
                    long timeMillis = jogoDate.getTime();
                    dJogo.mStatusText = DateUtils.mFormatHour.format(timeMillis).replace("-", ":").toUpperCase(Locale.getDefault());
                } catch (Exception e) {
                    dJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());
                }
                break;
            case ANDAMENTO:
                dJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.ANDAMENTO.getStringId());
                break;
            case FINALIZADO:
                dJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.FINALIZADO.getStringId());
                break;
            default:
                dJogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());
                break;
        }
    }

    /**
     * Defines if a game has details information or not
     */
    public boolean isClickable() {

        // The answer depends only on the modality id from the server. That id is null when
        // "modalidade" was empty or the entry came from a SpecialGame without one.
        ModalidadeHelper helper = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.CALENDARIO);
        return helper.isClickable(mModalidadeIdFromServer);
    }

    /**
     * Returns null when mData cannot be parsed. Errors are logged, not thrown, so callers must
     * check for null.
     */
    public Date getDate() {

        Date date = null;
        try {
            date = DateUtils.mFormat.parse(this.mData);
        } catch (ParseException e) {
            Log.e(TAG, e.toString());
        }
        catch (Exception e1) {
            Log.e(TAG, e1.toString());
        }
        return date;
    }

    /**
     * mStatus stays null on this path, so setJogoStatusText must not be called on the result. The
     * status text is set directly below instead.
     */
    public static DisplayJogo fromSpecial(SpecialGame special) {
        DisplayJogo jogo = new DisplayJogo();

        jogo.mData = special.mData;
        jogo.mModalidade = special.mModalidadeNome;
        // An empty exhibition name makes the title just the modality name plus a trailing space.
        // For example, "futsal" gives "FUTSAL ".
        jogo.mSexoNomeExibicao = "";
        jogo.mDivisaoId = special.mDivId;
        // setTitle only needs mModalidade, mSexoNomeExibicao and mDivisaoId here. mNivel is null,
        // so no phase name is set.
        setTitle(jogo);

        jogo.mGinasioId = special.mGinasioId;
        jogo.mGinasioNome = GinasioHelper.getInstance().getGinasioNameById(special.mGinasioId);

        jogo.mHasTime = true;
        jogo.mModalidadeIdFromServer = special.mModalidadeId;
        // The hour is always shown, midnight included. A parse failure falls back to the
        // INDEFINIDO text.
        try {
            Date jogoDate = DateUtils.mFormat.parse(jogo.mData);
            long timeMillis = jogoDate.getTime();
            jogo.mStatusText = DateUtils.mFormatHour.format(timeMillis).replace("-", ":").toUpperCase(Locale.getDefault());
        } catch (Exception e) {
            jogo.mStatusText = KnApplication.getInstance().getString(StatusJogo.INDEFINIDO.getStringId());
        }

        return jogo;
    }

    /**
     * Each constant pairs a server status string with the string resource shown for it. INDEFINIDO
     * and DEFINIDO share the not-started text.
     */
    public enum StatusJogo {
        INDEFINIDO ("naoDefinido", R.string.jogo_status_not_started),
        DEFINIDO ("definido", R.string.jogo_status_not_started),
        ANDAMENTO ("iniciado", R.string.jogo_status_ao_vivo),
        FINALIZADO ("finalizado", R.string.jogo_status_encerrado);

        private String mStatus;
        private int mStringId;
        StatusJogo(String status, int stringId) {
            mStatus = status;
            mStringId = stringId;
        }

        public int getStringId() {
            return this.mStringId;
        }

        /**
         * Matching is exact and case-sensitive. A null or unknown string, such as "Finalizado",
         * returns INDEFINIDO.
         */
        public static StatusJogo fromString(String status) {
            for (StatusJogo j : StatusJogo.values()) {
                if (j.mStatus.equals(status)) {
                    return j;
                }
            }

            return INDEFINIDO;
        }
    }
}
