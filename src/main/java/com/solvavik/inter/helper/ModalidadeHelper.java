/*
 * Keeps one shared, in-memory catalogue of sport entries and tracks which entry each of two pages
 * has selected. Each entry has an mId, a sport id (mModalidadeId), a Sexo and a Divisao.
 * getInstance stores the calling page in mCurrentSelection, and every later read or write branches
 * on it. The calendar page sees one entry per sport id, while the table page sees only entries
 * whose divisao and sexo match the selections held by DivisaoHelper and SexoHelper and whose
 * mHasChaveamento is set. Selections are list positions, kept separately per page, so they only
 * mean something against the list getModalidades returns at that moment.
 */
package com.solvavik.inter.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.models.Divisao;
import com.solvavik.inter.models.Modalidade;
import com.solvavik.inter.models.Sexo;
import com.solvavik.inter.settings.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementa o helper para montar a lista de ModalidadeHelper e identificar qual está selecionada.
 */
public class ModalidadeHelper {

    /****************************************
     *               Enum                   *
     ****************************************/

    /**
     * Identificação dos pages que usam esse helper.
     */
    public static enum PageSelector {
        /**
         * Calendar page: positions index the list deduplicated by sport id and are stored in
         * mSelectedPosition.
         */
        CALENDARIO,
        /**
         * Table page: positions index the list filtered by the selected divisao and sexo, and are
         * stored in mFilteredSelectedPosition.
         */
        TABELA
    }

    /****************************************
     *             Constantes               *
     ****************************************/

    private static final String TAG = ModalidadeHelper.class.getSimpleName();

    /**
     * Single shared instance, created lazily by getInstance and then reused by both pages, so its
     * mode and both positions are shared state.
     */
    private static ModalidadeHelper sInstance;

    /**
     * Master list of every entry, in the order buildList adds them; getModalidades derives both
     * page views from it and never changes it.
     */
    private List<Modalidade> mModalidades = new ArrayList<Modalidade>();

    /**
     * Page mode from the last getInstance call. Every public method switches on it, so a caller
     * holding the instance sees the view of whichever page called getInstance most recently.
     */
    private PageSelector mCurrentSelection;

    /**
     * Calendar selection index into the deduplicated list; it starts at 0, which after buildList
     * is the first ATLETISMO entry.
     */
    private int mSelectedPosition = 0;

    /**
     * Table selection index into the filtered list; it starts at 0 and is not rechecked when the
     * divisao or sexo filter changes, which is why getModalidadeSelected guards its range.
     */
    private int mFilteredSelectedPosition = 0;

    /****************************************
     *              Construtor              *
     ****************************************/

    public static synchronized ModalidadeHelper getInstance(PageSelector type) {
        // The method is synchronized, but the mode write below still affects every holder of the
        // instance, whichever page obtained it.
        Log.d(TAG, "Get divisao helper");
        if (sInstance == null) {
            sInstance = new ModalidadeHelper();
        }
        // Set on every call, not only on creation, so getInstance(CALENDARIO) also switches the
        // view seen by code still holding the instance for TABELA.
        sInstance.mCurrentSelection = type;
        return sInstance;
    }

    /****************************************
     *                Metodos               *
     ****************************************/

    public void init(Context context) {
        // Builds the shared instance's list anew, so a second call leaves no duplicates.
        if (sInstance != null) {
            sInstance.mModalidades.clear();
            // Fills the master list only; positions keep their old values, so a stored index may
            // point at a different entry until it is restored. The restore step also leaves the
            // shared mode set to TABELA.
            sInstance.buildList();
            // The table's stored choice is restored, as SexoHelper and DivisaoHelper restore theirs.
            getInstance(PageSelector.TABELA).setModalidadeSelectedById(Settings.getSelectedModalidade(context));
        }
    }
    
