/*
 * Holds the shared list of event types passed to addList, string ids for the event kinds, and a
 * static list of the ids grouped in mGols. getResource maps an event id to a drawable for display.
 * getInstance creates the single instance lazily, init fills mGols, and addList replaces the list
 * contents. getResource is static and needs neither init nor the instance.
 */
package com.solvavik.inter.helper;

import android.content.Context;
import android.util.Log;

import com.solvavik.inter.R;
import com.solvavik.inter.models.TipoMarcacao;

import java.util.ArrayList;
import java.util.List;

public class MarcacaoHelper {

    private static final String TAG = MarcacaoHelper.class.getSimpleName();
    private static MarcacaoHelper sInstance;
    private List<TipoMarcacao> mTipoMarcacoes = new ArrayList<>();

    /**
     * The ids are strings, while getResource takes ints with the same numbers. For example
     * CESTA_3_ID "7" corresponds to case 7 there.
     */
    public static final String GOL_ID = "1";
    public static final String FALTA_ID = "2";
    public static final String GOL_CONTRA_ID = "3";
    public static final String CARTAO_AMARELO_ID = "4";
    public static final String CARTAO_VERMELHO_ID = "5";
    public static final String UM_PONTO_ID = "6";
    public static final String CESTA_3_ID = "7";
    public static final String PONTO_ATAQUE_ID = "8";
    public static final String CESTA_ID = "9";
    public static final String REBOTE_ID = "10";
    public static final String ASSISTENCIA_BASQUETE_ID = "11";
    public static final String TOCO_ID = "12";
    public static final String ROUBADA_ID = "13";
    public static final String FALTA_PESSOAL_ID = "14";
    public static final String PONTO_BLOQUEIO_ID = "15";
    public static final String PONTO_SAQUE_ID = "16";
    public static final String ASSISTENCIA_ID = "17";
    public static final String ERROS_ID = "18";
    public static final String DOIS_MINUTOS_ID = "19";
    public static final String HOME_RUN = "20";
    public static final String TRY = "21";
    public static final String CONVERSAO = "22";
    public static final String PENAL = "23";
    public static final String DROP_GOAL = "24";
    public static final String PONTO = "25";

    /**
     * Public and static, so it is shared by every instance and can be read without getInstance.
     * After one init it holds eight of the id strings.
     */
    public static ArrayList<String> mGols = new ArrayList<>();

    public static synchronized MarcacaoHelper getInstance() {
        Log.d(TAG, "Get MarcacaoHelper");
        if (sInstance == null) {
            sInstance = new MarcacaoHelper();
        }
        return sInstance;
    }


    /**
     * Fills mGols only after getInstance has created the shared instance; otherwise it does
     * nothing.
     */
    public void init(Context context) {
        if (sInstance != null) {
            mGols.add(GOL_ID);
            mGols.add(GOL_CONTRA_ID);
            mGols.add(UM_PONTO_ID);
            mGols.add(CESTA_3_ID);
            mGols.add(CESTA_ID);
            mGols.add(PONTO_ATAQUE_ID);
            mGols.add(PONTO_BLOQUEIO_ID);
            mGols.add(PONTO_SAQUE_ID);
        }
    }

    /**
     * Replaces the contents rather than the list object, so a reference obtained earlier from
     * getList sees the new entries. A null argument makes addAll throw.
     */
    public void addList(List<TipoMarcacao> list) {
        if(mTipoMarcacoes != null) {
            mTipoMarcacoes.clear();
            mTipoMarcacoes.addAll(list);
        }
    }

    public List<TipoMarcacao> getList() {
        return mTipoMarcacoes;
    }

    public boolean hasMarcacoes() {
        return mTipoMarcacoes != null && !mTipoMarcacoes.isEmpty();
    }

    /**
     * modalidadeId is checked only for ids 1 and 3. For example (3, 4) gives handebol and (3, 2)
     * gives futsal_futebol. Any id without a case, such as 10 or 25, gets time_line_circle.
     */
    public static int getResource(int marcacaoId, int modalidadeId) {
        switch (marcacaoId){
            case 6:
            case 7:
            case 9:
                return R.drawable.basquete;

            case 8:
            case 15:
            case 16:
                return R.drawable.volei;

            case 3:
            case 1:
                if(modalidadeId == 4) {
                    return R.drawable.handebol;
                }
                return R.drawable.futsal_futebol;

            case 4:
                return R.drawable.card_yellow;

            case 5:
                return R.drawable.card_red;

            default:
                return R.drawable.time_line_circle;
        }
    }
}
