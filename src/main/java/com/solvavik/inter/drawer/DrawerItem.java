/*
 * Pairs a DrawerId with an icon resource and inflates a row that shows the id's title and that
 * icon. DrawerId maps each screen to a string resource id. getTitle resolves that id through
 * KnApplication.getAppString on every call, so the text is read when it is needed rather than
 * stored.
 */
package com.solvavik.inter.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;

/**
 * This is a class that represents a Drawer item.
 */
public class DrawerItem{

    /** The Drawer Item Id */
    public DrawerId mId;

    /** The Drawer Icon **/
    private int mIcon;

    /**
     * Different types of 'Drawer Item'.
     */
    public enum DrawerId {

        DRAWER_CALENDARIO(R.string.drawer_calendario),
        DRAWER_TABELA(R.string.drawer_tabela),
        DRAWER_PONTUACAO(R.string.drawer_pontuacao),
        DRAWER_ESTATISTICAS(R.string.drawer_estatistica),
        DRAWER_TORCIDOMETRO(R.string.drawer_torcidometro),
        DRAWER_GINASIOS(R.string.drawer_ginasios),
        DRAWER_INFORMACOES(R.string.drawer_informacoes),
        /**
         * These two ids have titles but no row in the drawer list. They serve only as ids for
         * screens outside the drawer.
         */
        DRAWER_UNKNOWN(R.string.inter_2014),
        DRAWER_JOGO_ESPECIFICO(R.string.jogo_especifico),
        DRAWER_SOBRE(R.string.sobre);

        private int mTitleId;

        DrawerId(int titleId) {
            // Only the resource id is stored, so getTitle cannot run before KnApplication can
            // resolve strings.
            mTitleId = titleId;
        }

        public String getTitle() {
            return KnApplication.getAppString(mTitleId);
        }
    }

    /**
     * Constructor that in our case we use to create the main drawer items of
     * all pages.
     *
     * @param id
     *            The Drawer Item ID
     * @param icon
     *            The Drawer Item icon
     */
    public DrawerItem(DrawerId id, int icon) {
        mId = id;
        mIcon = icon;
    }

    /**
     * Returns title unique identifier
     * @return Drawer Id
     */
    public DrawerId getId() {

        return mId;
    }

    /**
     * Creates and returns the drawer item's view
     * @param inflater Inflater needed to inflate views
     * @param view Not reused; a new view is always inflated
     * @param parent Parent View
     * @return The editable view
     */
    public View getView(LayoutInflater inflater, View view, ViewGroup parent) {
        // The drawer item is to be at this Content View
        view = inflater.inflate(R.layout.drawer_item, parent, false);

        // Add the Drawer Item Title
        TextView drawerTitle = (TextView) view.findViewById(R.id.drawer_item_title);
        // The inflate call uses attachToRoot false, so parent only supplies layout params and the
        // adapter adds the row itself. A layout without a title or icon view is tolerated.
        if(drawerTitle != null) {
            drawerTitle.setText(mId.getTitle());
        }

        // Add the Drawer Item Icon
        ImageView drawerImage = (ImageView) view.findViewById(R.id.drawer_item_icon);
        if(drawerImage != null) {
            drawerImage.setImageResource(mIcon);
        }

        return view;
    }
}
