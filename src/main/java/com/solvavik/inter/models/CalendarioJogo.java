/*
 * Turns a game's JSON into display data: raw ids and date, a title combining modality, sex and
 * phase, both universities' names and logos, a venue name and a status text, looked up through the
 * helper singletons. fromJson fills everything in one pass, and setFase later writes the phase
 * name into the title. getJogoStatus and getDate parse mData with DateUtils.mFormat on every call.
 */
package com.solvavik.inter.models;

import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;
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

public class CalendarioJogo {

	private static final String sTAG = CalendarioJogo.class.getSimpleName();

	private static final String FIELD_ID = "ID";
	private static final String FIELD_DATA = "data";
	private static final String FIELD_MODALIDADE_NOME = "nome";
	private static final String FIELD_UNI_1 = "evento_universidade_1ID";
	private static final String FIELD_UNI_2 = "evento_universidade_2ID";
    private static final String FIELD_GINASIO_ID = "ginasioID";
	private static final String FIELD_VENCEDOR_ID = "vencedorID";
    private static final String FIELD_PERDEDOR_ID = "perdedorId";
    private static final String FIELD_SEXO_ID = "sexoId";
    private static final String FIELD_EVENTO_MODALIDADE_ID = "evento_modalidadeID";

	public String mId;

	public String mData;

	public String mModalidadeNome;

	public String mFirstUniId;

	public String mSecondUniId;

	public String mGinasioId;

	public String mVencedorId;

    public String mPerdedorId;

    public String mSexoId;

    public String mEventoModalidadeId;

	public String mGinasioNome;

	public String mFase;

	public String mStatusText;

	public String mUni1Logo;

	public String mUni1Nome;

	public String mUni2Logo;

	public String mUni2Nome;

    public Placar mPlacar;

	/**
	 * Game states, each holding the string resource shown for it, which is read through
	 * KnApplication.
	 */
	public static enum JogoStatus {

		NOT_STARTED(R.string.jogo_status_not_started),

		STARTED(R.string.jogo_status_ao_vivo),

		ENDED(R.string.jogo_status_encerrado);

		private int mStringId;

		private JogoStatus(int stringId) {
			mStringId = stringId;
		}

		public int getStringId() {
			return mStringId;
		}
	}

	/**
	 * All ten fields are required; a missing one makes getString throw, and the method returns
	 * null. The ids must be set before setTitle, setGinasioNome and setJogoStatusText run, because
	 * those methods read them.
	 */
	public static CalendarioJogo fromJson(JSONObject json) {
		CalendarioJogo jogo = null;
		try {
			jogo = new CalendarioJogo();
			jogo.mId = json.getString(FIELD_ID);
			jogo.mData = json.getString(FIELD_DATA);
			jogo.mModalidadeNome = json.getString(FIELD_MODALIDADE_NOME);
			jogo.mFirstUniId = json.getString(FIELD_UNI_1);
			jogo.mSecondUniId = json.getString(FIELD_UNI_2);
			jogo.mGinasioId = json.getString(FIELD_GINASIO_ID);
			jogo.mVencedorId = json.getString(FIELD_VENCEDOR_ID);
            jogo.mPerdedorId = json.getString(FIELD_PERDEDOR_ID);
            jogo.mSexoId = json.getString(FIELD_SEXO_ID);
            jogo.mEventoModalidadeId = json.getString(FIELD_EVENTO_MODALIDADE_ID);
			setTitle(jogo);
			setGinasioNome(jogo);
			setJogoStatusText(jogo);
		} catch (JSONException e) {
			jogo = null;
			Log.e(sTAG, e.toString());
		}
		return jogo;
	}

	/**
	 * Builds "<modalidade> <sexo> | Fase" in upper case. For example, "futsal" with sexo
	 * "Feminino" gives "FUTSAL FEMININO | FASE". With no sexo id, both spaces remain, giving
	 * "FUTSAL  | FASE".
	 */
	private static void setTitle(CalendarioJogo jogo) {
		jogo.mModalidadeNome = jogo.mModalidadeNome + " " + jogo.getJogoSexo()
				+ " | Fase";
        jogo.mModalidadeNome = jogo.mModalidadeNome.toUpperCase(Locale
                .getDefault());
        Universidade uni1 = UniversidadeHelper.getInstance()
                .getUniversidadeByEventoId(jogo.mFirstUniId);
        // An event university id with no match shows "SolvaVik" with the jogo_no_icon logo.
        if (uni1 != null) {
            jogo.mUni1Nome = uni1.mNome;
            jogo.mUni1Logo = uni1.mLogoName;
        } else {
            jogo.mUni1Nome = "SolvaVik";
            jogo.mUni1Logo = "jogo_no_icon";
        }
        Universidade uni2 = UniversidadeHelper.getInstance()
                .getUniversidadeByEventoId(jogo.mSecondUniId);
        if (uni2 != null) {
            jogo.mUni2Nome = uni2.mNome;
            jogo.mUni2Logo = uni2.mLogoName;
        } else {
            jogo.mUni2Nome = "SolvaVik";
            jogo.mUni2Logo = "jogo_no_icon";
        }
	}

