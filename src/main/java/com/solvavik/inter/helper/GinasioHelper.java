/*
 * Keeps one shared, in-memory list of six hard-coded venues and the index of the currently chosen
 * one, so screens can show venue labels and details and look a venue up by numeric id. getInstance
 * creates the object lazily, and init stores the Context and rebuilds the list on that shared
 * instance. The Context is used only to turn each venue's logo name into a drawable id. Until init
 * runs the list is empty, so the name getters return an empty list or null. The selected index is
 * stored unchecked by its setter, and the two readers that use it check it against the list size.
 */
package com.solvavik.inter.helper;

import android.content.Context;
import android.util.Log;

import com.solvavik.inter.models.Ginasio;

import java.util.ArrayList;
import java.util.List;

public class GinasioHelper {

    private static final String TAG = GinasioHelper.class.getSimpleName();
    /**
     * Static, so buildList on the shared instance sees the Context that init stored, whichever
     * object init was called on.
     */
    private static Context mContext;
    /**
     * After init, entries sit in mAbsolutePosition order 0 to 5, so a list index equals that
     * entry's mAbsolutePosition.
     */
    private List<Ginasio> mGinasios = new ArrayList<>();
    /**
     * Index into mGinasios, starting at the first entry; it is never validated when set.
     */
    private int mSelectedPosition = 0;
    private static GinasioHelper sInstance;

    /**
     * Synchronized so that two threads making the first call at the same time cannot create two
     * instances.
     */
    public static synchronized GinasioHelper getInstance() {
        if (sInstance == null) {
            sInstance = new GinasioHelper();
        }
        return sInstance;
    }

    /**
     * When getInstance has never been called, sInstance is null: only the Context is stored and
     * the list stays empty.
     */
    public void init(Context context) {
        mContext = context;
        if (sInstance != null) {
            // Clearing first keeps a second init call from appending the six entries again.
            sInstance.mGinasios.clear();
            sInstance.buildList();
        }
    }

    /**
     * Returns the short calendar label of the selected entry, or null when the list is empty or
     * the index is out of range, for example -1, or 6 when there are six entries.
     */
    public String getSelectedGinasioNickName() {
        if (mGinasios != null && mSelectedPosition >= 0 && mSelectedPosition < mGinasios.size()) {
            return mGinasios.get(mSelectedPosition).mCalendarioDisplay;
        }
        return null;
    }

