/*
 * Loads universities with their supporter counts through the LoaderFragment machinery and draws
 * one coloured bar per university, sized against the largest count. createInstance stores the
 * request URL and loader id in the arguments. When data arrives, populateView runs buildList,
 * setTotal and buildContent in that order. The order matters because bar widths read
 * mBiggestVoted, which only setTotal fills. Counts arrive as strings, and a count that is not a
 * number is read as 0 throughout. A null or empty result hides the loading view and shows an error
 * text instead of bars.
 */
package com.solvavik.inter.activity.torcidometro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.KnConstants;
import com.solvavik.inter.R;
import com.solvavik.inter.helper.UniversidadeHelper;
import com.solvavik.inter.loader.LoaderFragment;
import com.solvavik.inter.models.Torcidometro;
import com.solvavik.inter.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This Fragment shows the supporters count of each university as progress bars.
 */
public class TorcidometroFragment extends LoaderFragment{
    private static final String TAG = TorcidometroFragment.class.getSimpleName();

    /**
     * Only setTotal writes these two fields, and it only adds to them. mTorcidometro is never
     * cleared either, so all three hold whatever earlier calls left.
     */
    private int mTotalVotes = 0;
    private int mBiggestVoted = 0;
    private ArrayList<Torcidometro> mTorcidometro = new ArrayList<>();

    private static final String SCREEN_NAME = "Torcidometro";
    /**
     * The largest count gets a MAX_VALUE-wide bar and the others scale linearly from it. No bar of
     * a shown university is narrower than MIN_VALUE, unless every count is 0, in which case
     * getWidth returns 0.
     */
    private static final int MAX_VALUE = 190; //In dp dimension
    private static final int MIN_VALUE = 30; //in dp dimension

