/*
 * Builds the play-by-play timeline for a detailed game, turning each mark of both teams into an
 * entry that holds a phrase, a period name, an icon resource and a time-of-day calendar. fromJogo
 * first checks the game with isValidGame. It then converts team 0's marks as side A and team 1's
 * as side B. Next, addMarcacaoTempos inserts a marker one minute before the first mark of each
 * period and may write that period's name into a status view. Finally fromJogo sorts everything
 * newest first. Mark times are "HH:mm:ss" text read by parseTime, which both the constructor and
 * the period logic depend on.
 */
package com.solvavik.inter.models;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.solvavik.inter.R;
import com.solvavik.inter.helper.MarcacaoHelper;
import com.solvavik.inter.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ItemLanceALance {
    private static final String TAG = ItemLanceALance.class.getSimpleName();

    private String mDescricao = null;
    private String mTime = null;
    private String mTempo;
    private boolean mMudou = false;
    /**
     * Time of day the entry happened and the only sort key in fromJogo; when the constructor's
     * time text can't be parsed it keeps the moment of construction.
     */
    private Calendar mCalendar;
    private int mResource;

    private static final String SPACE_REPLACEMENT = " ";
    private static final String PESSOA_NOME_REPLACEMENT = "{pessoa.nome}";
    private static final String UNIVERSIDADE_NOME_REPLACEMENT = "{universidade.nome}";
    public static final String TIME_A = "A";
    public static final String TIME_B = "B";
    public static final String TIME_A_B = "AB";

    /**
     * Only time fields are parsed, so every parsed Date falls on the epoch day and comparisons
     * between entries compare times within that one day.
     */
    private static final String DATE_FORMAT = "HH:mm:ss";

    public ItemLanceALance(String time, String descricao, boolean mudou, String horario, String tempo, int res) {
        this.mTime = time;
        this.mDescricao = descricao;
        this.mMudou = mudou;
        this.mTempo = tempo;
        this.mResource = res;
        this.mCalendar = Calendar.getInstance();

        // A null result leaves mCalendar at the current time instead of failing.
        Date parsedDate = parseTime(horario);
        if (parsedDate != null) {
            this.mCalendar.setTime(parsedDate);
        }
    }

    /**
     * Takes a calendar already computed by the caller and stores it as given; addMarcacaoTempos
     * builds its period markers this way.
     */
    public ItemLanceALance(String time, String descricao, boolean mudou, Calendar horario, String tempo, int res) {
        this.mTime = time;
        this.mDescricao = descricao;
        this.mMudou = mudou;
        this.mTempo = tempo;
        this.mResource = res;
        this.mCalendar = horario;
    }

    /**
     * Uses a new formatter on each call and returns null rather than throwing when the text
     * doesn't match, e.g. "14:05:30" parses but "14h05" gives null.
     */
    public static Date parseTime(String horario) {
        DateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.UK);
        Date date = null;
        try {
            date = format.parse(horario);
        } catch (ParseException e) {
            // unparseable time yields null
        }
        return date;
    }

    public String getDescricao() {
        return mDescricao;
    }

    public String getTime() {
        return mTime;
    }

    public String getTempo() {
        return mTempo;
    }

    public boolean getMudou() {
        return mMudou;
    }

    public int getResource() {
        return mResource;
    }

    /**
     * Returns an empty list when isValidGame rejects the game; timeA and timeB are the display
     * names put into each side's phrase.
     */
    public static List<ItemLanceALance> fromJogo(String timeA, String timeB, DetailedJogo jogo, final TextView statusView) {
        List<ItemLanceALance> eventos = new ArrayList<>();

        if (!isValidGame(jogo)) {
            return eventos;
        }

        List<Marcacao> marcacoes1 = jogo.mTimes.get(0).mMarcacoes;
        List<Marcacao> marcacoes2 = jogo.mTimes.get(1).mMarcacoes;
        List<Jogador> jogadores1 = jogo.mTimes.get(0).mJogadores;
        List<Jogador> jogadores2 = jogo.mTimes.get(1).mJogadores;
        List<TipoMarcacao> tiposMarcacoes = jogo.mTipoMarcacao;
        Jogador jogador = null;
        String frase = "";
        String tempo = "";

        int i = 0;

        for (i = 0; i < marcacoes1.size(); i++) {
            jogador = encontrarJogador(jogadores1, marcacoes1.get(i).mJogadorId);
            int resource = MarcacaoHelper.getResource(marcacoes1.get(i).mTipoId, jogo.mModalidadeId);
            frase = montarFrase(jogador, timeA, tiposMarcacoes, marcacoes1.get(i).mTipoId);
            tempo = montarTempo(marcacoes1.get(i).mTempo, jogo.mTempos);
            eventos.add(new ItemLanceALance(TIME_A, frase, false, marcacoes1.get(i).mHorario, tempo, resource));
        }

        for (i = 0; i < marcacoes2.size(); i++) {
            jogador = encontrarJogador(jogadores2, marcacoes2.get(i).mJogadorId);
            int resource = MarcacaoHelper.getResource(marcacoes2.get(i).mTipoId, jogo.mModalidadeId);
            frase = montarFrase(jogador, timeB, tiposMarcacoes, marcacoes2.get(i).mTipoId);
            tempo = montarTempo(marcacoes2.get(i).mTempo, jogo.mTempos);
            eventos.add(new ItemLanceALance(TIME_B, frase, false, marcacoes2.get(i).mHorario, tempo, resource));
        }

        // Runs before the sort so the inserted markers end up ordered by time together with the
        // marks.
        addMarcacaoTempos(eventos, jogo, statusView);

        // Newest first because e2 is compared against e1, e.g. an entry at 14:10:00 comes before
        // one at 14:05:30; a pair with a null calendar counts as equal.
        Collections.sort(eventos, new Comparator<ItemLanceALance>() {
            @Override
            public int compare(ItemLanceALance e1, ItemLanceALance e2) {
                if (e1.mCalendar != null && e2.mCalendar != null) {
                    return e2.mCalendar.compareTo(e1.mCalendar);
                }
                return 0;
            }
        });

        return eventos;
    }

    // Inserts a "period changed" marker one minute before the first event of each period
    private static void addMarcacaoTempos(List<ItemLanceALance> eventos, DetailedJogo jogo, TextView statusView) {
        // Both teams' marks are merged so period changes are found across the whole game rather
        // than per side.
        List<Marcacao> todasMarcacoes = new ArrayList<Marcacao>();
        List<Marcacao> marcacoes1 = jogo.mTimes.get(0).mMarcacoes;
        List<Marcacao> marcacoes2 = jogo.mTimes.get(1).mMarcacoes;
        // The scan below reads this fixed list while markers are inserted into eventos.
        List<ItemLanceALance> copyEventos = new ArrayList<>(eventos);
        todasMarcacoes.addAll(marcacoes1);
        todasMarcacoes.addAll(marcacoes2);

        if (todasMarcacoes == null || todasMarcacoes.isEmpty()) {
            return;
        }

        ArrayList<Marcacao> horariosMarcacoesTempo = new ArrayList<>();
        // Chronological by parsed time; a mark whose time doesn't parse compares as equal to every
        // other mark.
        Collections.sort(todasMarcacoes, new Comparator<Marcacao>() {
            @Override
            public int compare(Marcacao m1, Marcacao m2) {
                if (parseTime(m1.mHorario) != null && parseTime(m2.mHorario) != null) {
                    return parseTime(m1.mHorario).compareTo(parseTime(m2.mHorario));
                }
                return 0;
            }
        });

        // Keeps the first mark of each run of equal mTempo in time order, e.g. periods 1,1,2,2,1
        // give three starts because the return to period 1 is a new run.
        String tempoId = todasMarcacoes.get(0).mTempo;
        horariosMarcacoesTempo.add(todasMarcacoes.get(0));

        for (Marcacao m : todasMarcacoes) {
            if (!m.mTempo.equals(tempoId)) {
                tempoId = m.mTempo;
                horariosMarcacoesTempo.add(m);
            }
        }

        for (Marcacao newMarcacao : horariosMarcacoesTempo) {
            // Left at the current time when the mark's time can't be parsed.
            Calendar calendar = Calendar.getInstance();

            Date date = parseTime(newMarcacao.mHorario);
            if (date != null) {
                calendar.setTime(date);
                // One minute before the period's first mark, e.g. 14:05:30 gives 14:04:30, so
                // after the final sort the marker sits just below that mark.
                calendar.add(Calendar.MINUTE, -1);
            }

            // Scans from the end for the highest index whose entry is at or after the marker time
            // and inserts there; if no entry qualifies, no marker is added.
            for (int i = copyEventos.size() - 1; i >= 0; i--) {
                if (calendar.compareTo(copyEventos.get(i).mCalendar) <= 0) {
                    String tempo = montarTempo(newMarcacao.mTempo, jogo.mTempos);
                    // Each inserted marker overwrites the view, so it shows the upper-cased name
                    // of the latest period start that got a marker.
                    if (statusView != null) {
                        statusView.setText(tempo.toUpperCase(Locale.getDefault()));
                    }
                    eventos.add(i, new ItemLanceALance(TIME_A_B, "Tempo mudou", true, calendar, tempo, R.drawable.time_line_circle));
                    break;
                }
            }
        }
    }

    /**
     * Exact match on mJogoTempoId; an unknown id or a null list gives an empty string.
     */
    private static String montarTempo(String tempoId, List<Tempos> tempos) {
        if (tempos != null) {
            for (Iterator<Tempos> iterator = tempos.iterator(); iterator.hasNext(); ) {
                Tempos t = iterator.next();
                if (t.mJogoTempoId.equals(tempoId)) {
                    return t.mNome;
                }
            }
        }
        return "";
    }

    /**
     * Starts with the player's number and name in <b> tags when the player is known, then takes
     * the first phrase of the mark type equal to tipoId. The phrase is lower-cased, {pessoa.nome}
     * is removed and {universidade.nome} is replaced by the side name, e.g. "Gol da
     * {universidade.nome}" with "Alfa" gives "gol da Alfa". The phrase is appended after <br/>
     * only when it holds the university placeholder.
     */
    private static String montarFrase(Jogador jogador, String universidade, List<TipoMarcacao> tiposMarcacoes, int tipoId) {
        StringBuilder frase = new StringBuilder();
        String descricao = "";

        if (jogador != null) {
            frase.append("<b>").append(jogador.mNumero).append(" - ").append(jogador.mNome).append("</b>");
        }

        for (TipoMarcacao tipo : tiposMarcacoes) {
            if (tipo.mId == tipoId) {
                if (Utils.isListNotEmpty(tipo.mFrases)) {
                    descricao = tipo.mFrases.get(0).mFrase;
                }
                break;
            }
        }

        // A null or empty side name is substituted as an empty string.
        if (TextUtils.isEmpty(universidade)) {
            universidade = "";
        }

        if (!TextUtils.isEmpty(descricao) && descricao.toLowerCase().contains(PESSOA_NOME_REPLACEMENT)) {
            descricao = descricao.toLowerCase().replace(PESSOA_NOME_REPLACEMENT, "");
        }

        if (!TextUtils.isEmpty(descricao) && descricao.toLowerCase().contains(UNIVERSIDADE_NOME_REPLACEMENT)) {
            descricao = descricao.toLowerCase().replace(UNIVERSIDADE_NOME_REPLACEMENT, universidade);
            frase.append("<br/>").append(descricao);
        }

        return frase.toString();
    }

    /**
     * Returns the player whose mJogadorJogoId, as text, equals jogadorId, or null when none does.
     */
    private static Jogador encontrarJogador(List<Jogador> jogadores, String jogadorId) {
        Jogador jogador = null;

        for (Iterator<Jogador> iterator = jogadores.iterator(); iterator.hasNext(); ) {
            Jogador aux = iterator.next();
            if (TextUtils.isEmpty(String.valueOf(aux.mJogadorJogoId)))
                continue;
            if (String.valueOf(aux.mJogadorJogoId).equals(jogadorId)) {
                jogador = aux;
                break;
            }
        }

        // shorten long names to first and last name
        if (jogador != null && !TextUtils.isEmpty(jogador.mNome)) {
            String[] nome = jogador.mNome.split(SPACE_REPLACEMENT);
            if (nome != null && nome.length > 2) {
                // Writes into the Jogador held in the game's own list, so the short form persists
                // for every later use, e.g. "Joao Pedro Silva" becomes "Joao Silva".
                jogador.mNome = nome[0] + SPACE_REPLACEMENT + nome[nome.length - 1];
            }
        }

        Log.d(TAG, "jogador de id " + jogadorId + " encontrado como: " + jogador);

        return jogador;
    }

    /**
     * A game passes only with at least two teams, marks on at least one of the first two, players
     * on both, and a non-empty list of mark types, which is exactly what fromJogo reads.
     */
    private static boolean isValidGame(DetailedJogo jogo) {
        if (jogo == null || jogo.mTimes == null || jogo.mTimes.size() <= 1) {
            return false;
        }

        if (!Utils.isListNotEmpty(jogo.mTimes.get(0).mMarcacoes) && !Utils.isListNotEmpty(jogo.mTimes.get(1).mMarcacoes)) {
            return false;
        }

        if (!Utils.isListNotEmpty(jogo.mTimes.get(0).mJogadores) || !Utils.isListNotEmpty(jogo.mTimes.get(1).mJogadores)) {
            return false;
        }

        if (!Utils.isListNotEmpty(jogo.mTipoMarcacao)) {
            return false;
        }

        return true;
    }
}
