package com.solvavik.inter.helper;

import android.util.Log;

import com.solvavik.inter.models.Fase;

import java.util.ArrayList;
import java.util.List;

/**
 * The phase list and the selected position are shared by every caller.
 */
public class FasesHelper {
    private static FasesHelper sInstance;
    private static final String TAG = FasesHelper.class.getSimpleName();

    private List<Fase> mFases = new ArrayList<>();
    private int mSelected = 0;

    public static synchronized FasesHelper getInstance(){
        Log.d(TAG, "Get fase helper");
        if(sInstance == null){
            sInstance = new FasesHelper();
            // Unlike the other helpers, the list is built on first access, so no init step is
            // needed.
            sInstance.buildList();
        }

        return sInstance;
    }

    /**
     * No range check. Out-of-range values make getSelectedFaseName return null.
     */
    public void setSelected(int selected) {
        mSelected = selected;
    }

    public int getSelected() {
        return mSelected;
    }

    public String getSelectedFaseName() {
        String name = null;
        if (mFases != null && mSelected >= 0 && mSelected < mFases.size()) {
            name = mFases.get(mSelected).mName;
        }

        return name;
    }

    /**
     * Position and mId run in opposite order: position 0 has id "4" and position 3 has id "1".
     * setSelected takes a position, while getFasesById takes an id. Calling this again appends
     * duplicates.
     */
    public void buildList() {
        Fase div1 = new Fase();
        div1.mId = "4";
        div1.mName = "OITAVAS-DE-FINAL";
        div1.mType = Fase.FaseType.OITAVAS;
        mFases.add(div1);

        Fase div2 = new Fase();
        div2.mId = "3";
        div2.mName = "QUARTAS-DE-FINAL";
        div2.mType = Fase.FaseType.QUARTAS;
        mFases.add(div2);

        Fase div3 = new Fase();
        div3.mId = "2";
        div3.mName = "SEMIFINAL";
        div3.mType = Fase.FaseType.SEMI;
        mFases.add(div3);

        Fase div4 = new Fase();
        div4.mId = "1";
        div4.mName = "FINAL";
        div4.mType = Fase.FaseType.FINAL;
        mFases.add(div4);
    }

    public List<Fase> getFases() {
        return mFases;
    }

    /**
     * Same lookup as getFasesById, matching on mId.
     */
    public Fase getDivisao(String aId) {
        for (Fase div : mFases) {
            if (div.mId.equals(aId)) {
                return div;
            }
        }

        return null;
    }

    public List<String> getFasesNames() {
        List<String> names = new ArrayList<>();
        for(int i = 0; i < mFases.size(); i++) {
            names.add(mFases.get(i).mName);
        }

        return names;
    }

    public Fase getFasesById(String mNivel) {
        if(mFases!= null) {
            for(Fase f: mFases) {
                if(f.mId.equals(mNivel)) {
                    return f;
                }
            }
        }

        return null;
    }
}