    /**
     * Each entry gets one numeric id in mIds, display strings, coordinates kept as strings, a logo
     * name and a list of sport names in mModalidades. Ids are not in position order.
     */
    private void buildList() {

        Log.d(TAG, "Building list of ginasios");

        Ginasio gin = new Ginasio();
        gin.mAbsolutePosition = 0;
        // This entry sits at position 0 but has id 3, so getGinasioNameById("3") returns its
        // mJogoDisplay.
        gin.mIds.add(3);
        gin.mCalendarioDisplay = "Ginasião";
        gin.mTitle = "Ginásio Municipal de Esportes Mario Covas Junior \"Ginasião\"";
        gin.mJogoDisplay = "Ginásio Municipal de Esportes Mario Covas Junior \"Ginasião\"";
        gin.mPracasDisplay = "G1 - 1ª Divisão";
        gin.mLat = "-22.8902608";
        gin.mLong = "-48.4305487";
        gin.mLocalidade = "R. Maria Joana Feliz Diniz, s/n - Jardim Ypiranga";
        gin.mLogo = "ginasiao";
        gin.mTelefone = "(14) 3882-8100";
        // getIdentifier looks the logo name up among drawables in the app package and yields 0
        // when none has that name. Without a Context, mResource is not set.
        if (mContext != null) {
            gin.mResource = mContext.getApplicationContext().getResources()
                    .getIdentifier(gin.mLogo, "drawable", mContext
                            .getApplicationContext().getPackageName());
        }
        ArrayList<String> list = new ArrayList<>();
        list.add("Futsal");
        gin.mModalidades = list;
        if(gin != null) {
            mGinasios.add(gin);
        }

        Ginasio gin1 = new Ginasio();
        gin1.mAbsolutePosition = 1;
        gin1.mIds.add(7);
        gin1.mCalendarioDisplay = "Serrinha";
        gin1.mTitle = "EMEF Antenor Serra \"Ginásio do Serrinha\"";
        gin1.mJogoDisplay = "EMEF Antenor Serra \"Ginásio do Serrinha\"";
        gin1.mPracasDisplay = "G2 - 1ª Divisão";
        gin1.mLat = "-22.9139731";
        gin1.mLong = "-48.4368911";
        gin1.mLocalidade = "Av. Dr. Jaime de Almeida Pinto, nº 710";
        gin1.mLogo = "serrinha";
        if (mContext != null) {
            gin1.mResource = mContext.getApplicationContext().getResources()
                    .getIdentifier(gin1.mLogo, "drawable", mContext
                            .getApplicationContext().getPackageName());
        }
        ArrayList<String> list1 = new ArrayList<>();
        // The list is attached before it is filled. Because the field holds the same reference,
        // the sport added next still appears on the entry.
        gin1.mModalidades = list1;
        list1.add("Vôlei");
        if (gin1 != null) {
            mGinasios.add(gin1);
        }

        Ginasio gin2 = new Ginasio();
        gin2.mAbsolutePosition = 2;
        gin2.mIds.add(6);
        gin2.mCalendarioDisplay = "Flamboyant";
        gin2.mTitle = "EMEFEI Prof. Luiz Tácito Virgínio dos Santos \"Ginasio Flamboyant\"";
        gin2.mJogoDisplay = "EMEFEI Prof. Luiz Tácito Virgínio dos Santos \"Ginasio Flamboyant\"";
        gin2.mPracasDisplay = "G3 - 1ª Divisão" ;
        gin2.mLat = "-22.8564212";
        gin2.mLong = "-48.4500366";
        gin2.mLocalidade = "Rua Rosa Maria de Camargo Bassetto, nº 214 - Jardim Flamboyant";
        gin2.mLogo = "flamboyant";
        if (mContext != null) {
            gin2.mResource = mContext.getApplicationContext().getResources()
                    .getIdentifier(gin2.mLogo, "drawable", mContext
                            .getApplicationContext().getPackageName());
        }
        ArrayList<String> list2 = new ArrayList<>();
        gin2.mModalidades = list2;
        list2.add("Handebol");
        if(gin2 != null) {
            mGinasios.add(gin2);
        }

        Ginasio gin3 = new Ginasio();
        gin3.mAbsolutePosition = 3;
        gin3.mIds.add(5);
        gin3.mCalendarioDisplay = "Inca";
        gin3.mJogoDisplay = "Ginásio e Estádio Municipal Joao Roberto Pilan \"Inca\"";
        gin3.mTitle = "Ginásio e Estádio Municipal Joao Roberto Pilan \"Inca\"";
        gin3.mPracasDisplay = "G4 - 1ª Divisão";
        gin3.mLat = "-22.8693452";
        gin3.mLong = "-48.4599947";
        gin3.mLocalidade = "R. Marilia, nº 90 - Vila Antártica";
        gin3.mLogo = "inca";
        if (mContext != null) {
            gin3.mResource = mContext.getApplicationContext().getResources()
                    .getIdentifier(gin3.mLogo, "drawable", mContext
                            .getApplicationContext().getPackageName());
        }
        ArrayList<String> list3 = new ArrayList<>();
        gin3.mModalidades = list3;
        list3.add("Basquete");
        list3.add("Futebol de Campo");
        list3.add("Atletismo");
        list3.add("Tenis de Mesa");
        if (gin3 != null) {
            mGinasios.add(gin3);
        }

        Ginasio gin4 = new Ginasio();
        gin4.mAbsolutePosition = 4;
        gin4.mIds.add(4);
        gin4.mCalendarioDisplay = "AAF";
        gin4.mTitle = "AAF - Associação Atlética Ferroviária de Botucatu";
        gin4.mJogoDisplay = "AAF - Associação Atlética Ferroviária de Botucatu";
        gin4.mPracasDisplay = "G1 e G2 - 2ª Divisão";
        gin4.mLat = "-22.8768878";
        gin4.mLong = "-48.4471807";
        gin4.mLocalidade = "R. Manoel Silva, s/n - Vila São Lucio";
        gin4.mLogo = "aaf";
        gin4.mTelefone = "(14) 3815-3072";
        if (mContext != null) {
            gin4.mResource = mContext.getApplicationContext().getResources()
                    .getIdentifier(gin4.mLogo, "drawable", mContext
                            .getApplicationContext().getPackageName());
        }
        ArrayList<String> list4 = new ArrayList<>();
        gin4.mModalidades = list4;
        list4.add("Futsal");
        list4.add("Handebol");
        list4.add("Vôlei");
        list4.add("Basquete");
        list4.add("Vôlei Areia");
        list4.add("Natação");
        if (gin4 != null) {
            mGinasios.add(gin4);
        }

        Ginasio gin5 = new Ginasio();
        gin5.mAbsolutePosition = 5;
        gin5.mIds.add(8);
        gin5.mCalendarioDisplay = "Hiroki";
        gin5.mJogoDisplay = "Hiroki Academia de Tênis";
        gin5.mPracasDisplay = "Hiroki Academia de Tênis";
        gin5.mLat = "-22.9135542";
        gin5.mLong = "-48.4344266";
        gin5.mTitle = "Hiroki Academia de Tênis";
        gin5.mLocalidade = "Estrada Municipal dos Delegos, 225 – Parque Recreio do Hawai";
        gin5.mLogo = "hiroki";
        gin5.mTelefone = "(14) 90000-0001 ou (14) 90000-0002";
        if (mContext != null) {
            gin5.mResource = mContext.getApplicationContext().getResources()
                    .getIdentifier(gin5.mLogo, "drawable", mContext
                            .getApplicationContext().getPackageName());
        }
        ArrayList<String> list5 = new ArrayList<>();
        gin5.mModalidades = list5;
        list5.add("Tênis de campo");
        if (gin5 != null) {
            mGinasios.add(gin5);
        }

    }

