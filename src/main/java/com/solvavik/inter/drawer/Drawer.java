/*
 * Builds and runs the navigation drawer of a host activity. It fills a fixed list of items, wires
 * the adapter, the click listener and an ActionBarDrawerToggle, and keeps the action bar title in
 * step with the drawer. mLastTitle is the shared state: setTitle and clicks write it, and closing
 * the drawer shows it again, while the open drawer always shows the app title. Picking an item
 * other than mCurrentId starts that screen's activity and finishes the host unless the host is a
 * JogosActivity. The constructor looks up drawer_layout and left_drawer, so the host's content
 * view must already be set.
 */
package com.solvavik.inter.drawer;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvavik.inter.R;
import com.solvavik.inter.activity.calendario.CalendarioActivity;
import com.solvavik.inter.activity.estatisticas.EstatisticasActivity;
import com.solvavik.inter.activity.ginasios.GinasioActivity;
import com.solvavik.inter.activity.informacoes.InformacoesActivity;
import com.solvavik.inter.activity.jogos.JogosActivity;
import com.solvavik.inter.activity.pontuacao.PontuacaoActivity;
import com.solvavik.inter.activity.sobre.SobreActivity;
import com.solvavik.inter.activity.tabela.TabelaActivity;
import com.solvavik.inter.activity.torcidometro.TorcidometroActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds a Drawer Navigation for the application passed {@link android.app.Activity}.
 */
public class Drawer {

    /** The ButtonDrawer Toggle */
    private ActionBarDrawerToggle mDrawerToggle = null;

    /** The Drawer Main Layout */
    private DrawerLayout mDrawerLayout;

    /** The Drawer ListView */
    private ListView mDrawerList;

    /** The ListView Drawer Adapter */
    private DrawerAdapter mDrawerAdapter;

    /** The List of Drawer Items */
    private List<DrawerItem> mDrawerItems = null;

    /** The Drawer Items Click Listener */
    private DrawerItemClickListener mDrawerClickListener = new DrawerItemClickListener();

    /** The Current Drawer Id */
    private DrawerItem.DrawerId mCurrentId = null;

    /**
     * The host activity. It is used for titles, for starting screens, and as the activity finished
     * after navigation.
     */
    private Activity mDrawerActivity = null;

    /**
     * The title the action bar returns to when the drawer closes.
     */
    private CharSequence mLastTitle;

    /**
     * Creates a the Drawer for the passed Activity.
     *
     * @param activity Activity to set the Drawer.
     * @param idSelected Drawer Id to be selected.
     */
    public Drawer(Activity activity, DrawerItem.DrawerId idSelected) {
        // With a null activity only these two fields are set. The layout, list, items and toggle
        // stay null, and the null-checked methods then do nothing.
        mCurrentId = idSelected;
        mDrawerActivity = activity;

        if (activity != null) {
            // Find the Drawer Items
            mDrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
            mDrawerList = (ListView) activity.findViewById(R.id.left_drawer);

            // Fill the Drawer items List
            mDrawerItems = new ArrayList<>();
            // The order here fixes each item's list position, since adapter position i maps to
            // mDrawerItems.get(i), as onResume assumes. DRAWER_UNKNOWN and DRAWER_JOGO_ESPECIFICO
            // have no row, so for those ids onResume checks no item.
            mDrawerItems.add(new DrawerItem(DrawerItem.DrawerId.DRAWER_CALENDARIO, R.drawable.calendar));
            mDrawerItems.add(new DrawerItem(DrawerItem.DrawerId.DRAWER_TABELA, R.drawable.table));
            mDrawerItems.add(new DrawerItem(DrawerItem.DrawerId.DRAWER_PONTUACAO, R.drawable.ranking));
            mDrawerItems.add(new DrawerItem(DrawerItem.DrawerId.DRAWER_ESTATISTICAS, R.drawable.estatistics));
            mDrawerItems.add(new DrawerItem(DrawerItem.DrawerId.DRAWER_TORCIDOMETRO, R.drawable.cheermeter));
            mDrawerItems.add(new DrawerItem(DrawerItem.DrawerId.DRAWER_GINASIOS, R.drawable.place));
            mDrawerItems.add(new DrawerItem(DrawerItem.DrawerId.DRAWER_INFORMACOES, R.drawable.about));
            mDrawerItems.add(new DrawerItem(DrawerItem.DrawerId.DRAWER_SOBRE, R.drawable.sobre));

            // Seeds mLastTitle from the selected id, so the first close of the drawer restores
            // this screen's title.
            setCurrentTitle();

            // Set the DrawerAdapter
            mDrawerAdapter = new DrawerAdapter(activity, mDrawerItems);
            // The ListView must exist in the host layout, because its methods are called here
            // without a null check.
            mDrawerList.setAdapter(mDrawerAdapter);

            // Set the Drawer Layout Listener
            mDrawerList.setOnItemClickListener(mDrawerClickListener);

            mDrawerToggle = new ActionBarDrawerToggle(
                    mDrawerActivity,                    /* host Activity */
                    mDrawerLayout,                      /* DrawerLayout object */
                    R.drawable.ic_navigation_drawer,    /* nav drawer icon to replace 'Up' caret */
                    R.string.drawer_open,               /* "open drawer" description */
                    R.string.drawer_close               /* "close drawer" description */
            ) {

                /** Called when a drawer has settled in a completely closed state. */
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    // Falls back to the app title when no title has been recorded yet.
                    if (TextUtils.isEmpty(mLastTitle)) {
                        mLastTitle = mDrawerActivity.getString(R.string.inter_2014);
                    }
                    Drawer.this.setTitle(mLastTitle);
                    mDrawerActivity.invalidateOptionsMenu();
                }

                /** Called when a drawer has settled in a completely open state. */
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    // mLastTitle is left untouched here, so closing the drawer brings the screen
                    // title back.
                    mDrawerActivity.getActionBar().setTitle(mDrawerActivity.getString(R.string.inter_2014));
                    mDrawerActivity.invalidateOptionsMenu();
                }
            };

