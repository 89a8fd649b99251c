/*
 * Keeps a process-wide list of two Divisao entries together with the position of the one currently
 * selected. After getInstance, init stores a Context and rebuilds the list. The build step then
 * loads the starting selection through Settings with that Context, so init must run before the
 * selection means anything. Selection can be changed by position or by id, and each selected-item
 * getter returns null when the stored position falls outside the list.
 */
package com.solvavik.inter.helper;

import android.content.Context;
import android.util.Log;

import com.solvavik.inter.models.Divisao;
import com.solvavik.inter.settings.Settings;

import java.util.ArrayList;
import java.util.List;

public class DivisaoHelper {
    private static DivisaoHelper sInstance;
    private static final String TAG = DivisaoHelper.class.getSimpleName();

    private List<Divisao> mDivisoes = new ArrayList<>();
    /**
     * This is an index into mDivisoes. It is not range-checked when set, so the getters below
     * check it on every read.
     */
    private int mSelectedPosition = 0;
    private Context mContext;

    public static synchronized DivisaoHelper getInstance(){
        Log.d(TAG, "Get divisao helper");
        if(sInstance == null){
            sInstance = new DivisaoHelper();

        }

        return sInstance;
    }

    /**
     * The list is cleared before building, so calling init again yields two entries rather than
     * four and resets the selection from Settings.
     */
    public void init(Context aContext) {
        mContext = aContext;
        if (sInstance != null) {
            sInstance.mDivisoes.clear();
            sInstance.buildList();
        }
    }

    /**
     * Does a linear search by id. When no entry matches, including for a null id, the previous
     * selection stays.
     */
    public void setSelectedById(String id) {
        for (int i = 0; i < mDivisoes.size(); i++) {
            if (mDivisoes.get(i).mId.equals(id)) {
                mSelectedPosition = i;
                break;
            }
        }
    }

    /**
     * Accepts any int, including values out of range, which make the selected getters return null.
     */
    public void setSelected(int selected) {
        mSelectedPosition = selected;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public String getSelectedDivisaoId() {
        String id = null;
        if (mDivisoes != null && mSelectedPosition >= 0 && mSelectedPosition < mDivisoes.size()) {
            id = mDivisoes.get(mSelectedPosition).mId;
        }

        return id;
    }

    public String getSelectedDivisaoName() {
        String name = null;
        if (mDivisoes != null && mSelectedPosition >= 0 && mSelectedPosition < mDivisoes.size()) {
            name = mDivisoes.get(mSelectedPosition).mNome;
        }

        return name;
    }

    /**
     * Keeps only the text before the first space, so "Primeira divisão" gives "Primeira". A name
     * with no space comes back whole.
     */
    public String getSelectedDivisaoNameSplited() {
        String name = null;
        if (mDivisoes != null && mSelectedPosition >= 0 && mSelectedPosition < mDivisoes.size()) {
            name = mDivisoes.get(mSelectedPosition).mNome.split(" ")[0];
        }

        return name;
    }

    public void buildList() {
        Divisao div1 = new Divisao();
        div1.mId = "1";
        div1.mNome = "Primeira divisão";
        mDivisoes.add(div1);

        Divisao div2 = new Divisao();
        div2.mId = "2";
        div2.mNome = "Segunda divisão";
        mDivisoes.add(div2);
        // mContext must already be set, which init does before calling this. Calling buildList
        // directly adds the two entries again without clearing.
        mSelectedPosition = Settings.getSelectedDivisao(mContext);
    }

    public List<Divisao> getDivisoes() {
        return mDivisoes;
    }

    public Divisao getDivisao(String aId) {
        for (Divisao div : mDivisoes) {
            if (div.mId.equals(aId)) {
                return div;
            }
        }

        return null;
    }

    public Divisao getSelectedDivisao() {
        Divisao selected = null;
        if (mDivisoes != null && mSelectedPosition >= 0 && mSelectedPosition < mDivisoes.size()) {
            selected = mDivisoes.get(mSelectedPosition);
        }

        return selected;
    }

    public List<String> getDivisoesNames() {
        List<String> names = new ArrayList<>();
        for(int i = 0; i < mDivisoes.size(); i++) {
            names.add(mDivisoes.get(i).mNome);
        }

        return names;
    }
}