    /**
     * Returns the field itself, so a caller that modifies the list changes what every other caller
     * sees.
     */
    public List<Ginasio> getGinasios() {
        return mGinasios;
    }

    /**
     * Any value is accepted. An out-of-range position makes getSelectedGinasio and
     * getSelectedGinasioNickName return null rather than throw.
     */
    public void setSelectedGinasioPosition(int pos) {
        mSelectedPosition = pos;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * The short labels come back in list order, so index i of the result matches
     * setSelectedGinasioPosition(i). The result is empty before init.
     */
    public List<String> getGinasioNames() {
        List<String> names = new ArrayList<>();
        if (mGinasios != null) {
            for (int i = 0; i < mGinasios.size(); i++) {
                names.add(mGinasios.get(i).mCalendarioDisplay);
            }
            return names;
        }
        return names;
    }

    /**
     * Uses the same range check as getSelectedGinasioNickName, but returns the whole entry.
     */
    public Ginasio getSelectedGinasio() {
        Log.d(TAG, "Get position selected : " + mSelectedPosition);
        if (mGinasios != null && mSelectedPosition >= 0 && mSelectedPosition < mGinasios.size()) {
            return mGinasios.get(mSelectedPosition);
        }
        return null;
    }

    /**
     * Parses ginasioId as an int. A null or non-numeric id is logged and becomes -1, which
     * matches none of the ids added in buildList, so the method returns null. On a match it
     * returns the long mJogoDisplay, not the short calendar label.
     */
    public String getGinasioNameById(String ginasioId) {

        int ginId = -1;
        try {
            ginId = Integer.valueOf(ginasioId);
        } catch (Exception e){
            Log.e(TAG, e.toString());
        }
        if (mGinasios != null) {
            for (Ginasio gin : mGinasios) {
                // The parsed int is boxed for contains. For example "07" parses to 7 and matches
                // the entry at position 1; the first match in list order wins.
                if (gin.mIds.contains(ginId)) {
                    return gin.mJogoDisplay;
                }
            }
            return null;
        }
        return null;
    }
}
