/*
 * Holds two pairs of parallel string lists, one pair for parties and one for tent events, where
 * the title at an index belongs to the description at the same index. getInstance creates the
 * instance empty, and init fills it by clearing and rebuilding all four lists. Screens read one
 * entry at a time through the position getters, each returning null instead of throwing for a
 * position outside its list. Descriptions carry HTML bold and line-break tags, so showing them as
 * plain text would display the tags themselves.
 */
package com.solvavik.inter.helper;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FestasHelper {
    private static FestasHelper sInstance;
    private static final String TAG = FestasHelper.class.getSimpleName();

    /**
     * Must stay the same length as mFestasDescricao, since each title add is paired with exactly
     * one description add.
     */
    private List<String> mFestasTitle = new ArrayList<>();
    private List<String> mFestasDescricao = new ArrayList<>();

    /**
     * The same pairing rule as the party lists applies here, for tent events.
     */
    private List<String> mTendasTitle = new ArrayList<>();
    private List<String> mTendasDescricao = new ArrayList<>();

    public static synchronized FestasHelper getInstance(){
        Log.d(TAG, "Get divisao helper");
        if(sInstance == null){
            sInstance = new FestasHelper();

        }

        return sInstance;
    }

    /**
     * aContext is not used. The lists are built anew on the shared instance, so a second call
     * leaves no duplicates.
     */
    public void init(Context aContext) {
        if (sInstance != null) {
            sInstance.mFestasTitle.clear();
            sInstance.mFestasDescricao.clear();
            sInstance.mTendasTitle.clear();
            sInstance.mTendasDescricao.clear();
            sInstance.buildFestasList();
            sInstance.buildTendasList();
        }
    }

    /**
     * Valid positions are 0 to 2 with the three parties built below, so 3 returns null.
     */
    public String getFestaTitle(int position) {
        String title = null;
        if (mFestasTitle != null && position >= 0 && position < mFestasTitle.size()) {
            title = mFestasTitle.get(position);
        }

        return title;
    }

    public String getFestaDescricao(int position) {
        String strDescricao = null;
        if (mFestasDescricao != null && position >= 0 && position < mFestasDescricao.size()) {
            strDescricao = mFestasDescricao.get(position);
        }

        return strDescricao;
    }

    /**
     * Reads from the tent lists, which are separate from the party lists, so position 0 here and
     * position 0 in getFestaTitle name different events.
     */
    public String getTendaTitle(int position) {
        String title = null;
        if (mTendasTitle != null && position >= 0 && position < mTendasTitle.size()) {
            title = mTendasTitle.get(position);
        }

        return title;
    }

    public String getTendaDescricao(int position) {
        String strDescricao = null;
        if (mTendasDescricao != null && position >= 0 && position < mTendasDescricao.size()) {
            strDescricao = mTendasDescricao.get(position);
        }

        return strDescricao;
    }

    /**
     * Adds three title and description pairs in order, so position 0 is the first tent entry.
     * Calling this outside init appends without clearing and doubles the entries.
     */
    public void buildTendasList()
    {
        mTendasTitle.add("Tenda dia 20 de Novembro");
        // Each description puts its fields on separate lines with line-break tags and bolds the
        // field labels.
        mTendasDescricao.add("<b>- Horário:</b> 12:00h às 21:00h<br><b>- Atrações: </b> DJ FOGH, DJ LÉO CARVALHO, É NÓIS QUEIROZ, DJ FOGH X DJ LÉO CARVALHO, VELHAS VIRGENS, ROGÉRIO LÚCIO, DJ ELDER, DJ KKOZZ<br><b>- Bebidas (VENDA):</b> Cerveja, Vodka, Tequila, Catuaba, Refrigerante, Gatorade, Água");

        mTendasTitle.add("Tenda dia 21 de Novembro");
        mTendasDescricao.add("<b>- Horário</b>: 12:00h às 21:00h<br><b>- Atrações: </b> DJ LÉO CARVALHO, DJ FOGH, ROCKWELL, FOGH X LÉO CARVALHO, TERRA CELTA, DJ FOGH X DJ LÉO CARVALHO, DJ BACCARI, DJ KKOZZ<br><b>- Bebidas (VENDA):</b> Cerveja, Vodka, Tequila, Catuaba, Refrigerante, Gatorade, Água");

        mTendasTitle.add("Tenda dia 22 de Novembro");
        // Contains escaped quotes and zero-width space characters. The zero-width characters are
        // invisible when shown but still count in length and equality checks.
        mTendasDescricao.add("<b>- Horário</b>: 12:00h às 21:00h<br><b>- Atrações: </b> DJ LÉO CARVALHO, DJ FOGH, LUIZ GUILHERME E DANIEL, DJ PIKRETA X DJ GABARRO,DECK 66 - \"TRIBUTO O RAPPÁ & PLANTA E RAIZ\", MAMONAS UNIVERSITÁRIAS, DJ FOGH X DJ LÉO CARVALHO, PROJETO B.BUDS\u200b\u200b<br><b>- Bebidas (VENDA):</b> Cerveja, Vodka, Tequila, Catuaba, Refrigerante, Gatorade, Água");
    }

    /**
     * Follows the same pattern as buildTendasList: three pairs, each a title then its description,
     * so the two lists keep matching indexes.
     */
    public void buildFestasList()
    {
        mFestasTitle.add("Festa da Bata (20 de Novembro)");
        mFestasDescricao.add("<b>- Horário:</b> 23:59h<br><b>- Palco Principal:</b> Projeto BPM / A Zorra / DJ Pana <br><b>- Palco Julião:</b> Depois do Fogo / NDK / Residente DJ Vinilão <br><b>- Palco Eletrônico:</b> Rafael Maroni / Bi Santini / Residente LucasGuillen <br><b>- Bebidas (OPEN BAR):</b> Cerveja, Vodka, Energético, Jurupinga, Catuaba, Água, Refri\u200b");

        mFestasTitle.add("Festa do Pijama (21 de Novembro)");
        mFestasDescricao.add("<b>- Horário:</b> 23:59h<br><b>- Palco Principal:</b> Marcelo D2 / Samba de Responsa / DJ Pana <br><b>- Palco Julião:</b> Batuque da Nega / RHCP Cover / Residente DJ Vinilão <br><b>- Palco Eletrônico:</b> Felipe Mabuti / Eliah vc Jesus / Residente LucasGuillen <br><b>- \u200b\u200bBebidas (OPEN BAR):</b> Cerveja, Vodka, Energético, Jurupinga, Catuaba, Água, Refri\u200b\u200b");

        mFestasTitle.add("Festa a Fantasia (22 de Novembro)");
        mFestasDescricao.add("<b>- Horário:</b> 23:59h<br><b>- Palco Principal:</b> Monobloco / DJ Puff / Ângelo e Thiago / DJ Pana <br><b>- Palco Julião:</b> Grau Et\u200b\u200bílico / Vapor Barato / Residente DJ Vinilão <br><b>- Palco Eletrônico:</b> Supernova Crew / Mobster / Residente LucasGuillen <br><b>- \u200b\u200bBebidas (OPEN BAR):</b> Cerveja, Vodka, Energético, Jurupinga, Catuaba, Água, Refri\u200b\u200b");
    }
}
