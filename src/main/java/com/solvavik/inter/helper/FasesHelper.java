/*
 * Holds a process-wide list of four phases, built once when the instance is first created,
 * together with the index of the selected phase. The list runs from the first-built phase to the
 * final while the ids count down, so position and id differ for every entry. The selection is read
 * by position, while getFase and getFasesById look phases up by id with the same linear search.
 */
package com.solvavik.inter.helper;

import android.util.Log;

import com.solvavik.inter.models.Fase;

import java.util.ArrayList;
import java.util.List;

public class FasesHelper {
    private static FasesHelper sInstance;
    private static final String TAG = FasesHelper.class.getSimpleName();

    private List<Fase> mFases = new ArrayList<>();
    /**
     * This is a position in mFases, not an id: 0 is the first-built phase, whose id is "4".
     */
    private int mSelected = 0;

    public static synchronized FasesHelper getInstance(){
        Log.d(TAG, "Get fase helper");
        if(sInstance == null){
            // Building here, inside the synchronized method, fills the list exactly once. Unlike
            // the other helpers, no init call is needed.
            sInstance = new FasesHelper();
            sInstance.buildList();
        }

        return sInstance;
    }

    public void setSelected(int selected) {
        mSelected = selected;
    }

    public int getSelected() {
        return mSelected;
    }

    /**
     * Returns null when mSelected is outside 0 to 3.
     */
    public String getSelectedFaseName() {
        String name = null;
        if (mFases != null && mSelected >= 0 && mSelected < mFases.size()) {
            name = mFases.get(mSelected).mName;
        }

        return name;
    }

    /**
     * Public, so calling it again appends a second copy of all four phases.
     */
    public void buildList() {
        Fase faseOitavas = new Fase();
        faseOitavas.mId = "4";
        faseOitavas.mName = "OITAVAS-DE-FINAL";
        faseOitavas.mType = Fase.FaseType.OITAVAS;
        mFases.add(faseOitavas);

        Fase faseQuartas = new Fase();
        faseQuartas.mId = "3";
        faseQuartas.mName = "QUARTAS-DE-FINAL";
        faseQuartas.mType = Fase.FaseType.QUARTAS;
        mFases.add(faseQuartas);

        Fase faseSemi = new Fase();
        faseSemi.mId = "2";
        faseSemi.mName = "SEMIFINAL";
        faseSemi.mType = Fase.FaseType.SEMI;
        mFases.add(faseSemi);

        Fase faseFinal = new Fase();
        faseFinal.mId = "1";
        faseFinal.mName = "FINAL";
        faseFinal.mType = Fase.FaseType.FINAL;
        mFases.add(faseFinal);
    }

    public List<Fase> getFases() {
        return mFases;
    }

    public Fase getFase(String aId) {
        for (Fase fase : mFases) {
            if (fase.mId.equals(aId)) {
                return fase;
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

    /**
     * Uses the same lookup as getFase, with an extra null guard on the list. It returns the first
     * match or null.
     */
    public Fase getFasesById(String id) {
        if(mFases!= null) {
            for(Fase f: mFases) {
                if(f.mId.equals(id)) {
                    return f;
                }
            }
        }

        return null;
    }
}
