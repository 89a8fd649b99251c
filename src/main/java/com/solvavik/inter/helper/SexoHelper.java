/*
 * Keeps the shared list of four fixed sex categories and the index of the selected one, which
 * buildList reads from Settings. init stores the Context and rebuilds the list on the instance
 * from getInstance. The Context has to be set before buildList runs, because it is passed to
 * Settings. Lookups by id compare the string ids "1" to "4".
 */
package com.solvavik.inter.helper;

import android.content.Context;
import android.util.Log;

import com.solvavik.inter.models.Sexo;
import com.solvavik.inter.settings.Settings;

import java.util.ArrayList;
import java.util.List;

public class SexoHelper {

    private List<Sexo> mSexos = new ArrayList<>();
    private int mSelectedPosition = 0;
    private Context mContext;
    private static final String TAG = SexoHelper.class.getSimpleName();
    private static SexoHelper sInstance;

    public static synchronized SexoHelper getInstance() {
        Log.d(TAG, "Get sexos helper");
        if (sInstance == null) {
            sInstance = new SexoHelper();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
        if (sInstance != null) {
            // Clearing before buildList keeps repeated init calls from duplicating the four
            // entries.
            sInstance.mSexos.clear();
            sInstance.buildList();
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Linear search with equals. Returns null when no entry matches, which includes every id
     * before init.
     */
    public Sexo getSexo(String id) {
        for (Sexo sexo: mSexos) {
            if (sexo.mId.equals(id)) {
                return sexo;
            }
        }
        return null;
    }

    /**
     * Returns null for an empty list or an index outside the list, instead of throwing.
     */
    public Sexo getSelectedSexo() {
        if(mSexos != null && mSelectedPosition >= 0 && mSelectedPosition < mSexos.size()) {
            return mSexos.get(mSelectedPosition);
        }
        return null;
    }

    public void setSelected(int selected) {
        mSelectedPosition = selected;
    }

    /**
     * The selection stays unchanged when no id matches. For id "3" the index becomes 2, because
     * entries are added in id order starting at index 0.
     */
    public void setSelectedById(String id) {

        for (int i = 0; i < mSexos.size(); i++) {
            if (mSexos.get(i).mId.equals(id)) {
                mSelectedPosition = i;
                break;
            }
        }
    }

    private void buildList() {
        Sexo feminino = new Sexo();
        feminino.mId = "1";
        feminino.mNome = "fem";
        feminino.mNomeExibicao = "Feminino";
        Sexo masculino = new Sexo();
        masculino.mId = "2";
        masculino.mNome = "masc";
        masculino.mNomeExibicao = "Masculino";
        Sexo misto = new Sexo();
        misto.mId = "3";
        misto.mNome = "mis";
        misto.mNomeExibicao = "Misto";
        Sexo abs = new Sexo();
        abs.mId = "4";
        abs.mNome = "abs";
        abs.mNomeExibicao = "Absoluto";

        mSexos.add(feminino);
        mSexos.add(masculino);
        mSexos.add(misto);
        mSexos.add(abs);

        // Runs after the four entries are added. A value from Settings outside 0 to 3 makes
        // getSelectedSexo return null.
        mSelectedPosition = Settings.getSelectedSexoPosition(mContext);
    }

    public List<Sexo> getSexos() {
        return this.mSexos;
    }

    /**
     * The display labels come back in list order, so position i of the result matches
     * setSelected(i).
     */
    public List<String> getSexoNames() {
        List<String> names = new ArrayList<>();

        for (Sexo sexo : mSexos) {
            names.add(sexo.mNomeExibicao);
        }
        return names;
    }
}
