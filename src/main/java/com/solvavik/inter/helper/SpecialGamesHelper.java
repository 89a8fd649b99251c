/*
 * Caches games passed to addAll and serves filtered views of them by venue, division or modality,
 * plus a grouping by day for one modality. init starts a SpecialGamesTask. Each filtering getter
 * starts another task while no non-empty list has been stored, and still returns what the cache
 * holds at that moment, which may be empty. addAll is synchronized, while the readers are not.
 */
package com.solvavik.inter.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.models.Dia;
import com.solvavik.inter.models.DisplayJogo;
import com.solvavik.inter.tasks.SpecialGamesTask;
import com.solvavik.inter.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpecialGamesHelper {

    private List<DisplayJogo> mJogos = new ArrayList<>();
    private static final String TAG = SpecialGamesHelper.class.getSimpleName();
    private static SpecialGamesHelper sInstance;
    /**
     * Set to true only in addAll, when a non-empty list arrives. A null or empty list leaves it
     * false, so the getters keep starting new tasks.
     */
    private boolean mHasLoaded = false;

    public static synchronized SpecialGamesHelper getInstance() {
        Log.d(TAG, "Get divisao helper");
        if (sInstance == null) {
            sInstance = new SpecialGamesHelper();
        }
        return sInstance;
    }

    public void init(Context context) {
        if (sInstance != null) {
            sInstance.buildList();
        }
    }

    /**
     * Does not start a task. Each matching game joins the first Dia whose mDateLong
     * DateUtils.isSameDay matches its date, or else starts a new Dia; days are then sorted by
     * mDateLong, earliest first. For example, games on day A, day B, then day A give two Dia
     * entries, and the one for day A holds two games.
     */
    public List<Dia> buildDias(String modalidadeId) {
        List<Dia> dias = new ArrayList<>();

        Log.d(TAG, "buildDias..");
        if (mJogos != null) {
            for (DisplayJogo jogo : mJogos) {
                if (jogo.mModalidadeIdFromServer.equals(modalidadeId)) {
                    if (dias != null) {
                        boolean achou = false;
                        for (int i = 0; i < dias.size(); i++) {
                            if (DateUtils.isSameDay(dias.get(i).mDateLong, jogo.getDate())) {
                                achou = true;
                                Log.d(TAG, "Found dia :  " + i);
                                dias.get(i).addJogo(jogo);
                                break;
                            }
                        }
                        if (!achou) {
                            Log.d(TAG, "Creating new dia..");
                            Dia dia = new Dia();
                            // A game with no date still starts its own Dia, with no date added to
                            // it.
                            if (jogo.getDate() != null) {
                                dia.addDate(jogo.getDate());
                            }
                            dia.mJogos.add(jogo);
                            dias.add(dia);
                        }
                    }
                }
            }
        }
        if (dias != null) {
            class DiasComparator implements Comparator<Dia> {

                @Override
                public int compare(Dia t1, Dia t2) {
                    // Three-way comparison of the longs. Subtracting them and casting to int could
                    // give the wrong sign for large differences.
                    return t1.mDateLong < t2.mDateLong ? -1 : (t1.mDateLong == t2.mDateLong ? 0 : 1);
                }
            }
            Collections.sort(dias, new DiasComparator());
            Log.d(TAG, "Dias size : " + dias.size());
        }
        return dias;
    }

    /**
     * The task runs apart from this call, so the filter below sees the cache as it is now, not the
     * task's later result. Games with an empty venue id are skipped.
     */
    public List<DisplayJogo> getGinasioJogos(String ginasioId) {

        if (!mHasLoaded) {
            SpecialGamesTask task = new SpecialGamesTask();
            task.execute();
        }
        List<DisplayJogo> jogos = new ArrayList<>();
        if (mJogos != null) {
            for (DisplayJogo j : mJogos) {
                if (!TextUtils.isEmpty(j.mGinasioId) && j.mGinasioId.equals(ginasioId)) {
                    jogos.add(j);
                }
            }
            return jogos;
        }
        return jogos;
    }

    /**
     * Works like getGinasioJogos, but matches on mDivisaoId.
     */
    public List<DisplayJogo> getUniversidadeJogos(String divisaoId) {

        if (!mHasLoaded) {
            SpecialGamesTask task = new SpecialGamesTask();
            task.execute();
        }
        List<DisplayJogo> jogos = new ArrayList<>();
        if (mJogos != null) {
            for (DisplayJogo j : mJogos) {
                if (!TextUtils.isEmpty(j.mDivisaoId) && j.mDivisaoId.equals(divisaoId)) {
                    jogos.add(j);
                }
            }
            return jogos;
        }
        return jogos;
    }

    /**
     * Returns the cached list itself. addAll clears and refills that same object, so a reference a
     * caller holds changes contents after a later load.
     */
    public List<DisplayJogo> getAllJogos() {

        if (!mHasLoaded) {
            SpecialGamesTask task = new SpecialGamesTask();
            task.execute();
        }
        return mJogos;
    }

    /**
     * Starts a load without checking mHasLoaded.
     */
    private void buildList() {

        SpecialGamesTask task = new SpecialGamesTask();
        task.execute();
    }


    /**
     * Null or empty input is ignored and the previous cache is kept, so an empty result never
     * wipes games already loaded.
     */
    public synchronized void addAll(List<DisplayJogo> jogos) {
        if (mJogos != null && jogos != null && !jogos.isEmpty()) {
            mJogos.clear();
            mHasLoaded = true;
            mJogos.addAll(jogos);
        }
    }

    /**
     * Same pattern as getGinasioJogos, matching the server modality id. Games whose modality id is
     * empty never match.
     */
    public List<DisplayJogo> getModalidadeJogos(String modId) {

        if (!mHasLoaded) {
            SpecialGamesTask task = new SpecialGamesTask();
            task.execute();
        }
        List<DisplayJogo> jogos = new ArrayList<>();
        if (mJogos != null) {
            for (DisplayJogo j : mJogos) {
                if (!TextUtils.isEmpty(j.mModalidadeIdFromServer) &&
                        j.mModalidadeIdFromServer.equals(modId)) {
                    jogos.add(j);
                }
            }
            return jogos;
        }
        return jogos;
    }
}