    /**
     * Returns the entry at the current page's position, or null when the position is out of range.
     * In TABELA with no divisao or sexo selected the list is empty, so this is null.
     */
    public Modalidade getModalidadeSelected() {
        // Each page reads its own position against a freshly built list, so only the range checks
        // matter. Example: in CALENDARIO the deduplicated list holds 14 entries (ATLETISMO,
        // BASQUETE, FUTSAL, ...), so position 2 returns the first FUTSAL entry, mId "3", and
        // position 14 returns null.
        switch (mCurrentSelection) {
            case CALENDARIO:
                List<Modalidade> modalidadesCalendario = getModalidades();
                if (modalidadesCalendario != null && mSelectedPosition >= 0 && mSelectedPosition < modalidadesCalendario.size()) {
                    return modalidadesCalendario.get(mSelectedPosition);
                }
                break;
            case TABELA:
                List<Modalidade> modalidades = getModalidades();
                if (modalidades != null && mFilteredSelectedPosition >= 0 && mFilteredSelectedPosition < modalidades.size()) {
                    return modalidades.get(mFilteredSelectedPosition);
                }
                break;
        }
        return null;
    }

    /**
     * Returns the raw stored index for the current page; unlike getModalidadeSelected it does not
     * check the index against the list.
     */
    public int getPositionSelected() {
        switch (mCurrentSelection) {
            case CALENDARIO:
                return mSelectedPosition;
            case TABELA:
                return mFilteredSelectedPosition;
        }
        // Reached only if the switch matches neither constant; both enum values return above.
        return -1;
    }

    /**
     * Finds, in the current page's list, the first entry with the same sport and divisao but a
     * different sexo, and selects its index. With a null argument or no match it selects 0.
     * Example: if the list holds the same sport with the other sexo at indexes 3 and 5, the
     * position becomes 3.
     */
    public void sexoChanged(Modalidade currentModalidade) {
        int newPosition = 0;
        List<Modalidade> modalidades = getModalidades();
        if (currentModalidade != null) {
            for(int i = 0; i < modalidades.size(); i++) {
                if (modalidades.get(i).mModalidadeId.equals(currentModalidade.mModalidadeId)) {
                    // Sexo and Divisao are compared with equals on the objects, not by mId as
                    // getModalidades does.
                    if (modalidades.get(i).mDivisao.equals(currentModalidade.mDivisao)) {
                        // The test is negated: a match must differ in sexo, so the current entry
                        // itself is never chosen.
                        if (!modalidades.get(i).mSexo.equals(currentModalidade.mSexo)) {
                            newPosition = i;
                            break;
                        }
                    }
                }
            };
        }
        // Writes only the field for the page mode that is current.
        setPositionSelected(newPosition);
    }

    /**
     * Mirror of sexoChanged with the roles swapped: it looks for the same sport and sexo with a
     * different divisao. The first match wins; otherwise it selects 0.
     */
    public void divisaoChanged(Modalidade currentModalidade) {
        int newPosition = 0;
        List<Modalidade> modalidades = getModalidades();
        if (currentModalidade != null) {
            for(int i = 0; i < modalidades.size(); i++) {
                if (modalidades.get(i).mModalidadeId.equals(currentModalidade.mModalidadeId)) {
                    if (modalidades.get(i).mSexo.equals(currentModalidade.mSexo)) {
                        // The current entry is skipped because its divisao equals itself.
                        if (!modalidades.get(i).mDivisao.equals(currentModalidade.mDivisao)) {
                            newPosition = i;
                            break;
                        }
                    }
                }
            };
        }
        setPositionSelected(newPosition);
    }

    /**
     * Stores the index without checking it against any list; the value is only bounded when read
     * back through getModalidadeSelected. CALENDARIO writes mSelectedPosition and TABELA writes
     * mFilteredSelectedPosition, never both.
     */
    public void setPositionSelected(int position) {
        switch (mCurrentSelection) {
            case CALENDARIO:
                mSelectedPosition = position;
                break;
            case TABELA:
                mFilteredSelectedPosition = position;
                break;
        }
    }

