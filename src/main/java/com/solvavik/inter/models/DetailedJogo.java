/*
 * Parses one game's detail response into a flat model and fills its display strings. fromJSON
 * reads most fields from the nested "jogo" object and the two opponents from the outer object,
 * delegating to the Resultado, TipoMarcacao, Tempos and Adversario parsers. Once every field is
 * read, three helpers resolve the gym name, the modality, division and phase labels, and the
 * status text. A JSONException at any step is logged and ends parsing, so the returned object can
 * be partly filled. Status handling reuses DisplayJogo.StatusJogo and the same hour-formatting
 * rules as DisplayJogo.
 */
package com.solvavik.inter.models;

import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.helper.DivisaoHelper;
import com.solvavik.inter.helper.FasesHelper;
import com.solvavik.inter.helper.GinasioHelper;
import com.solvavik.inter.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailedJogo {

    private static final String FIELD_JOGO = "jogo";
    private static final String FIELD_ADV1_ID = "adv1";
    private static final String FIELD_ADV2_ID = "adv2";
    private static final String FIELD_ID = "ID";
    private static final String FIELD_NOME = "nome";
    private static final String FIELD_DATA= "data";
    private static final String FIELD_GINASIO_ID = "ginasioID";
    private static final String FIELD_FASE_ID = "fase";
    private static final String FIELD_EVT_UNI1_ID = "evento_universidade_1ID";
    private static final String FIELD_EVT_UNI2_ID = "evento_universidade_2ID";
    private static final String FIELD_VENCEDOR_ID = "vencedorID";
    private static final String FIELD_PERDEDOR_ID = "perdedorID";
    private static final String FIELD_MODALIDADE_NOME = "modalidadeNome";
    private static final String FIELD_MODALIDADE_ID = "modalidadeID";
    private static final String FIELD_SEXO = "sexo";
    private static final String FIELD_RESULTADO_ID = "resultado";
    private static final String FIELD_TIPO_MARCACAO_ID = "tipoMarcacao";
    private static final String FIELD_TEMPOS_ID = "tempos";
    private static final String FIELD_DIVISAO_ID = "divisaoID";

    private static final String TAG = DetailedJogo.class.getSimpleName();
    /**
     * Public fields are filled only by fromJSON and its helpers; a field after the first missing
     * or malformed key stays at its default.
     */
    public String mJogoId;
    public String mNome;
    public String mData;
    public String mGinasioId;
    public String mGinasioNome;
    public String mEventoUniversidadeId1;
    public String mEventoUniversidadeId2;
    public String vencedorId;
    public String perdedorId;
    public String mModalidadeNome;
    public String mModalidadeDisplay;
    public int mModalidadeId;
    public String mSexo;
    public Resultado mJogoResultado;
    public DisplayJogo.StatusJogo mStatus;
    public String mStatusText;
    public List<TipoMarcacao> mTipoMarcacao;
    public List<Tempos> mTempos;
    /**
     * Index 0 holds the "adv1" opponent and index 1 holds "adv2", in the order they are added
     * below.
     */
    public List<Adversario> mTimes;
    public String mDivisaoId;
    public String mFaseId;
    public String mFaseName;
    public String mDivisaoName;
    public String mDivisaoNome;
    public String mResponsavel;

    /**
     * Never returns null: the object is created before the try, so callers get a partial instance
     * on a parse error. In that case mStatus can be null.
     */
    public static DetailedJogo fromJSON(JSONObject obj) {
        DetailedJogo jogo = new DetailedJogo();

        try {
            // "jogo" is required, and a missing key aborts the whole parse. The opponents come
            // from the outer object instead, at the "adv1" and "adv2" reads below.
            JSONObject mainObj = obj.getJSONObject(FIELD_JOGO);

            jogo.mJogoId = mainObj.getString(FIELD_ID);
            jogo.mNome = mainObj.getString(FIELD_NOME);
            jogo.mData = mainObj.getString(FIELD_DATA);
            jogo.mGinasioId = mainObj.getString(FIELD_GINASIO_ID);
            jogo.mEventoUniversidadeId1 = mainObj.getString(FIELD_EVT_UNI1_ID);
            jogo.mEventoUniversidadeId2 = mainObj.getString(FIELD_EVT_UNI2_ID);
            jogo.vencedorId = mainObj.getString(FIELD_VENCEDOR_ID);
            jogo.perdedorId = mainObj.getString(FIELD_PERDEDOR_ID);
            jogo.mModalidadeNome = mainObj.getString(FIELD_MODALIDADE_NOME);
            // getInt accepts a number or a numeric string. Anything else throws and skips every
            // later field.
            jogo.mModalidadeId = mainObj.getInt(FIELD_MODALIDADE_ID);
            jogo.mSexo = mainObj.getString(FIELD_SEXO);

            JSONObject resultadoObject = mainObj.getJSONObject(FIELD_RESULTADO_ID);
            jogo.mJogoResultado = Resultado.fromJson(resultadoObject);
            // The status comes from Resultado's status string. A missing or unknown string maps to
            // INDEFINIDO through StatusJogo.fromString.
            jogo.mStatus = DisplayJogo.StatusJogo.fromString(jogo.mJogoResultado.mStatus);

            JSONObject marcacoes = mainObj.getJSONObject(FIELD_TIPO_MARCACAO_ID);
            jogo.mTipoMarcacao = TipoMarcacao.listFromJson(marcacoes);

            JSONObject tempos = mainObj.getJSONObject(FIELD_TEMPOS_ID);
            jogo.mTempos = Tempos.listFromJson(tempos);

            jogo.mTimes = new ArrayList<>();

            JSONObject advObject1 = obj.getJSONObject(FIELD_ADV1_ID);
            Adversario advObj1 = Adversario.fromJson(advObject1);
            jogo.mTimes.add(advObj1);

            JSONObject advObject2 = obj.getJSONObject(FIELD_ADV2_ID);
            Adversario advObj2 = Adversario.fromJson(advObject2);
            jogo.mTimes.add(advObj2);

            // These ids are read after both opponents, so a missing "adv1" or "adv2" leaves them
            // null even when "jogo" has them.
            jogo.mDivisaoId = mainObj.getString(FIELD_DIVISAO_ID);
            jogo.mFaseId = mainObj.getString(FIELD_FASE_ID);

            // The order matters. The labels need mGinasioId, mDivisaoId and mFaseId, and the
            // status text needs mStatus and mData, so these calls come last and run only when no
            // key failed.
            setGinasioNome(jogo);
            setModalidadeDisplay(jogo);
            setJogoStatusText(jogo);

        } catch (JSONException e) {
            Log.d(TAG, "Erro ao parsear JOGO: " + e);
        }

        return jogo;
    }

    /**
     * The label is plain concatenation and is not upper-cased. For example, name "Futsal" and sexo
     * "M" give "Futsal M", and a null part prints as "null".
     */
    private static void setModalidadeDisplay(DetailedJogo jogo) {
        jogo.mModalidadeDisplay = jogo.mModalidadeNome + " " + jogo.mSexo;

        // check division name
        Divisao div = DivisaoHelper.getInstance().getDivisao(jogo.mDivisaoId);
        // An unknown division id leaves mDivisaoName null. mDivisaoNome is never written here.
        if (div != null) {
            jogo.mDivisaoName = div.mNome;
        }

        // check fase name
        if (!TextUtils.isEmpty(jogo.mFaseId)) {
            // The phase lookup is skipped for a null or empty "fase" value, which leaves mFaseName
            // null.
            Fase fase = FasesHelper.getInstance().getFasesById(jogo.mFaseId);
            if (fase != null) jogo.mFaseName = fase.mName;
        }
    }

    private static void setGinasioNome(DetailedJogo jogo) {
        jogo.mGinasioNome = GinasioHelper.getInstance().getGinasioNameById(jogo.mGinasioId);
    }

    /**
     * set the status text - the text for the game status, or the game hour when a valid date is known
     */
    public static void setJogoStatusText(DetailedJogo dJogo) {
        // mStatus must be non-null, because a switch on a null enum throws NullPointerException.
        // fromJSON sets it before calling this.
        switch (dJogo.mStatus) {
            case INDEFINIDO:
                dJogo.mStatusText = KnApplication.getInstance().getString(DisplayJogo.StatusJogo.INDEFINIDO.getStringId());

                // Any value whose time part is "00:00:00" counts as having no known hour, so the
                // generic not-started text stays. This includes the all-zero date.
                if (!TextUtils.isEmpty(dJogo.mData) && !"0000-00-00 00:00:00".equals(dJogo.mData) && !dJogo.mData.endsWith("00:00:00")) {
                    // if it is INDEFINIDO, but has a valid date...
                    try {
                        Date jogoDate = DateUtils.mFormat.parse(dJogo.mData);
                        long timeMillis = jogoDate.getTime();
                        // Any "-" in the formatted hour becomes ":", and the result is upper-cased
                        // with the device locale.
                        dJogo.mStatusText = DateUtils.mFormatHour.format(timeMillis).replace("-", ":").toUpperCase(Locale.getDefault());
                    } catch (Exception e) {
                        dJogo.mStatusText = KnApplication.getInstance().getString(DisplayJogo.StatusJogo.INDEFINIDO.getStringId());
                    }
                }
                break;
            case DEFINIDO:
                // display the hour
                try {
                    // DEFINIDO shows the hour even at midnight. A null or unparseable mData falls
                    // back to the INDEFINIDO text.
                    Date jogoDate = DateUtils.mFormat.parse(dJogo.mData);
                    long timeMillis = jogoDate.getTime();
                    dJogo.mStatusText = DateUtils.mFormatHour.format(timeMillis).replace("-", ":").toUpperCase(Locale.getDefault());
                } catch (Exception e) {
                    dJogo.mStatusText = KnApplication.getInstance().getString(DisplayJogo.StatusJogo.INDEFINIDO.getStringId());
                }
                break;
            case ANDAMENTO:
                dJogo.mStatusText = KnApplication.getInstance().getString(DisplayJogo.StatusJogo.ANDAMENTO.getStringId());
                break;
            case FINALIZADO:
                dJogo.mStatusText = KnApplication.getInstance().getString(DisplayJogo.StatusJogo.FINALIZADO.getStringId());
                break;
            default:
                dJogo.mStatusText = KnApplication.getInstance().getString(DisplayJogo.StatusJogo.INDEFINIDO.getStringId());
                break;
        }
    }
}
