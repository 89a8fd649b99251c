/*
 * Shows grouped sports statistics as swipeable pages. createInstance stores a request address and
 * a loader id in the arguments. populateView, the LoaderFragment hook that receives a JSONArray
 * reply, starts an EstatisticaTask with this fragment as its IEstatistica listener. When
 * pontuacaoReady delivers the parsed EstatisticaUI, buildAdapter splits it into five per-sport
 * pages, and buildViewPager binds them to the pager and indicator, while arrow buttons with
 * enlarged touch areas step between pages. Page selection comes back through the adapter to
 * onPageSelected, which updates the activity title and the arrow visibility.
 */
package com.solvavik.inter.activity.estatisticas;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.KnConstants;
import com.solvavik.inter.R;
import com.solvavik.inter.interfaces.IEstatistica;
import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.loader.LoaderFragment;
import com.solvavik.inter.models.EstatisticaUI;
import com.solvavik.inter.tasks.EstatisticaTask;
import com.solvavik.inter.utils.TouchCompositeDelegate;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

public class EstatisticasFragment extends LoaderFragment implements
                                                        IPageSelected,
                                                        View.OnClickListener,
                                                        IEstatistica {
    private static final String TAG = EstatisticasFragment.class
            .getSimpleName();

    private static final String SCREEN_NAME = "Estatisticas";

    public ViewPager mPager;
    private CirclePageIndicator mCircleIndicator;
    /**
     * The five per-sport pages, indexed by pager position. They are filled only by buildAdapter
     * and read by the title and arrow logic.
     */
    public ArrayList<EstatisticaUI> mEstatisticas;
    private EstatisticasAdapter mEstatisticasAdapter;
    private ImageView mLeft;
    private ImageView mRight;
    /**
     * Holds the unsplit data: first the empty UNDEF container given to the task, then the object
     * that pontuacaoReady receives.
     */
    private EstatisticaUI mEstatistica;
    /**
     * Gathers both arrows' expanded touch areas, because a View accepts only one TouchDelegate.
     */
    private TouchCompositeDelegate mDelegate;

    /**
     * Null args are replaced with a new Bundle, so any caller extras are kept and URL_KEY is added
     * beside them. The loader id is the ESTATISTICA constant's ordinal, passed through
     * LoaderFragment's two-argument setArguments.
     */
    public static EstatisticasFragment createInstance(Bundle args) {
        Log.d(TAG, "Creating instance..");
        EstatisticasFragment fragment = new EstatisticasFragment();
        if (args == null) {
            args = new Bundle();
        }
        // The query travels as a JSON object with a single sql field, which is URL-encoded and
        // appended as the json query parameter.
        String sql = "{\"sql\":\" SELECT count( * ) as coun , u.ID as universidadeID, m.ID as modalidadeID, t.ID as tipoMarcacaoID, sexo.ID as sexoID  FROM marcacao  JOIN evento_universidade AS eu ON eu.ID = marcacao.evento_universidadeID  JOIN universidade AS u ON u.ID = eu.universidadeID  JOIN tipomarcacao_modalidade AS tm ON tm.ID = marcacao.tipomarcacao_modalidadeID  JOIN tipomarcacao AS t ON t.ID = tm.tipomarcacaoID  join modalidade as m on m.ID = tm.modalidadeID  join jogo as j on j.ID = marcacao.jogoID  join evento_modalidade as em on em.ID = j.evento_modalidadeID  join sexo on sexo.ID = em.sexoID  join jogo_tempo as jt on jt.ID=marcacao.jogo_tempoID  join modalidade_tempo as mt on mt.ID = jt.modalidade_tempoID  WHERE eu.eventoID=2 AND mt.resultadoTipo!='penalty' GROUP BY evento_universidadeID , tipomarcacao_modalidadeID , em.sexoID  ORDER BY u.nome asc, count( *) desc \"}";
        String sqlEnc = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            sqlEnc = URLEncoder.encode(sql, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String finalUrl = "http://sportsapp.example/?r=site/sql&json=" + sqlEnc;
        args.putString("URL_KEY", finalUrl);
        fragment.setArguments(args, KnConstants.LoaderIds.ESTATISTICA.ordinal());
        return fragment;
    }

    /**
     * Splits mEstatistica's mModels, mDefesa and mAtaques lists into five pages in a fixed order:
     * basquete, futebol, futsal, volei, handebol. Page 0 is therefore always basquete. An entry
     * goes to the page whose type's getModalidadeId() equals its mModalidadeId. Entries matching
     * none of the five types are dropped, and a null mModalidadeId never matches. Any exception
     * while splitting leaves mEstatisticasAdapter unreplaced and switches to the internet_error
     * empty view.
     */
    private void buildAdapter() {
        FragmentActivity activity = getActivity();
        try {
            // Without an attached activity nothing is rebuilt, and the adapter field keeps its
            // previous value.
            if (activity != null) {
                mEstatisticas = new ArrayList<EstatisticaUI>();
                // /basquete
                EstatisticaUI basquete = new EstatisticaUI();
                basquete.mModels = new ArrayList<>();
                basquete.mType = EstatisticaUI.EstatisticaType.BASQUETE;
                int i;
                // Example: an entry whose mModalidadeId equals FUTEBOL's id is skipped by the
                // three basquete passes and picked up by the futebol pass, landing on page 1.
                for (i = 0; i < mEstatistica.mModels.size(); i++) {
                    if (basquete.mType.getModalidadeId().equals(
                            mEstatistica.mModels.get(i).mModalidadeId)) {
                        basquete.mModels.add(mEstatistica.mModels.get(i));
                    }
                }
                for (i = 0; i < mEstatistica.mDefesa.size(); i++) {
                    if (basquete.mType.getModalidadeId().equals(
                            mEstatistica.mDefesa.get(i).mModalidadeId)) {
                        basquete.mDefesa.add(mEstatistica.mDefesa.get(i));
                    }
                }
                for (i = 0; i < mEstatistica.mAtaques.size(); i++) {
                    if (basquete.mType.getModalidadeId().equals(
                            mEstatistica.mAtaques.get(i).mModalidadeId)) {
                        basquete.mAtaques.add(mEstatistica.mAtaques.get(i));
                    }
                }
                // Adding pages in this order fixes each sport's position, and the titles and arrow
                // limits follow these indexes.
                mEstatisticas.add(basquete);
                // /futebol
                EstatisticaUI futebol = new EstatisticaUI();
                futebol.mType = EstatisticaUI.EstatisticaType.FUTEBOL;
                futebol.mModels = new ArrayList<>();
                for (i = 0; i < mEstatistica.mModels.size(); i++) {
                    if (futebol.mType.getModalidadeId().equals(
                            mEstatistica.mModels.get(i).mModalidadeId)) {
                        futebol.mModels.add(mEstatistica.mModels.get(i));
                    }
                }
                for (i = 0; i < mEstatistica.mDefesa.size(); i++) {
                    if (futebol.mType.getModalidadeId().equals(
                            mEstatistica.mDefesa.get(i).mModalidadeId)) {
                        futebol.mDefesa.add(mEstatistica.mDefesa.get(i));
                    }
                }
                for (i = 0; i < mEstatistica.mAtaques.size(); i++) {
                    if (futebol.mType.getModalidadeId().equals(
                            mEstatistica.mAtaques.get(i).mModalidadeId)) {
                        futebol.mAtaques.add(mEstatistica.mAtaques.get(i));
                    }
                }
                mEstatisticas.add(futebol);

                // /futsal
                EstatisticaUI futsal = new EstatisticaUI();
                futsal.mType = EstatisticaUI.EstatisticaType.FUTSAL;
                futsal.mModels = new ArrayList<>();
                for (i = 0; i < mEstatistica.mModels.size(); i++) {
                    if (futsal.mType.getModalidadeId().equals(
                            mEstatistica.mModels.get(i).mModalidadeId)) {
                        futsal.mModels.add(mEstatistica.mModels.get(i));
                    }
                }
                for (i = 0; i < mEstatistica.mDefesa.size(); i++) {
                    if (futsal.mType.getModalidadeId().equals(
                            mEstatistica.mDefesa.get(i).mModalidadeId)) {
                        futsal.mDefesa.add(mEstatistica.mDefesa.get(i));
                    }
                }
                for (i = 0; i < mEstatistica.mAtaques.size(); i++) {
                    if (futsal.mType.getModalidadeId().equals(
                            mEstatistica.mAtaques.get(i).mModalidadeId)) {
                        futsal.mAtaques.add(mEstatistica.mAtaques.get(i));
                    }
                }
                mEstatisticas.add(futsal);

                // /volei
                EstatisticaUI volei = new EstatisticaUI();
                volei.mType = EstatisticaUI.EstatisticaType.VOLEI;
                volei.mModels = new ArrayList<>();
                for (i = 0; i < mEstatistica.mModels.size(); i++) {
                    if (volei.mType.getModalidadeId().equals(
                            mEstatistica.mModels.get(i).mModalidadeId)) {
                        volei.mModels.add(mEstatistica.mModels.get(i));
                    }
                }
                for (i = 0; i < mEstatistica.mDefesa.size(); i++) {
                    if (volei.mType.getModalidadeId().equals(
                            mEstatistica.mDefesa.get(i).mModalidadeId)) {
                        volei.mDefesa.add(mEstatistica.mDefesa.get(i));
                    }
                }
                for (i = 0; i < mEstatistica.mAtaques.size(); i++) {
                    if (volei.mType.getModalidadeId().equals(
                            mEstatistica.mAtaques.get(i).mModalidadeId)) {
                        volei.mAtaques.add(mEstatistica.mAtaques.get(i));
                    }
                }
                mEstatisticas.add(volei);

                // /handebol
                EstatisticaUI handebol = new EstatisticaUI();
                handebol.mType = EstatisticaUI.EstatisticaType.HANDEBOL;
                handebol.mModels = new ArrayList<>();
                for (i = 0; i < mEstatistica.mModels.size(); i++) {
                    if (handebol.mType.getModalidadeId().equals(
                            mEstatistica.mModels.get(i).mModalidadeId)) {
                        handebol.mModels.add(mEstatistica.mModels.get(i));
                    }
                }
                for (i = 0; i < mEstatistica.mDefesa.size(); i++) {
                    if (handebol.mType.getModalidadeId().equals(
                            mEstatistica.mDefesa.get(i).mModalidadeId)) {
                        handebol.mDefesa.add(mEstatistica.mDefesa.get(i));
                    }
                }
                for (i = 0; i < mEstatistica.mAtaques.size(); i++) {
                    if (handebol.mType.getModalidadeId().equals(
                            mEstatistica.mAtaques.get(i).mModalidadeId)) {
                        handebol.mAtaques.add(mEstatistica.mAtaques.get(i));
                    }
                }
                mEstatisticas.add(handebol);

                // The child fragment manager owns the page fragments, which ties them to this
                // fragment's lifecycle. Passing this routes selection events back to
                // onPageSelected.
                mEstatisticasAdapter = new EstatisticasAdapter(
                        getChildFragmentManager(),
                        mEstatisticas, this);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // Hides the spinner and shows the error text; setEmptyView also hides the arrows and
            // indicator.
            setLoadingView(View.GONE);
            setEmptyView(View.VISIBLE, R.string.internet_error);
        }
    }

    /**
     * When getView() returns null, before onCreateView or after the view is destroyed, nothing
     * changes.
     */
    private void setLoadingView(int visibility) {
        View view = getView();
        if (view != null) {
            View loading = view.findViewById(R.id.estatistica_loading);
            if (loading != null) {
                loading.setVisibility(visibility);
            }
        }
    }

    /**
     * Needs both mPager and mEstatisticasAdapter. The adapter is set as the indicator's
     * page-change listener, so selections reach onPageSelected only when an indicator exists.
     */
    private void buildViewPager() {
        if (mPager != null) {
            mPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
            if (mEstatisticasAdapter != null) {
                mPager.setAdapter(mEstatisticasAdapter);
                if (mCircleIndicator != null) {
                    mCircleIndicator.setOnPageChangeListener(mEstatisticasAdapter);
                    mCircleIndicator.setViewPager(mPager);
                    // Setting an adapter reports no selection for the first page, so the title and
                    // arrows for page 0 are set directly here.
                    onPageSelected(0);
                }
            }
        }
    }

    /**
     * Looks up the title view in the activity's layout, not in this fragment's view.
     */
    private void setCurrentTitle(String text) {
        TextView title = (TextView) getActivity().findViewById(R.id.title);
        if (title != null) {
            title.setText(text);
        }
    }

    /**
     * Sets arrow visibility for a page. With five pages, position 0 hides left and shows right,
     * position 4 shows left and hides right, and position 2 shows both. With one page or none,
     * nothing changes, so the arrows keep their earlier visibility.
     */
    private void manageArrows(int position) {
        if (mEstatisticas.size() > 1) {
            if (position == 0 && mLeft != null) {
                mLeft.setVisibility(View.INVISIBLE);
            }
            if (position == mEstatisticas.size() - 1 && mRight != null) {
                mRight.setVisibility(View.INVISIBLE);
            }
            if (position >= 0 && position < mEstatisticas.size() - 1 && mRight != null) {
                mRight.setVisibility(View.VISIBLE);
            }
            if (position > 0 && position <= mEstatisticas.size() - 1 && mLeft != null) {
                mLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Screen-view reporting is skipped while the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            ((KnApplication) activity.getApplication()).sendScreenView(SCREEN_NAME);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.estatistica_fragment, container, false);
        mPager = (ViewPager) rootView.findViewById(R.id.estatisticas_view_pager);
        // A limit of 5 keeps all five pages alive, so paging back and forth does not rebuild item
        // fragments.
        mPager.setOffscreenPageLimit(5);
        mCircleIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        mLeft = (ImageView) rootView.findViewById(R.id.arrow_left);
        mLeft.setOnClickListener(this);
        mRight = (ImageView) rootView.findViewById(R.id.arrow_rigth);
        mRight.setOnClickListener(this);
        return rootView;
    }

    /**
     * Enlarges each arrow's tappable area by 160 pixels above, below and toward the screen centre.
     * For example, a left arrow with hit rect (0,100)-(48,148) becomes (0,-60)-(208,308).
     * getHitRect gives coordinates in the arrow's parent, which is where the delegate is
     * installed, and the values reflect the layout at the moment of the call.
     */
    public void addTouchDelegate() {
        if (getView() != null) {
            mDelegate = new TouchCompositeDelegate(getView());
            Rect delegateAreaLeft = new Rect();
            TouchDelegate expandedAreaLeft;
            if (mLeft != null && mRight != null) {
                mLeft.getHitRect(delegateAreaLeft);
                delegateAreaLeft.top -= 160;
                delegateAreaLeft.bottom += 160;
                // The outer edge stays put, so the area grows only inward, upward and downward;
                // the right arrow mirrors this below.
                delegateAreaLeft.left += 0;
                delegateAreaLeft.right += 160;
                expandedAreaLeft = new TouchDelegate(delegateAreaLeft, mLeft);

                Rect delegateAreaRight = new Rect();
                TouchDelegate expandedAreaRight;
                mRight.getHitRect(delegateAreaRight);
                delegateAreaRight.top -= 160;
                delegateAreaRight.bottom += 160;
                delegateAreaRight.left -= 160;
                delegateAreaRight.right += 0;
                expandedAreaRight = new TouchDelegate(delegateAreaRight, mRight);

                mDelegate.addDelegate(expandedAreaLeft);
                mDelegate.addDelegate(expandedAreaRight);
            }
            // Installation is posted to the root view's message queue, so it runs after the work
            // already queued there. estatisticas_root must exist in the inflated layout for post
            // to be reached.
            View parent = getView().findViewById(R.id.estatisticas_root);
            parent.post(new Runnable() {
                @Override
                public void run() {
                    // Each arrow's parent gets the composite delegate only if that parent is a
                    // View. When both arrows share one parent, the same delegate is set on it
                    // twice.
                    if (View.class.isInstance(mLeft.getParent())) {
                        ((View) mLeft.getParent()).setTouchDelegate(mDelegate);
                    }
                    if (View.class.isInstance(mRight.getParent())) {
                        ((View) mRight.getParent()).setTouchDelegate(mDelegate);
                    }
                }
            });
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Out-of-range positions and calls made before the pages exist are ignored. The title is
        // the page type's toString().
        if (mEstatisticas != null && position >= 0 && position < mEstatisticas.size()) {
            setCurrentTitle(mEstatisticas.get(position).mType.toString());
            manageArrows(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.arrow_left) {
            if (mPager != null && mEstatisticasAdapter != null) {
                int currentPage = mPager.getCurrentItem();
                Log.d(TAG, "onClick left");
                // Decrements first, then bounds-checks: on page 0 the target becomes -1, so the
                // click is ignored.
                if (--currentPage >= 0 && currentPage < mEstatisticasAdapter.getCount()) {
                    mPager.setCurrentItem(currentPage);
                }
            }
        } else if (v.getId() == R.id.arrow_rigth) {
            if (mPager != null && mEstatisticasAdapter != null) {
                int currentPage = mPager.getCurrentItem();
                Log.d(TAG, "onClick right");
                // On the last page (index 4 of 5) the target becomes 5, which is not below
                // getCount(), so the pager does not move.
                if (++currentPage >= 0 && currentPage < mEstatisticasAdapter.getCount()) {
                    mPager.setCurrentItem(currentPage);
                }
            }
        }
    }

    private void buildEstatisticas(JSONArray response) {
        // A fresh UNDEF container with an empty mModels list is created. The task receives the raw
        // response, this fragment as its IEstatistica listener, and the container, and it is
        // started with no string parameters.
        mEstatistica = new EstatisticaUI();
        mEstatistica.mModels = new ArrayList<>();
        mEstatistica.mType = EstatisticaUI.EstatisticaType.UNDEF;
        EstatisticaTask t = new EstatisticaTask(response, this, mEstatistica, true);
        t.execute(new String[0]);
    }

    private void setEmptyView(int visibility, int id) {
        View view = getView();
        if (view != null) {
            TextView empty = (TextView) view.findViewById(R.id.estatistica_empty);
            if (empty != null) {
                // setText is given a string resource id here, such as R.string.internet_error.
                empty.setText(id);
                empty.setVisibility(visibility);
            }
            // Resets the title to the general statistics label and hides the arrows and indicator,
            // so no navigation shows over an empty screen.
            setCurrentTitle(getActivity().getString(R.string.drawer_estatistica));
            setArrowsAndIndicator(View.INVISIBLE);
        }
    }

    /**
     * Each view is null-checked because the views exist only after onCreateView.
     */
    private void setArrowsAndIndicator(int visibility) {
        if (mLeft != null) {
            mLeft.setVisibility(visibility);
        }
        if (mRight != null) {
            mRight.setVisibility(visibility);
        }
        if (mCircleIndicator != null) {
            mCircleIndicator.setVisibility(visibility);
        }
    }

    @Override
    protected void populateView(JSONArray response) {
        // Parsing is handed to EstatisticaTask; the pages are built later, in pontuacaoReady, not
        // here.
        buildEstatisticas(response);
    }

    @Override
    public void pontuacaoReady(EstatisticaUI e) {
        // The task may finish after the fragment has been removed, when getActivity() and
        // getView() can be null, so the result is dropped.
        if (isAdded() && !isDetached()) {
            mEstatistica = e;
            // Order matters: the adapter is built before the pager, since buildViewPager skips a
            // null adapter. Touch areas come next, and the loading view is hidden last.
            setArrowsAndIndicator(View.VISIBLE);
            buildAdapter();
            buildViewPager();
            addTouchDelegate();
            setLoadingView(View.GONE);
        }
    }
}