    /**
     * Retorna a lista de modalidades da página atual: no calendário, uma por modalidade;
     * na tabela, as filtradas pela divisão e sexo escolhidos.
     * @return Lista de modalidades.
     */
    public List<Modalidade> getModalidades() {
        // A new list is built on each call, so callers may modify it without touching
        // mModalidades.
        List<Modalidade> modalidades = new ArrayList<Modalidade>();
        switch (mCurrentSelection) {
            case CALENDARIO:
                // Keeps the first entry seen for each mModalidadeId, in master-list order. With
                // buildList's order, sport id "1" keeps mId "3" and sport id "29" keeps mId "35".
                for(Modalidade m : mModalidades) {
                    boolean achou = false;
                    for(Modalidade m1: modalidades) {
                        if (m1.mModalidadeId.equals(m.mModalidadeId)) {
                            achou = true;
                        }
                    }
                    if (!achou) {
                        modalidades.add(m);
                    }
                }
                break;
            case TABELA:
                // The table view depends on the other two helpers' current selections. If either
                // is null the result is empty, and changing either one changes what a stored index
                // points to here.
                Divisao divisao = DivisaoHelper.getInstance().getSelectedDivisao();
                Sexo sexo = SexoHelper.getInstance().getSelectedSexo();
                if (divisao != null && sexo != null) {
                    for(Modalidade m : mModalidades) {
                        // Matches on the mId of Divisao and Sexo and drops any entry whose
                        // mHasChaveamento is false, which in the built list removes every
                        // ATLETISMO, NATAÇÃO and XADREZ entry.
                        if (m.mDivisao.mId.equals(divisao.mId) &&
                            m.mSexo.mId.equals(sexo.mId) &&
                            m.mHasChaveamento) {
                            modalidades.add(m);
                        }
                    }
                }
                break;
        }
        return modalidades;
    }

    /**
     * Retorna a lista de nomes das modalidades da página atual; na tabela, para a divisão e sexo escolhidos.
     * @return lista de nomes
     */
    public List<String> getModalidadeNames() {
        // Index i of this list names the entry at index i of getModalidades for the same page, as
        // long as names are unique per sport id, which holds for the built list. A position picked
        // from it can therefore be passed to setPositionSelected.
        List<String> names = new ArrayList<String>();
        switch (mCurrentSelection) {
            case CALENDARIO:
                // Builds on the deduplicated list and also drops repeated names, so two sport ids
                // sharing one name would collapse into a single row and shift every later index.
                for(Modalidade m : getModalidades()) {
                    String name = m.mNome;
                    if (!names.contains(name)) {
                        names.add(name);
                    }
                }
                break;
            case TABELA:
                // Repeats the filter of the TABELA branch in getModalidades; the two must stay in
                // step or name indexes and entry indexes diverge.
                Divisao divisao = DivisaoHelper.getInstance().getSelectedDivisao();
                Sexo sexo = SexoHelper.getInstance().getSelectedSexo();
                if (divisao != null && sexo != null) {
                    for(Modalidade m : mModalidades) {
                        if (m.mDivisao.mId.equals(divisao.mId) &&
                                m.mSexo.mId.equals(sexo.mId) &&
                                m.mHasChaveamento) {
                            // A trailing space is appended to every table name, so callers
                            // comparing these names must allow for it.
                            names.add(m.mNome + " ");
                        }
                    }
                }
                break;
        }

        return names;
    }

    /**
     * True only when an entry is selected for the current page and has mHasTime set; with nothing
     * selected, such as an empty table list, it is false. In the built list, the TÊNIS DE MESA,
     * JUDÔ, NATAÇÃO, ATLETISMO and XADREZ entries set mHasTime.
     */
    public boolean isSpecialJogo() {
        Modalidade modalidade = getModalidadeSelected();
        return (modalidade != null && modalidade.mHasTime);
    }

