/*
 * Shows per-player counts for each marcacao type in two collapsible tables, one per team of the
 * game. onCreateView sets the two team names as clickable titles, and onActivityCreated sorts the
 * game's marcacao types by id. It then builds a header row of their abbreviations for each table,
 * then one row per player with a count per type in that same order. All tables start hidden;
 * tapping a team title goes through onClick to expandTabela, which opens that team's table and
 * closes the other, or closes an open one on a second tap. The header's mWeight and the
 * mSelected/mOpened pair are the state these steps share.
 */
package com.solvavik.inter.activity.jogo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvavik.inter.R;
import com.solvavik.inter.helper.UniversidadeHelper;
import com.solvavik.inter.models.Adversario;
import com.solvavik.inter.models.DetailedJogo;
import com.solvavik.inter.models.Jogador;
import com.solvavik.inter.models.Marcacao;
import com.solvavik.inter.models.TipoMarcacao;
import com.solvavik.inter.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class JogoEstatisticaJogadorFragment extends Fragment implements View.OnClickListener {

  private static final String TAG = JogoEstatisticaJogadorFragment.class.getSimpleName();

  /**
   * This page's game; JogoDetailsAdapter hands it on again to a page that it attaches once more.
   */
  DetailedJogo mJogo;

  /**
   * Layout weight of one type column, set by addHeader and reused by addContent so header and
   * counts line up; it stays 0 until a header with at least one type is built.
   */
  private float mWeight;

  /**
   * Last team title tapped (1 or 2), -1 before any tap; set on every expandTabela call, even when
   * the view is gone.
   */
  int mSelected = -1;

  /**
   * Team table currently open (1 or 2), or -1 when both are closed.
   */
  int mOpened = -1;

  public static JogoEstatisticaJogadorFragment createInstance(DetailedJogo jogo) {
    Log.d(TAG, "Creating instance..");
    JogoEstatisticaJogadorFragment fragment = new JogoEstatisticaJogadorFragment();
    fragment.mJogo = jogo;
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.leaveIfRestoredWithout(this, savedInstanceState, mJogo);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {

    super.onActivityCreated(savedInstanceState);
    // With no game the message is internet_error; with a game but no type list it is the
    // no-statistics message.
    if (mJogo != null) {
      if (mJogo.mTipoMarcacao != null) {

        // Sort the marcacao types by id..
        class TipoMarcacaoComparator implements Comparator<TipoMarcacao> {
          @Override
          public int compare(TipoMarcacao t1, TipoMarcacao t2) {
            return t1.mId < t2.mId ? -1 : (t1.mId == t2.mId ? 0 : 1);
          }
        }

        // Sorts the game's own list in place, so any other holder of this DetailedJogo sees the id
        // order too; it must happen before the header and rows are built so both use the same
        // column order.
        Collections.sort(mJogo.mTipoMarcacao, new TipoMarcacaoComparator());

        // The header must come before the content because addContent reads the mWeight set by
        // addHeader.
        addHeader(mJogo);
        addContent(mJogo);

        // The loading view is hidden only after both header and player rows are in place.
        hideLoadingView();

      } else {

        hideLoadingView();
        showEmptyView(R.string.estatistica_no_estatisticas);

      }
    } else {

      hideLoadingView();
      showEmptyView(R.string.internet_error);

    }
  }

  private void setTitles(View v) {

    // Titles are set only for exactly two teams; otherwise they are left as inflated and get no
    // click listener, so no table can be opened.
    if (mJogo != null && mJogo.mTimes != null && mJogo.mTimes.size() == 2) {
      TextView time1 = (TextView) v.findViewById(R.id.jogo_estatistica_atleta_uni_1);
      if (time1 != null) {
        // Each title shows the name UniversidadeHelper returns for that team's mId.
        time1.setText(UniversidadeHelper.getInstance().getUniversidadeEvntId(mJogo.mTimes.get(0).mId).mNome);
        time1.setOnClickListener(this);
      }
      TextView time2 = (TextView) v.findViewById(R.id.jogo_estatistica_atleta_uni_2);
      if (time2 != null) {
        time2.setText(UniversidadeHelper.getInstance().getUniversidadeEvntId(mJogo.mTimes.get(1).mId).mNome);
        time2.setOnClickListener(this);
      }
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.jogo_estatistica_atleta, container, false);

    setTitles(v);

    return v;
  }

  /**
   * Returns one count per type in the order of tiposMarcacao, each being how many marcacoes carry
   * that type id and the given player id. For types with ids 1 and 2 and a player with two id-1
   * and one id-2 marcacoes, the result is [2, 1]; a null list gives an empty result, so the row
   * gets no count cells.
   */
  private List<Integer> countMarcacoes(String jogadorId, List<Marcacao> marcacoes,
      List<TipoMarcacao> tiposMarcacao) {
    List<Integer> values = new ArrayList<Integer>();
    if (marcacoes != null && tiposMarcacao != null) {
      for (int j = 0; j < tiposMarcacao.size(); j++) {
        int sum = 0;
        for (int i = 0; i < marcacoes.size(); i++) {
          if (tiposMarcacao.get(j).mId == marcacoes.get(i).mTipoId) {
            if (marcacoes.get(i).mJogadorId.equals(jogadorId)) {
              sum++;
            }
          }
        }
        values.add(sum);
      }
    }
    return values;
  }

  private void addHeader(DetailedJogo jogo) {
    View v = getView();
    if (v != null) {
      TableLayout table1 = (TableLayout) v.findViewById(R.id.header1);
      TableLayout table2 = (TableLayout) v.findViewById(R.id.header2);

      if (table1 != null && table2 != null) {
        // Both headers start hidden; expandTabela shows the one for the team that is opened.
        table1.setVisibility(View.GONE);
        table2.setVisibility(View.GONE);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
          // Rows are inflated without a parent and added to the tables at the end; each table gets
          // its own header row because a view can have only one parent.
          TableRow row = (TableRow) inflater.inflate(R.layout.table_jogado_row, null);
          row.setBackgroundResource(R.drawable.cell_jogador_title_shape);
          TableRow row2 = (TableRow) inflater.inflate(R.layout.table_jogado_row, null);
          row2.setBackgroundResource(R.drawable.cell_jogador_title_shape);

          if (jogo != null && jogo.mTipoMarcacao != null) {

            for (TipoMarcacao tipo : jogo.mTipoMarcacao) {
              // The type columns together share a weight of 4.5 whatever their count: three types
              // give 1.5 each, six give 0.75.
              mWeight = 4.5f / jogo.mTipoMarcacao.size();
              LinearLayout.LayoutParams p = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, mWeight);

              TextView text1 = new TextView(getActivity());
              text1.setText(tipo.mSigla);
              text1.setGravity(Gravity.CENTER);
              text1.setTextSize(12);
              text1.setLayoutParams(p);

              row.addView(text1);

              TextView text2 = new TextView(getActivity());
              text2.setText(tipo.mSigla);
              text2.setTextSize(12);
              text2.setGravity(Gravity.CENTER);
              text2.setLayoutParams(p);

              row2.addView(text2);

            }
          }

          table1.addView(row);
          table2.addView(row2);
        }
      }
    }
  }

  /**
   * Both player tables start hidden and receive one row per player: the name cell from the
   * inflated layout, followed by one count cell per type.
   */
  private void addContent(DetailedJogo jogo) {
    View v = getView();
    if (v != null) {
      TableLayout table1 = (TableLayout) v.findViewById(R.id.jogo_estatistica_atleta_uni_1_table);
      TableLayout table2 = (TableLayout) v.findViewById(R.id.jogo_estatistica_atleta_uni_2_table);
      if (table1 != null && table2 != null) {
        table1.setVisibility(View.GONE);
        table2.setVisibility(View.GONE);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Teams are walked in jogo.mTimes order; a team is drawn only when its mId equals the
        // mEvtUniId of the first or second team, which sends its rows to the first or second
        // table. A team matching neither is skipped.
        if (inflater != null && jogo.mTimes != null && !jogo.mTimes.isEmpty()) {
          for (int k = 0; k < jogo.mTimes.size(); k++) {
            Adversario uni = jogo.mTimes.get(k);
            // mJogo is the same game passed in as jogo, so this requires exactly two teams before
            // any row is built.
            if (uni != null && !TextUtils.isEmpty(uni.mId) && mJogo != null && mJogo.mTimes != null
                && mJogo.mTimes.size() == 2) {

              if (uni.mId.equals(mJogo.mTimes.get(0).mEvtUniId)) {
                if (uni.mJogadores != null) {
                  for (Jogador jogador : uni.mJogadores) {
                    TableRow row = (TableRow) inflater.inflate(R.layout.table_jogado_row, null);
                    row.setBackgroundResource(R.drawable.cell_shape);
                    TextView nome = (TextView) row.findViewById(R.id.jogador_nome_txt);
                    if (nome != null) {
                      nome.setText(jogador.mNome.toUpperCase(Locale.getDefault()));
                    }
                    // Counts are looked up by the player's mJogadorJogoId within that team's own
                    // marcacoes, not the whole game's.
                    List<Integer> values = countMarcacoes(jogador.mJogadorJogoId,
                        uni.mMarcacoes, jogo.mTipoMarcacao);
                    if (values != null) {
                      for (Integer value : values) {
                        // Uses the header's mWeight so each count sits under its type's column.
                        LinearLayout.LayoutParams p = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, mWeight);

                        TextView text1 = new TextView(getActivity());
                        text1.setText(value + "");
                        text1.setTextSize(12);
                        text1.setGravity(Gravity.CENTER);
                        text1.setLayoutParams(p);

                        row.addView(text1);

                      }
                    }
                    table1.addView(row);
                  }
                }
              } else if (uni.mId.equals(mJogo.mTimes.get(1).mEvtUniId)) {
                if (uni.mJogadores != null) {
                  for (Jogador jogador : uni.mJogadores) {
                    TableRow row = (TableRow) inflater.inflate(R.layout.table_jogado_row, null);
                    row.setBackgroundResource(R.drawable.cell_shape);
                    TextView nome = (TextView) row.findViewById(R.id.jogador_nome_txt);
                    if (nome != null) {
                      nome.setText(jogador.mNome.toUpperCase(Locale.getDefault()));
                    }
                    List<Integer> values = countMarcacoes(jogador.mJogadorJogoId,
                        uni.mMarcacoes, jogo.mTipoMarcacao);
                    if (values != null) {
                      for (Integer value : values) {
                        LinearLayout.LayoutParams p = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, mWeight);

                        TextView text1 = new TextView(getActivity());
                        text1.setText(value + "");
                        text1.setTextSize(12);
                        text1.setGravity(Gravity.CENTER);
                        text1.setLayoutParams(p);

                        row.addView(text1);

                      }
                    }
                    table2.addView(row);
                  }
                }
              }
            }
          }

        }
      }
    }

  }

  private void expandTabela(int pos) {
    View v = getView();
    if (v != null) {
      ScrollView scroll1 = (ScrollView) v.findViewById(R.id.jogo_estatistica_atleta_uni_1_scroll);
      ScrollView scroll2 = (ScrollView) v.findViewById(R.id.jogo_estatistica_atleta_uni_2_scroll);

      View table = v.findViewById(R.id.jogo_estatistica_atleta_uni_1_table);
      View table2 = v.findViewById(R.id.jogo_estatistica_atleta_uni_2_table);

      View h1 = v.findViewById(R.id.header1);
      View h2 = v.findViewById(R.id.header2);

      TextView text1 = (TextView) v.findViewById(R.id.jogo_estatistica_atleta_uni_1);
      TextView text2 = (TextView) v.findViewById(R.id.jogo_estatistica_atleta_uni_2);

      // A second tap on the open team's title closes both tables; mOpened then becomes -1, so the
      // next tap on the same title opens it again. Tapping the other title skips this branch and
      // switches tables.
      if (pos == mSelected && mOpened != -1) {
        if (table != null && text1 != null && scroll1 != null && h1 != null) {
          table.setVisibility(View.GONE);
          text1.setBackgroundResource(R.drawable.game_statistics_atlet_bar_close);
          scroll1.setVisibility(View.GONE);
          h1.setVisibility(View.GONE);
        }

        if (table2 != null && text2 != null && scroll2 != null && h2 != null) {
          table2.setVisibility(View.GONE);
          text2.setBackgroundResource(R.drawable.game_statistics_atlet_bar_close);
          scroll2.setVisibility(View.GONE);
          h2.setVisibility(View.GONE);
        }

        mOpened = -1;
      } else {
        // Opening either team closes the other, so at most one of the two tables shows at a time.
        switch (pos) {
          case 1:

            mOpened = 1;
            if (table != null && text1 != null && scroll1 != null && h1 != null) {

              table.setVisibility(View.VISIBLE);
              text1.setBackgroundResource(R.drawable.game_statistics_atlet_bar_open);
              scroll1.setVisibility(View.VISIBLE);
              h1.setVisibility(View.VISIBLE);
              try {
                // Each player counts as Utils.dpToPx(70); if the total exceeds Utils.dpToPx(170),
                // the scroll gets that cap, otherwise the total plus 20. For example, one player
                // gives Utils.dpToPx(70) plus 20.
                int number = mJogo.mTimes.get(0).mJogadores.size();
                if (Utils.dpToPx(70, getActivity()) * number > Utils.dpToPx(170, getActivity())) {
                  // If it's greater, reduce the
                  // scrollView's height
                  number = Utils.dpToPx(170, getActivity());
                } else {
                  number = Utils.dpToPx(70, getActivity()) * number + 20;
                }

                LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, number);

                scroll1.setLayoutParams(params);

              } catch (NullPointerException npe) {
                LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    Utils.dpToPx(50, getActivity()));
                scroll1.setLayoutParams(params);
              } catch (Exception e) {
                LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    Utils.dpToPx(170, getActivity()));
                scroll1.setLayoutParams(params);
              }

            }

            if (table2 != null && text2 != null && scroll2 != null && h2 != null) {

              table2.setVisibility(View.GONE);
              text2.setBackgroundResource(R.drawable.game_statistics_atlet_bar_close);
              scroll2.setVisibility(View.GONE);
              h2.setVisibility(View.GONE);
            }

            break;
          case 2:
            mOpened = 2;
            if (table != null && text1 != null && scroll1 != null && h1 != null) {
              table.setVisibility(View.GONE);
              text1.setBackgroundResource(R.drawable.game_statistics_atlet_bar_close);
              scroll1.setVisibility(View.GONE);
              h1.setVisibility(View.GONE);

            }

            if (table2 != null && text2 != null && scroll2 != null && h2 != null) {
              table2.setVisibility(View.VISIBLE);
              text2.setBackgroundResource(R.drawable.game_statistics_atlet_bar_open);
              scroll2.setVisibility(View.VISIBLE);
              h2.setVisibility(View.VISIBLE);
              try {
                // Sizes the second team's scroll from its player count in the same way.
                int number = mJogo.mTimes.get(1).mJogadores.size();
                if (Utils.dpToPx(70, getActivity()) * number > Utils.dpToPx(180, getActivity())) {
                  // If it's greater, reduce the
                  // scrollView's height
                  number = Utils.dpToPx(170, getActivity());
                } else {
                  number = Utils.dpToPx(70, getActivity()) * number + 20;
                }

                LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, number);

                scroll2.setLayoutParams(params);
              } catch (NullPointerException npe) {
                LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    Utils.dpToPx(50, getActivity()));
                scroll2.setLayoutParams(params);
              } catch (Exception e) {
                LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    Utils.dpToPx(170, getActivity()));
                scroll2.setLayoutParams(params);
              }

            }

            break;
        }
      }
    }
    // Recorded even when the view is missing, so the next tap compares against this position.
    mSelected = pos;
  }

  private void showEmptyView(int resId) {
    if (getActivity() != null) {
      // Looks the message up through the activity, so it is found wherever it sits among the
      // activity's views; with no activity nothing is shown.
      TextView txtEmpty = (TextView) getActivity().findViewById(R.id.jogo_estatistica_atleta_empty);
      if (txtEmpty != null) {
        txtEmpty.setText(resId);
        txtEmpty.setVisibility(View.VISIBLE);
      }
    }
  }

  private void hideLoadingView() {
    Activity activity = getActivity();
    if (activity != null) {
      View loadingView = activity.findViewById(R.id.jogo_estatistica_atleta_loading);
      if (loadingView != null) {
        loadingView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Each title opens its table only when the game and its team list exist and the team at that
    // index is not null.
    if (v.getId() == R.id.jogo_estatistica_atleta_uni_1) {
      if (mJogo != null && mJogo.mTimes != null && mJogo.mTimes.get(0) != null) {
        expandTabela(1);
      }
    } else if (v.getId() == R.id.jogo_estatistica_atleta_uni_2) {
      if (mJogo != null && mJogo.mTimes != null && mJogo.mTimes.get(1) != null) {
        expandTabela(2);
      }
    }
  }

}