            mDrawerLayout.setDrawerListener(mDrawerToggle);

            // The drawer indicator starts hidden. The icon only appears once a caller invokes
            // enableDrawerIndicator.
            if(mDrawerActivity.getActionBar() != null) {
                mDrawerActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
                mDrawerActivity.getActionBar().setHomeButtonEnabled(true);
                mDrawerToggle.setDrawerIndicatorEnabled(false);
            }
        }
    }

    public void enableDrawerIndicator() {
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    public void openDrawer() {
        if (mDrawerLayout != null) {
            // The Handler binds to the calling thread's Looper, so this must be called on a thread
            // that has one, such as the main thread. The drawer opens one second after the call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
            }, 1000);
        }
    }

    public void closeDrawer() {
        if(mDrawerLayout != null) {
            try {
                // Any exception from closeDrawer is ignored, for example the one DrawerLayout
                // throws when no drawer has START gravity.
                mDrawerLayout.closeDrawer(Gravity.START);
            } catch (Exception ignored) {
            }
        }
    }

    public boolean isDrawerOpen() {
        // Reports false when there is no drawer layout.
        return mDrawerLayout != null ? mDrawerLayout.isDrawerOpen(Gravity.START) : false;
    }

    private void setCurrentTitle() {
        if(mCurrentId != null) {
            setTitle(mCurrentId.getTitle());
        }
    }

    public void setTitle(CharSequence title) {
        mLastTitle = title;
        if (mDrawerActivity != null && mDrawerActivity.getActionBar() != null) {
            mDrawerActivity.getActionBar().setTitle(title);
        }
    }

    public void onResume(DrawerItem.DrawerId id) {
        // Needs a non-null id and a drawer built with a non-null activity. Exactly the row whose
        // id equals id is checked, and every other row is unchecked.
        setTitle(id.getTitle());
        for(int i = 0; i < mDrawerItems.size(); i++) {
            mDrawerList.setItemChecked(i, mDrawerItems.get(i).getId() == id);
        }
    }

    /**
     * The Drawer Item Click Listener.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is checked and the drawer closed before any navigation, so the choice shows
            // even if no new screen starts.
            mDrawerList.setItemChecked(position, true);

            DrawerItem item = (DrawerItem) mDrawerAdapter.getItem(position);
            mDrawerLayout.closeDrawers();

            if (mDrawerActivity != null && item != null) {
                // When the item's title is empty, the app title is used instead.
                mLastTitle = item.getId().getTitle();
                if (TextUtils.isEmpty(mLastTitle)) {
                    mLastTitle  = mDrawerActivity.getString(R.string.inter_2014);
                }
                setTitle(mLastTitle);
            }

            // Only navigate when a different item than the current one is selected
            if (mCurrentId != item.getId()) {
                // treat drawer items clicks
                switch (item.getId()) {
                    // Reached only when the clicked id differs from mCurrentId. Clicking the
                    // current screen only updates the title and the checked row. Each case starts
                    // its screen with no extras.
                    case DRAWER_CALENDARIO:
                        CalendarioActivity.startActivity(mDrawerActivity, null);
                        break;
                    case DRAWER_TABELA:
                        TabelaActivity.startActivity(mDrawerActivity, null);
                        break;
                    case DRAWER_PONTUACAO:
                        PontuacaoActivity.startActivity(mDrawerActivity, null);
                        break;
                    case DRAWER_ESTATISTICAS:
                        EstatisticasActivity.startActivity(mDrawerActivity, null);
                        break;
                    case DRAWER_TORCIDOMETRO:
                        TorcidometroActivity.startActivity(mDrawerActivity, null);
                        break;
                    case DRAWER_GINASIOS:
                        GinasioActivity.startActivity(mDrawerActivity, null);
                        break;
                    case DRAWER_INFORMACOES:
                        InformacoesActivity.startActivity(mDrawerActivity, null);
                        break;
                    case DRAWER_SOBRE:
                        SobreActivity.startActivity(mDrawerActivity, null);
                        break;
                }

                // finish the activity, ONLY if the current activity is not a
                // JogosActivity
                if (!(mDrawerActivity instanceof JogosActivity)) {
                    // Finishing the host means drawer navigation replaces the screen rather than
                    // stacking it. A JogosActivity host stays open behind the new screen.
                    mDrawerActivity.finish();
                }
            }
        }
    }

    public ActionBarDrawerToggle getActionBarDrawerToggle() {
        return mDrawerToggle;
    }

    public void disableDrawer() {
        if (mDrawerLayout != null) {
            // Locks the drawer closed and hides the indicator. enableDrawerIndicator shows the
            // icon again but does not unlock the drawer.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        }
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(false);
        }
    }
}