    /**
     * Adds four FUTSAL entries, one for each combination of sexo ids "1"/"2" and divisao ids
     * "1"/"2", all with sport id "1". Their Sexo and Divisao objects come from the other helpers
     * at build time, so those helpers must already hold them.
     */
    private void cadastraFutsal() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "3";
        modalidade.mModalidadeId = "1";
        modalidade.mNome = "FUTSAL";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "4";
        modalidade.mModalidadeId = "1";
        modalidade.mNome = "FUTSAL";
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "5";
        modalidade.mModalidadeId = "1";
        modalidade.mNome = "FUTSAL";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "6";
        modalidade.mModalidadeId = "1";
        modalidade.mNome = "FUTSAL";
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);
    }

    /**
     * Same four-way grid for sport id "4". The entry ids skip "9", so mId values are not
     * consecutive and cannot stand in for positions.
     */
    private void cadastraHandebol() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "7";
        modalidade.mModalidadeId = "4";
        modalidade.mNome = "HANDEBOL";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "8";
        modalidade.mModalidadeId = "4";
        modalidade.mNome = "HANDEBOL";
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "10";
        modalidade.mModalidadeId = "4";
        modalidade.mNome = "HANDEBOL";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "11";
        modalidade.mModalidadeId = "4";
        modalidade.mNome = "HANDEBOL";
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);
    }

    /**
     * Four entries for sport id "7"; isClickable accepts this sport id, as it accepts those of
     * FUTSAL, HANDEBOL, VÔLEI and FUT. CAMPO.
     */
    private void cadastraBasquete() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "12";
        modalidade.mModalidadeId = "7";
        modalidade.mNome = "BASQUETE";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "13";
        modalidade.mModalidadeId = "7";
        modalidade.mNome = "BASQUETE";
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "14";
        modalidade.mModalidadeId = "7";
        modalidade.mNome = "BASQUETE";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "15";
        modalidade.mModalidadeId = "7";
        modalidade.mNome = "BASQUETE";
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);
    }

    /**
     * Four entries for sport id "10", using the same sexo and divisao grid as FUTSAL.
     */
    private void cadastraVolei() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "16";
        modalidade.mModalidadeId = "10";
        modalidade.mNome = "VÔLEI";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "17";
        modalidade.mModalidadeId = "10";
        modalidade.mNome = "VÔLEI";
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "18";
        modalidade.mModalidadeId = "10";
        modalidade.mNome = "VÔLEI";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "19";
        modalidade.mModalidadeId = "10";
        modalidade.mNome = "VÔLEI";
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);
    }

    /**
     * Only sexo "2" entries exist, one per divisao, so sexoChanged finds no counterpart for this
     * sport and falls back to position 0.
     */
    private void cadastraFutebolCampo() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "20";
        modalidade.mModalidadeId = "12";
        modalidade.mNome = "FUT. CAMPO";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "21";
        modalidade.mModalidadeId = "12";
        modalidade.mNome = "FUT. CAMPO";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);
    }

    /**
     * Sport id "24" equals the mId of one of its own entries. getModalidadeById and
     * setModalidadeSelectedById search different fields, so the overlap does not mix them up.
     */
    private void cadastraTenis() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "22";
        modalidade.mModalidadeId = "24";
        modalidade.mNome = "TÊNIS";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "23";
        modalidade.mModalidadeId = "24";
        modalidade.mNome = "TÊNIS";
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "24";
        modalidade.mModalidadeId = "24";
        modalidade.mNome = "TÊNIS";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "25";
        modalidade.mModalidadeId = "24";
        modalidade.mNome = "TÊNIS";
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);

    }

    /**
     * All four entries set mHasTime, so isSpecialJogo is true whenever one of them is selected.
     */
    private void cadastraTenisDeMesa() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "26";
        modalidade.mModalidadeId = "26";
        modalidade.mNome = "TÊNIS DE MESA";
        modalidade.mHasTime = true;
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "27";
        modalidade.mModalidadeId = "26";
        modalidade.mNome = "TÊNIS DE MESA";
        modalidade.mHasTime = true;
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "28";
        modalidade.mModalidadeId = "26";
        modalidade.mNome = "TÊNIS DE MESA";
        modalidade.mHasTime = true;
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "29";
        modalidade.mModalidadeId = "26";
        modalidade.mNome = "TÊNIS DE MESA";
        modalidade.mHasTime = true;
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);
    }

    /**
     * Four entries for sport id "28"; mHasTime and mHasChaveamento keep whatever values a new
     * Modalidade has.
     */
    private void cadastraVoleiDeAreia() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "30";
        modalidade.mModalidadeId = "28";
        modalidade.mNome = "VÔLEI DE AREIA";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "31";
        modalidade.mModalidadeId = "28";
        modalidade.mNome = "VÔLEI DE AREIA";
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "32";
        modalidade.mModalidadeId = "28";
        modalidade.mNome = "VÔLEI DE AREIA";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "33";
        modalidade.mModalidadeId = "28";
        modalidade.mNome = "VÔLEI DE AREIA";
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);
    }

    /**
     * Adds three separate sport ids: "29" with both sexo entries, and "27" and "30" with one entry
     * each, so the calendar view shows three JUDÔ rows. The mId values run "35", "36", "34", "37";
     * list order, not mId, drives positions.
     */
    private void cadastraJudo() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "35";
        modalidade.mModalidadeId = "29";
        modalidade.mHasTime = true;
        modalidade.mNome = "JUDÔ - Individual";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "36";
        modalidade.mModalidadeId = "29";
        modalidade.mHasTime = true;
        modalidade.mNome = "JUDÔ - Individual";
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "34";
        modalidade.mModalidadeId = "27";
        modalidade.mHasTime = true;
        modalidade.mNome = "JUDÔ - Equipe";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "37";
        modalidade.mModalidadeId = "30";
        modalidade.mHasTime = true;
        modalidade.mNome = "JUDÔ - Absoluto";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);
    }

    /**
     * Single entry with sport id "32", sexo "2" and divisao "1", with mHasTime set.
     */
    private void cadastraTaekwondo() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "97";
        modalidade.mHasTime = true;
        modalidade.mModalidadeId = "32";
        modalidade.mNome = "TAEKWONDO";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);
    }

    /**
     * Single entry using sexo id "3", so the table view lists it only when SexoHelper's selected
     * Sexo has the same mId as getSexo("3").
     */
    private void cadastraPolo() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "98";
        modalidade.mModalidadeId = "33";
        modalidade.mNome = "POLO AQUÁTICO";
        modalidade.mSexo = sexoHelper.getSexo("3");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);
    }

    /**
     * Single entry with sport id "35", sexo "2" and divisao "1", with mHasTime set.
     */
    private void cadastraJiu() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "96";
        modalidade.mModalidadeId = "35";
        modalidade.mNome = "JIU-JITSU";
        modalidade.mHasTime = true;
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);
    }


    /**
     * Single entry with sport id "36" and divisao "1"; its display name is BEISEBOL.
     */
    private void cadastraBasebol() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "94";
        modalidade.mModalidadeId = "36";
        modalidade.mNome = "BEISEBOL";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);
    }

    /**
     * Both entries use sexo "3" and set mHasChaveamento to false, so the table view never lists
     * them and only the calendar view can select XADREZ.
     */
    private void cadastraXadrez() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "104";
        modalidade.mHasTime = true;
        modalidade.mHasChaveamento = false;
        modalidade.mModalidadeId = "31";
        modalidade.mNome = "XADREZ";
        modalidade.mSexo = sexoHelper.getSexo("3");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "105";
        modalidade.mHasTime = true;
        modalidade.mHasChaveamento = false;
        modalidade.mModalidadeId = "31";
        modalidade.mNome = "XADREZ";
        modalidade.mSexo = sexoHelper.getSexo("3");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);
    }

    /**
     * Both entries use sexo "1" and set mHasChaveamento to false, so like XADREZ they appear only
     * in the calendar view.
     */
    private void cadastraNatacao() {
        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "102";
        modalidade.mModalidadeId = "20";
        modalidade.mNome = "NATAÇÃO";
        modalidade.mHasChaveamento = false;
        modalidade.mHasTime = true;
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "103";
        modalidade.mModalidadeId = "20";
        modalidade.mHasTime = true;
        modalidade.mHasChaveamento = false;
        modalidade.mNome = "NATAÇÃO";
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);
    }

    /**
     * The two entries differ in mHasTime: only the "rugbyfem" entry sets it, so isSpecialJogo
     * depends on which of them is selected.
     */
    private void cadastraRugby() {

        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "rugbyfem";
        modalidade.mModalidadeId = "19";
        modalidade.mNome = "RUGBY";
        modalidade.mHasTime = true;
        modalidade.mHasChaveamento = false;
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "100";
        modalidade.mModalidadeId = "19";
        modalidade.mNome = "RUGBY";
        modalidade.mHasChaveamento = false;
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);
    }

    /**
     * buildList calls this first, so its first entry is index 0 of the calendar view and is that
     * page's default selection.
     */
    private void cadastraAtletismo() {

        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "106";
        modalidade.mModalidadeId = "38";
        modalidade.mNome = "ATLETISMO";
        modalidade.mHasTime = true;
        modalidade.mHasChaveamento = false;
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);

        modalidade = new Modalidade();
        modalidade.mId = "107";
        modalidade.mModalidadeId = "38";
        modalidade.mNome = "ATLETISMO";
        modalidade.mHasTime = true;
        modalidade.mHasChaveamento = false;
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("2");
        mModalidades.add(modalidade);
    }

    /**
     * Uses sport id "38", the same as ATLETISMO, so if both were in mModalidades the calendar view
     * would keep only whichever was added first.
     */
    private void cadastraSoftbol() {

        DivisaoHelper helper = DivisaoHelper.getInstance();
        SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "softbolfem";
        modalidade.mModalidadeId = "38";
        modalidade.mHasTime = true;
        modalidade.mNome = "SOFTBOL";
        modalidade.mHasChaveamento = false;
        modalidade.mSexo = sexoHelper.getSexo("1");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);
    }

    /**
     * Single entry with a text mId, "karatemasc", and sport id "34"; setModalidadeSelectedById
     * matches such ids by string equality, just like the numeric ones.
     */
    private void cadastraKarate() {

    DivisaoHelper helper = DivisaoHelper.getInstance();
    SexoHelper sexoHelper = SexoHelper.getInstance();

        Modalidade modalidade;

        modalidade = new Modalidade();
        modalidade.mId = "karatemasc";
        modalidade.mModalidadeId = "34";
        modalidade.mHasTime = true;
        modalidade.mHasChaveamento = false;
        modalidade.mNome = "KARATÊ";
        modalidade.mSexo = sexoHelper.getSexo("2");
        modalidade.mDivisao = helper.getDivisao("1");
        mModalidades.add(modalidade);
    }


    /**
     * The order of these calls fixes the order of mModalidades, and so which entry each stored
     * position points to. Reordering them changes what a saved index selects. Each call appends;
     * init clears mModalidades first.
     */
    private void buildList() {
        // The twelve calls yield 40 entries covering 14 sport ids, and 14 is the size of the
        // calendar view.
        cadastraAtletismo();
        cadastraBasquete();
        cadastraFutsal();
        cadastraFutebolCampo();
        cadastraHandebol();
        cadastraJudo();
        cadastraNatacao();
        cadastraTenis();
        cadastraTenisDeMesa();
        cadastraVolei();
        cadastraVoleiDeAreia();
        cadastraXadrez();
    }

    /**
     * Matches the sport id mModalidadeId, not the entry mId, and searches only the current page's
     * view. In CALENDARIO, "1" returns the FUTSAL entry with mId "3"; in TABELA, an id removed by
     * the divisao, sexo or mHasChaveamento filter returns null.
     */
    public Modalidade getModalidadeById(String modalidadeId) {
        List<Modalidade> modalidades = getModalidades();
        if (modalidades != null) {
            for (Modalidade m : modalidades) {
                if (m.mModalidadeId.equals(modalidadeId)) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Matches the entry mId, the kind of value init passes from Settings, and selects that entry's
     * index in the current page's view. If the id is absent, for example filtered out of the table
     * view, the previous position stays as it was.
     */
    public void setModalidadeSelectedById(String id) {
        List<Modalidade> modalidades = getModalidades();
        if (modalidades != null) {
            for (int i = 0; i < modalidades.size(); i++) {
                if (modalidades.get(i).mId.equals(id)) {
                    setPositionSelected(i);
                    return;
                }
            }
        }
    }

    public boolean isClickable(String modalidadeId) {
        // Only the sport ids of BASQUETE, FUTSAL, VÔLEI, HANDEBOL and FUT. CAMPO return true; null
        // or empty input returns false through TextUtils.isEmpty before any equals call is
        // reached.
        return (!TextUtils.isEmpty(modalidadeId) && (modalidadeId.equals("7") || modalidadeId.equals("1") || modalidadeId.equals("10") || modalidadeId.equals("4") || modalidadeId.equals("12")));
    }
}