    /**
     * Use this to createInstance of this Fragment
     * @return {@link TorcidometroFragment} instance.
     */
    public static TorcidometroFragment createInstance(){
        Bundle bundle = new Bundle();

        String encodedString = null;
        try {
            // Java platforms must support UTF-8, so the catch below is not expected to run.
            encodedString = URLEncoder.encode("{\"sql\":\"select U.id, U.nome, U.cor, U.torcida from universidade U, evento_universidade E where  U.ID = E.universidadeID AND E.eventoID = 2\"}", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bundle.putString("URL_KEY","http://sports-events.example/?r=site/sql&json="+encodedString);
        TorcidometroFragment fragment = new TorcidometroFragment();
        // The loader id travels with the arguments so LoaderFragment can tell this request apart
        // from others.
        fragment.setArguments(bundle, KnConstants.LoaderIds.TORCIDOMETRO.ordinal());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Activity activity = getActivity();
        // The screen view is reported only while the host activity is attached and not finishing.
        if(activity != null && !activity.isFinishing()){
            KnApplication app = (KnApplication) activity.getApplication();

            // set screen name.
            app.sendScreenView(SCREEN_NAME);
        }
        View view = inflater.inflate(R.layout.torcidometro_fragment, container, false);
        TextView title = (TextView) view.findViewById(R.id.activity_title);
        if(title != null){
            title.setText(getString(R.string.torcidometro_title));
        }
        return view;
    }

    @Override
    protected void populateView(JSONArray jsonArray) {
        if(jsonArray != null){
            if(jsonArray.length() == 0){
                hideLoadingView();
                showEmptyView(R.string.internet_error);
            }else{
                // The list must be built and sorted before setTotal reads it. setTotal must run
                // before buildContent, because getWidth divides by mBiggestVoted.
                buildList(jsonArray);
                setTotal();
                buildContent();
                hideLoadingView();
            }
        }else{
            hideLoadingView();
            showEmptyView(R.string.internet_error);
        }
    }

    /**
     * Build the torcidometro list with the given JsonArray
     * @param jsonArray json to build list with.
     */
    private void buildList(JSONArray jsonArray){
        // Entries that fail to parse, or that fromJson returns as null, are skipped. The list can
        // therefore be shorter than the array.
        for(int i = 0; i < jsonArray.length(); i++){
            Torcidometro tor = null;
            try {
                tor = Torcidometro.fromJson(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
            }
            if(tor != null){
                mTorcidometro.add(tor);
            }

            // Sorting after every add leaves the list ordered by count, largest first. For
            // example, counts "12", "40" and "abc" end up as 40, 12, abc.
            Collections.sort(mTorcidometro, new TorcidometroComparator());
        }
    }

    /**
     * Set the total votes and the biggest voted value to valid value store in {@link #mTorcidometro}
     */
    private void setTotal(){
        int val = 0;
        for(int i = 0; i < mTorcidometro.size(); i++){
            Torcidometro tor = mTorcidometro.get(i);
            if(tor != null){
                val = 0;
                try{
                    // Integer.valueOf throws NumberFormatException for null or non-numeric text,
                    // and val then stays 0. For example, counts "40", "12" and "abc" give
                    // mTotalVotes 52 and mBiggestVoted 40.
                    val = Integer.valueOf(tor.mTorcida);
                }catch (NumberFormatException e){
                }

                if(val > mBiggestVoted){
                    mBiggestVoted = val;
                }
                mTotalVotes+=val;

            }
        }
        View view = getView();
        if(view != null){
            TextView totalVotes = (TextView) view.findViewById(R.id.tocidometro_total_value);
            if(totalVotes != null){
                totalVotes.setText(""+mTotalVotes);
            }
        }
    }

    /**
     * Returns the width of the progress bar.
     * @param value Value to calculate the width.
     * @return Greater or equal then 0.
     */
    private int getWidth(int value){
        // Returns 0 when no count is positive, so the division below never divides by zero.
        int ret = 0;
        if(mBiggestVoted > 0){
            // The multiplication and division are int arithmetic, so the fraction is dropped
            // before the value becomes a float. For example, with dpToPx(MAX_VALUE) = 380, value
            // 12 and mBiggestVoted 40, the width is 380*12/40 = 114.
            float width = Utils.dpToPx(MAX_VALUE, getActivity()) * value / mBiggestVoted;
            Log.d(TAG, "Returning width :" + width);

            if(width < Utils.dpToPx(MIN_VALUE, getActivity())){
                width = Utils.dpToPx(MIN_VALUE, getActivity());
            }
            ret = Math.round(width);
        }
        return ret;
    }

    /**
     * Build content layout with the values stored inside {@link #mTorcidometro}
     */
    private void buildContent(){
        View view = getView();
        if(view != null){
            View content = view.findViewById(R.id.torcidometro_content_layout);
            if(content != null){
                content.setVisibility(View.VISIBLE);

                // Only universities that UniversidadeHelper contains get a bar, yet all parsed
                // entries count toward the total. Bars are appended in list order, so the largest
                // count comes first.
                if (this.mTorcidometro != null){
                    UniversidadeHelper helper = UniversidadeHelper.getInstance();
                    for(int i=0; i < mTorcidometro.size(); i++){
                        if (helper.contains(mTorcidometro.get(i))) {
                            addProgressBar(mTorcidometro.get(i).mNome, mTorcidometro.get(i).mTorcida, mTorcidometro.get(i).mCor);
                        }
                    }
                }
            }
        }
    }

    /**
     * Add an entry on the torcidometro with the given parameters.
     * @param universidade University name
     * @param value Value to show inside the progress bar.
     * @param cor color to use inside progress bar.
     */
    @SuppressLint("InflateParams")
    private void addProgressBar(String universidade, String value, String cor){
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(inflater != null){
            // The row is inflated without a parent. The bar's size is then set explicitly with
            // RelativeLayout params before the row is appended to torcidometro_progress_content.
            View view = inflater.inflate(R.layout.torcidometro_progress_layout, null);
            if(view != null){
                // A count that is empty or not a number counts as 0, as in setTotal.
                int votes = 0;
                // The count string is parsed here so getWidth gets an int. The text shown below
                // stays the original string.
                try{
                    votes = Integer.valueOf(value);
                }catch (NumberFormatException e){
                }
                ProgressBar bar = (ProgressBar) view.findViewById(R.id.progress);
                if(bar != null){
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            getWidth(votes), Utils.dpToPx(25, getActivity()));
                    bar.setLayoutParams(params);
                    // An empty or null colour falls back to the fixed default. Any other value
                    // must be in a form Color.parseColor accepts, or it throws
                    // IllegalArgumentException.
                    String corStr = TextUtils.isEmpty(cor)? "#2F3D4D" : cor;
                    int corInt = Color.parseColor(corStr);
                    bar.getProgressDrawable().setColorFilter(corInt, PorterDuff.Mode.ADD);
                }
                TextView textTitle = (TextView) view.findViewById(R.id.torcidometro_progress_universidade_title);
                if(textTitle != null){
                    textTitle.setText(universidade);
                }

                TextView textValue = (TextView) view.findViewById(R.id.torcidometro_progress_universidade_value);
                if(textValue != null){
                    textValue.setText(value);
                    // Centres the count over the bar. The left padding is half of the bar width
                    // minus the estimated text width. For example, a 114 px bar and a 40 px text
                    // give 37.
                    textValue.setPadding((getWidth(votes) - getTextWidth(value))/2, 0, 0, 0);
                }

                View content = getView();
                if(content != null){
                    LinearLayout layout = (LinearLayout) content.findViewById(R.id.torcidometro_progress_content);
                    if(layout != null){
                        layout.addView(view);
                    }
                }
            }
        }
    }

    private int getTextWidth(String text){
        // Estimates the text width as 10 dp per character. A null text gives 5.
        int size = 5;
        if(text != null){
            size = Utils.dpToPx(text.length()*10, getActivity());
        }
        return  size;
    }

    /**
     * Show an Empty View with an alerty message.
     * @param id String to show
     */
    private void showEmptyView(int id) {
        if (getActivity() != null){
            // The empty and loading views are looked up in the activity's view tree, not in the
            // fragment's own view.
            TextView empty = (TextView) getActivity().findViewById(R.id.torcidometro_empty);
            if(empty != null) {
                empty.setText(id);
                empty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hide loading view
     */
    private void hideLoadingView() {
        final Activity activity = getActivity();
        if (activity != null) {
            View view = activity.findViewById(R.id.torcidometro_loading);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Use to compare two {@link Torcidometro}.
     */
    private class TorcidometroComparator implements Comparator<Torcidometro> {
        @Override
        public int compare(Torcidometro t1, Torcidometro t2) {
            // Larger counts first; a count that is not a number counts as 0.
            int val1 = 0;
            // Sorts by count, largest first. For example, t1 = "40" and t2 = "12" return -1, so 40
            // comes first. Equal counts return 0.
            int val2 = 0;
            try{
                val1 = Integer.valueOf(t1.mTorcida);
            }catch(NumberFormatException e){
            }
            try{
                val2 = Integer.valueOf(t2.mTorcida);
            }catch(NumberFormatException e){
            }
            return val1 < val2 ? 1 : (val1 == val2 ? 0 : -1);
        }
    }
}
