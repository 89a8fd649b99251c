/*
 * Shows the team statistics page for one game: one row per statistic with both teams' values and
 * two progress bars giving each team's share. Once the activity exists, the game is checked for
 * exactly two teams and turned into an ItemEstatistica. buildContent then adds a row per marcacao
 * into the layout inflated by onCreateView; otherwise an error message replaces the loading view.
 * Loading and empty views are found through the activity, not through this fragment's own view.
 */
package com.solvavik.inter.activity.jogo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;
import com.solvavik.inter.models.DetailedJogo;
import com.solvavik.inter.models.ItemEstatistica;
import com.solvavik.inter.utils.Utils;

import java.util.Locale;

public class JogoEstatisticaFragment extends Fragment {

  private static final String TAG = JogoEstatisticaFragment.class.getSimpleName();

  private static final String SCREEN_NAME = "JogoEstatistica";

  /**
   * This page's game; JogoDetailsAdapter hands it on again to a page that it attaches once more.
   */
  DetailedJogo mJogo;

  /**
   * Built from mJogo in onActivityCreated and read only by buildContent.
   */
  private ItemEstatistica mItem;

  public static JogoEstatisticaFragment createInstance(DetailedJogo jogo) {
    Log.d(TAG, "Creating instance..");
    JogoEstatisticaFragment fragment = new JogoEstatisticaFragment();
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
    Log.d(TAG, "populateView..");
    // Needs exactly two teams; one, three or a null list all lead to the internet_error message.
    if (mJogo != null && mJogo.mTimes != null && mJogo.mTimes.size() == 2) {
      mItem = ItemEstatistica.fromJogo(mJogo);
      buildContent();
    } else {
      hideLoadingView();
      showEmptyView(R.string.internet_error);
    }

    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    Activity activity = getActivity();
    // Reported on every creation of this page's view, not once per fragment.
    if (activity != null && !activity.isFinishing()) {
      KnApplication application = (KnApplication) activity.getApplication();
      application.sendScreenView(SCREEN_NAME);
    }

    View v = inflater.inflate(R.layout.jogo_especifico_estatistica, container, false);

    return v;
  }

  @SuppressLint("InflateParams")
  private void addProgressBar(ItemEstatistica.MarcacaoEspecifica item) {
    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    if (inflater != null) {
      // Inflated without a parent, so the root's layout_* attributes are dropped and addView
      // gives it default layout params.
      View v = inflater.inflate(R.layout.jogo_estatistica_item_layout, null);

      // A statistic with either value empty gets no row at all; both values must parse as decimal
      // integers or Integer.valueOf throws NumberFormatException.
      if (v != null && !TextUtils.isEmpty(item.mAvalue) && !TextUtils.isEmpty(item.mBvalue)) {
        int totalPoints = Integer.valueOf(item.mAvalue) + Integer.valueOf(item.mBvalue);
        // Both values zero would divide by zero below; with the total forced to 1, both bars show
        // 0.
        if (totalPoints == 0) {
          totalPoints = 1;
        }

        ProgressBar progressA = (ProgressBar) v.findViewById(R.id.progressA);
        if (progressA != null) {
          // Integer percentage of the total, truncated: values 3 and 1 give 75 and 25, while 1 and
          // 2 give 33 and 66, so the bars can sum below 100.
          progressA.setProgress(Integer.valueOf(item.mAvalue) * 100 / totalPoints);
        }

        TextView valorTimeA = (TextView) v.findViewById(R.id.item_valor_timeA);
        if (valorTimeA != null) {
          // Parsing and printing again normalizes the text, so "07" shows as 7.
          valorTimeA.setText(String.valueOf(Integer.valueOf(item.mAvalue)).toUpperCase(Locale.getDefault()));
        }

        TextView itemNome = (TextView) v.findViewById(R.id.item);
        if (itemNome != null) {
          itemNome.setText(item.mNome.toUpperCase(Locale.getDefault()));
        }

        TextView valorTimeB = (TextView) v.findViewById(R.id.item_valor_timeB);
        if (valorTimeB != null) {
          valorTimeB.setText(String.valueOf(Integer.valueOf(item.mBvalue)).toUpperCase(Locale.getDefault()));
        }

        ProgressBar progressB = (ProgressBar) v.findViewById(R.id.progressB);
        if (progressB != null) {
          progressB.setProgress(Integer.valueOf(item.mBvalue) * 100 / totalPoints);
        }

        // The row is added to this fragment's view, so nothing appears when the view is already
        // gone.
        View view = getView();
        if (view != null) {
          LinearLayout content = (LinearLayout) view.findViewById(R.id.jogo_estatistica_progress_content);
          if (content != null) {
            content.addView(v);
          }
        }
      }

    }
  }

  private void buildContent() {
    View view = getView();
    if (view != null) {
      // The loading view is hidden before the container is checked, so it goes even if the
      // container is missing.
      hideLoadingView();

      View v = view.findViewById(R.id.jogo_estatistica_progress_content);
      if (v != null) {
        v.setVisibility(View.VISIBLE);

        if (mItem != null && !mItem.mMarcacoes.isEmpty()) {
          for (int i = 0; i < mItem.mMarcacoes.size(); i++) {
            addProgressBar(mItem.mMarcacoes.get(i));
          }
        } else {
          showEmptyView(R.string.estatistica_no_estatisticas);
        }

      }
    }
  }

  private void showEmptyView(int resId) {
    // Searches the whole activity's view tree by id and does nothing while the fragment has no
    // activity.
    if (getActivity() != null) {
      TextView txtEmpty = (TextView) getActivity().findViewById(R.id.jogo_estatistica_empty);
      if (txtEmpty != null) {
        txtEmpty.setText(resId);
        txtEmpty.setVisibility(View.VISIBLE);
      }
    }
  }

  private void hideLoadingView() {
    Activity activity = getActivity();
    if (activity != null) {
      View loadingView = activity.findViewById(R.id.jogo_estatistica_loading);
      if (loadingView != null) {
        loadingView.setVisibility(View.GONE);
      }
    }
  }

}
