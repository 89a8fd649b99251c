/*
 * Keeps one shared, in-memory list of 22 Universidade entries and remembers which one is selected,
 * as an index into that list. Callers get the single instance from getInstance and must call init
 * with a Context first. init clears and refills the list through buildList, which then reads the
 * saved id from Settings and moves the selection to it. After that, the getters read the
 * selection, find an entry by its mId or mEventoUniversidadeId, list the names, or test whether a
 * Torcidometro's mId is present.
 */
package com.solvavik.inter.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.models.Torcidometro;
import com.solvavik.inter.models.Universidade;
import com.solvavik.inter.settings.Settings;

import java.util.ArrayList;
import java.util.List;

public class UniversidadeHelper {
    private static final String TAG = UniversidadeHelper.class.getSimpleName();
    public static final String FAKE_ID = "-1";

    private Context mContext;
    /**
     * Created on the first getInstance call; because the getter is synchronized, concurrent first
     * calls cannot build two instances.
     */
    private static UniversidadeHelper sInstance = null;
    /**
     * Empty until init runs. setUniversidades can swap in any list, even null, so every reader
     * checks for null before using it.
     */
    private List<Universidade> mUniversidades = new ArrayList<Universidade>();
    /**
     * An index into mUniversidades, not an mId. setSelectedPosition stores any int without
     * checking it, so the selection getters range-check it and return null when it falls outside
     * the list.
     */
    private int mSelectedPosition =0;

    public static synchronized UniversidadeHelper getInstance() {
        if (sInstance == null){
            sInstance = new UniversidadeHelper();
        }
        return sInstance;
    }

