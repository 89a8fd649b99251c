package com.solvavik.inter.activity.tabela;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.R;
import com.solvavik.inter.settings.Settings;

/**
 * The TabelaActivity shows the tabela page, or its setup when the setup is not done yet.
 */
public class TabelaActivity extends KnActivity {
    public static final String TABELA_SETUP_TAG = "tabela_setup_tag";

    private static final String TAG = TabelaActivity.class.getSimpleName();

    /** Types used to identify the category to select. */
    public enum TabelaSetupType {
        MODALIDADE("MODALIDADE"),
        DIVISAO("DIVISÃO"),
        SEXO("SEXO"),
        UNIVERSIDADE("UNIVERSIDADE"),
        GINASIO("LOCAL");

        private String mTitle;
        TabelaSetupType(String title) {
            mTitle = title;
        }

        @Override
        public String toString() {
            if (!TextUtils.isEmpty(mTitle)) {
                return mTitle;
            } else {
                return super.toString();
            }
        }
    };

    /**
     * Opens this activity.
     * @param activity the activity to start from.
     * @param args arguments to pass. This activity does not use any arguments. Can be null.
     */
    public static void startActivity(Activity activity, Bundle args) {
        if (activity != null) {
            Intent intent = new Intent(activity, TabelaActivity.class);
            if (args != null) {
                intent.putExtras(args);
            }
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createShareIntent("www.sports-app.example/inter/tabela");

        Log.d(TAG, "onCreate TabelaActivity");

        // Until setup is done, the setup fragment is shown, reusing an existing one after a
        // configuration change.
        if (!Settings.getSetupDone(getApplicationContext())) {
            TabelaFragmentSetup frag = (TabelaFragmentSetup) getSupportFragmentManager().findFragmentByTag(TABELA_SETUP_TAG);
            if (frag == null) {
                frag = TabelaFragmentSetup.createInstance();
            }
            if (frag != null) {
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, frag, TABELA_SETUP_TAG).commit();
            }
        } else {
            // Both branches use TABELA_SETUP_TAG, so only one of the two fragments sits in
            // content_frame under that tag.
            TabelaFragment fragment = TabelaFragment.createInstance();
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, TABELA_SETUP_TAG).commit();
        }
    }

}