	/**
	 * Looks up the phase by id and uses "NÃO DEFINIDA" when it is unknown; if FasesHelper has no
	 * instance, mFase keeps its earlier value. The pattern replaces everything from the first " |
	 * " to the end, so "FUTSAL FEMININO | FASE" with phase "final" becomes "FUTSAL FEMININO |
	 * FINAL".
	 */
	public void setFase(String faseId) {
		FasesHelper fHelper = FasesHelper.getInstance();
		if (fHelper != null) {
			Fase fase = fHelper.getFasesById(faseId);
			if (fase != null) {
				mFase = fase.mName;
			} else {
				mFase = "NÃO DEFINIDA";
			}
		}
		// The title that fromJson built ends with the phase's place, which gets the phase's name.
		mModalidadeNome = mModalidadeNome.replaceFirst(" \\| .*$", " | " + mFase).toUpperCase(Locale.getDefault());
	}

	/**
	 * An empty venue id gives "Local não definido" in mixed case; otherwise the venue name from
	 * GinasioHelper is upper-cased.
	 */
	private static void setGinasioNome(CalendarioJogo jogo) {
		if (!TextUtils.isEmpty(jogo.mGinasioId)) {
			jogo.mGinasioNome = GinasioHelper
					.getInstance().getGinasioNameById(jogo.mGinasioId)
					.toUpperCase(Locale.getDefault());
		} else {
			jogo.mGinasioNome = "Local n\u00e3o definido";
		}
	}

	/**
	 * Empty when there is no sexo id.
	 */
	public String getJogoSexo() {
		if (!TextUtils.isEmpty(mSexoId)) {
			Sexo sexo = SexoHelper.getInstance().getSexo(mSexoId);
			return sexo.mNomeExibicao;
		}
		return "";
	}

	public static void setJogoStatusText(CalendarioJogo jogo) {

        JogoStatus status;

        // A winner id that is empty or the text "null" means no result yet. In that case, a game
        // whose start time has passed is treated as started.
        if (TextUtils.isEmpty(jogo.mVencedorId) || jogo.mVencedorId.equals("null")) {
            long currentTime = System.currentTimeMillis();
            try {

                Date jogoDate = DateUtils.mFormat.parse(jogo.mData);
                long jgoTime = jogoDate.getTime();

                if (currentTime >= jgoTime) {
                    status = JogoStatus.STARTED;
                    jogo.mStatusText = KnApplication.getInstance().getString(status.getStringId());
                }

            } catch (ParseException e) {
                Log.e(sTAG, e.toString());
            }
        } else {
            status = JogoStatus.ENDED;
            jogo.mStatusText = KnApplication.getInstance().getString(status.getStringId());
        }

        // This block runs after the branches above and replaces whatever they set. mStatusText
        // becomes the game's time from mFormatHour with "-" turned into ":", or "Não iniciado"
        // when parsing or formatting fails.
        try {

            Date jgDate = DateUtils.mFormat.parse(jogo.mData);
            long jgTime = jgDate.getTime();
            jogo.mStatusText = DateUtils.mFormatHour.format(jgTime)
                    .replace("-", ":").toUpperCase(Locale.getDefault());

        } catch (Exception e) {
            jogo.mStatusText = "Não iniciado";
        }

	}

    /**
     * The state is computed fresh on each call. A recorded winner gives ENDED. Otherwise the
     * result is STARTED once the clock reaches the parsed start time, and NOT_STARTED before then
     * or when mData does not parse.
     */
    public JogoStatus getJogoStatus () {
        JogoStatus status;
        if (TextUtils.isEmpty(mVencedorId) || mVencedorId.equals("null")) {
            long currentTime = System.currentTimeMillis();
            try {

                Date jogoDate = DateUtils.mFormat.parse(mData);
                long jgoTime = jogoDate.getTime();

                if (currentTime >= jgoTime) {
                    status = JogoStatus.STARTED;
                    return status;
                }

            } catch (ParseException e) {
                Log.e(sTAG, e.toString());
            }

            status = JogoStatus.NOT_STARTED;
        } else {
            status = JogoStatus.ENDED;
        }
        return status;
    }

    /**
     * Returns null when mData does not match DateUtils.mFormat.
     */
    public Date getDate () {
        Date date = null;
        try {
            date = DateUtils.mFormat.parse(mData);
        } catch (ParseException e) {
            Log.e(sTAG, e.toString());
        }
        return date;
    }
}