    /**
     * The Context is kept because buildList passes it to Settings to read the saved id. mContext
     * is set on this object but the list is rebuilt on sInstance, so call init on the instance
     * from getInstance so that both land on the same object. Until init runs, every lookup sees an
     * empty list.
     */
    public void init(Context context){
        mContext = context;

        // Each call builds the 22 entries anew, so a second init leaves no duplicates in the list.
        if (sInstance != null){
            sInstance.mUniversidades.clear();
            sInstance.buildList();
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int pos) {
        mSelectedPosition = pos;
    }

    /**
     * Example: with 22 entries, position 21 returns the last name, while 22 or -1 returns null.
     */
    public String getSelectedUniversidadeName(){
        if (mUniversidades != null &&
                mSelectedPosition >=0 && mSelectedPosition < mUniversidades.size()) {
            return mUniversidades.get(mSelectedPosition).mNome;
        }
        return null;
    }

    public Universidade getSelectedUniversidade(){
        if (mUniversidades != null &&
                mSelectedPosition >=0 && mSelectedPosition < mUniversidades.size()){
            return mUniversidades.get(mSelectedPosition);
        }

        return null;
    }

    public List<Universidade> getUniversidades(){
        return mUniversidades;
    }

    public void setUniversidades(List<Universidade> universidades){
        mUniversidades = universidades;
    }

    /**
     * Walks the whole list without stopping, so if two entries shared an mId the later one would
     * win. When nothing matches, including a null id, the result is a fresh blank Universidade
     * rather than null, so a null check cannot tell a miss from a hit.
     */
    public Universidade getUniversidade(String id){
        Log.d(TAG,"Looking for : " + id);
        Universidade uni = new Universidade();
        if (mUniversidades != null){
            for(Universidade u: mUniversidades){
                if (u.mId.equals(id)){
                    uni = u;
                }
            }
            return uni;
        }
        else {
            return uni;
        }
    }

    /**
     * Returns the first entry whose mEventoUniversidadeId matches, or null when none does; it
     * gives the same result as getUniversidadeByEventoId.
     */
    public Universidade getUniversidadeEvntId(String id){
        Log.d(TAG,"Looking for : " + id);
        if (mUniversidades != null){
            for(Universidade u: mUniversidades){
                if (u.mEventoUniversidadeId.equals(id)){
                    return u;
                }
            }
        }

        return null;
    }

    /**
     * Compares the Torcidometro's mId with each university's mId, not with its event id. An empty
     * or null list gives false.
     */
    public boolean contains(Torcidometro torc){
        if (mUniversidades != null && !mUniversidades.isEmpty()){
            for (Universidade uni: mUniversidades){
                if (uni.mId.equals(torc.mId)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Appends entries in a fixed order with mId running from 35 to 56, so in this list an entry's
     * position is its mId minus 35; for example, mId 40 sits at position 5. The
     * mEventoUniversidadeId values skip some numbers, so event ids cannot be turned into positions
     * the same way. Nothing is cleared here, which is why init clears the list first.
     */
    private void buildList(){
        Universidade uni = new Universidade();
        uni.mId = "35";
        uni.mEventoUniversidadeId="2";
        uni.mNome = "Araçatuba";
        uni.mLogoName = "aracatuba";
        uni.mCor = "#ffe30f";
        uni.mDivisaoId = "1";
        mUniversidades.add(uni);

        // Each entry needs its own object. The list holds references, so reusing the previous
        // object would overwrite the entry that was already added.
        uni = new Universidade();
        uni.mId = "36";
        uni.mEventoUniversidadeId="3";
        uni.mNome = "Araraquara";
        uni.mLogoName = "araraquara";
        uni.mCor = "#d9261c";
        uni.mDivisaoId = "1";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "37";
        uni.mEventoUniversidadeId="4";
        uni.mNome = "Assis";
        uni.mLogoName = "assis";
        uni.mCor = "#c23030";
        uni.mDivisaoId = "1";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "38";
        uni.mEventoUniversidadeId="5";
        uni.mNome = "Bauru";
        uni.mLogoName = "bauru";
        uni.mCor = "#ffc90a";
        uni.mDivisaoId = "1";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "39";
        uni.mEventoUniversidadeId="6";
        uni.mNome = "Botucatu";
        uni.mLogoName = "botucatu";
        uni.mCor = "#f58536";
        uni.mDivisaoId = "1";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "40";
        uni.mEventoUniversidadeId="7";
        uni.mNome = "Guaratinguetá";
        uni.mLogoName = "guaratingueta";
        uni.mCor = "#ff0000";
        uni.mDivisaoId = "1";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "41";
        uni.mEventoUniversidadeId="8";
        uni.mNome = "Jaboticabal";
        uni.mLogoName = "jaboticabal";
        uni.mCor = "#00a656";
        uni.mDivisaoId = "2";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "42";
        uni.mEventoUniversidadeId="9";
        uni.mNome = "Marília";
        uni.mLogoName = "marilia";
        uni.mCor = "#5fc4e8";
        uni.mDivisaoId = "1";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "43";
        uni.mEventoUniversidadeId="11";
        uni.mNome = "Prudente";
        uni.mLogoName = "prudente";
        uni.mCor = "#00a656";
        uni.mDivisaoId = "1";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "44";
        uni.mEventoUniversidadeId="12";
        uni.mNome = "Registro";
        uni.mLogoName = "registro";
        uni.mCor = "#c43b3f";
        uni.mDivisaoId = "2";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "45";
        uni.mEventoUniversidadeId="13";
        uni.mNome = "Rio Claro";
        uni.mLogoName = "rio_claro";
        uni.mCor = "#cc1473";
        uni.mDivisaoId = "1";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "46";
        uni.mEventoUniversidadeId="14";
        uni.mNome = "Rio Preto";
        uni.mLogoName = "rio_preto";
        uni.mCor = "#50b355";
        uni.mDivisaoId = "1";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "47";
        uni.mEventoUniversidadeId="16";
        uni.mNome = "Dracena";
        uni.mLogoName = "dracena";
        uni.mCor = "#870b0b";
        uni.mDivisaoId = "2";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "48";
        uni.mEventoUniversidadeId="17";
        uni.mNome = "Franca";
        uni.mLogoName = "franca";
        uni.mCor = "#3e4194";
        uni.mDivisaoId = "1";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "49";
        uni.mEventoUniversidadeId="19";
        uni.mNome = "Ilha Solteira";
        uni.mLogoName = "ilha_solteira";
        uni.mCor = "#eb3437";
        uni.mDivisaoId = "1";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "50";
        uni.mEventoUniversidadeId="20";
        uni.mNome = "Itapeva";
        uni.mLogoName = "itapeva";
        uni.mCor = "#330066";
        uni.mDivisaoId = "2";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "51";
        uni.mEventoUniversidadeId="21";
        uni.mNome = "Ourinhos";
        uni.mLogoName = "ourinhos";
        uni.mCor = "#f58536";
        uni.mDivisaoId = "2";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "52";
        uni.mEventoUniversidadeId="23";
        uni.mNome = "Rosana";
        uni.mLogoName = "rosana";
        uni.mCor = "#0088b5";
        uni.mDivisaoId = "2";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "53";
        uni.mEventoUniversidadeId="24";
        uni.mNome = "São José";
        uni.mLogoName = "sao_jose";
        uni.mCor = "#d41515";
        uni.mDivisaoId = "2";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "54";
        uni.mEventoUniversidadeId="25";
        uni.mNome = "São Vicente";
        uni.mLogoName = "sao_vicente";
        uni.mCor = "#3247cf";
        uni.mDivisaoId = "2";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "55";
        uni.mEventoUniversidadeId="26";
        uni.mNome = "Sorocaba";
        uni.mLogoName = "sorocaba";
        uni.mCor = "#ed00a6";
        uni.mDivisaoId = "2";
        mUniversidades.add(uni);

        uni = new Universidade();
        uni.mId = "56";
        uni.mEventoUniversidadeId="27";
        uni.mNome = "Tupã";
        uni.mLogoName = "tupa";
        uni.mCor = "#194d1a";
        uni.mDivisaoId = "2";
        mUniversidades.add(uni);

        // Default to the first university when none is stored
        String id = Settings.getUniversidadeId(mContext);
        if(TextUtils.isEmpty(id)){
            id = "35";
        }
        // If the saved id is not one of the 22, the selection keeps its previous value, which is 0
        // on a fresh instance.
        setSelectedPositionById(id);
    }

    /**
     * Entries with an empty name are left out. A name's index here therefore matches its position
     * in mUniversidades only while every name is set; every built-in entry has a name.
     */
    public List<String> getUniversidadeNames(){
        List<String> uniNames = new ArrayList<String>();
        if (mUniversidades != null){
            for(int i = 0; i < mUniversidades.size(); i++){
                if(!TextUtils.isEmpty(mUniversidades.get(i).mNome)) {
                    uniNames.add(mUniversidades.get(i).mNome);
                }
            }
        }

        return uniNames;
    }

    /**
     * The first match wins. Returns null when no entry has that event id; for example, "10" is
     * used by no built-in entry.
     */
    public Universidade getUniversidadeByEventoId(String evntUniId){
        if (mUniversidades != null){
            for(Universidade uni: mUniversidades){
                if(uni.mEventoUniversidadeId.equals(evntUniId)){
                    return uni;
                }
            }
        }
        return null;
    }

    /**
     * Moves the selection to the first entry whose mId equals id; for example, "37" gives position
     * 2. A null or empty id, or an id with no match, leaves the position unchanged.
     */
    public void setSelectedPositionById(String id){
        if (mUniversidades != null && !TextUtils.isEmpty(id))
        {
            for(int i =0; i < mUniversidades.size(); i++){
                if (id.equals(mUniversidades.get(i).mId)){
                    mSelectedPosition = i;
                    return;
                }
            }
        }
    }
}
