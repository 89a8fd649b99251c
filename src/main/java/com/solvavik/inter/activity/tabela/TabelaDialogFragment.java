package com.solvavik.inter.activity.tabela;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solvavik.inter.helper.DivisaoHelper;
import com.solvavik.inter.helper.GinasioHelper;
import com.solvavik.inter.helper.ModalidadeHelper;
import com.solvavik.inter.helper.SexoHelper;
import com.solvavik.inter.helper.UniversidadeHelper;
import com.solvavik.inter.interfaces.IModalidadeSelected;
import com.solvavik.inter.models.Modalidade;

import java.util.List;
import java.util.Locale;

/**
 * The TabelaDialogFragment shows a list of the names of the selected category to pick from.
 */
public class TabelaDialogFragment extends DialogFragment {
    private static final String TAG = TabelaDialogFragment.class.getSimpleName();

    /** Type used to determine the category shown on this dialog. */
    private TabelaActivity.TabelaSetupType mType;

    /** The names of the categories. For example modalidadeNames. */
    private List<String> mNames;

    /** The selected position. */
    private int mSelected = 0;

    /** The listener event(optional). */
    private IModalidadeSelected mCallback;

    /** Tag of the callback fragment, for a dialog that Android created again. */
    private String mListenerTag;

    /** Page selector used to pick the helper lists. */
    private ModalidadeHelper.PageSelector mFilter;


    /**
     * Sets the tabela type, which indicates what should be shown on the dialog.
     * @param type the type.
     */
    public void setType(TabelaActivity.TabelaSetupType type) {
        // mFilter is read here, so setFilter must be called before setType. The current selection
        // is copied from the helper only for the TABELA filter. Otherwise mSelected keeps 0 or the
        // value given to setSelected.
        mType = type;
        switch (mType) {
        case MODALIDADE:
            mNames = ModalidadeHelper.getInstance(mFilter).getModalidadeNames();
            if (mFilter == ModalidadeHelper.PageSelector.TABELA) {
                mSelected = ModalidadeHelper.getInstance(mFilter).getPositionSelected();
            }
            break;
        case DIVISAO:
            mNames = DivisaoHelper.getInstance().getDivisoesNames();
            if (mFilter == ModalidadeHelper.PageSelector.TABELA) {
                mSelected = DivisaoHelper.getInstance().getSelectedPosition();
            }
            break;
        case SEXO:
            mNames = SexoHelper.getInstance().getSexoNames();
            if (mFilter == ModalidadeHelper.PageSelector.TABELA) {
                mSelected = SexoHelper.getInstance().getSelectedPosition();
            }
            break;
        case UNIVERSIDADE:
            mNames = UniversidadeHelper.getInstance().getUniversidadeNames();
            if (mFilter == ModalidadeHelper.PageSelector.TABELA) {
                mSelected = UniversidadeHelper.getInstance().getSelectedPosition();
            }
            break;
        case GINASIO:
            mNames = GinasioHelper.getInstance().getGinasioNames();
            if (mFilter == ModalidadeHelper.PageSelector.TABELA) {
                mSelected = GinasioHelper.getInstance().getSelectedPosition();
            }
            break;
        }
    }

    /**
     * @return instance of the fragment already initialized.
     */
    static TabelaDialogFragment newInstance() {
       Log.d(TAG, "Creating fragment..");
       TabelaDialogFragment f = new TabelaDialogFragment();

       return f;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Prevents the dialog from being opened twice.
        if (manager != null && manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }

    /**
     * Sets the selected index.
     * @param selected the selected position.
     */
    public void setSelected(int selected) {
        // Calling this after setType overrides the position copied from the helper.
        mSelected = selected;
    }

    /**
     * Sets what kind of lists should be used.
     * @param filter the page selector.
     */
    public void setFilter(ModalidadeHelper.PageSelector filter) {
        mFilter = filter;
    }

    /** Adds a callback to be executed as soon as the user selects a list item. */
    public void addListener(IModalidadeSelected callback) {
        mCallback = callback;
    }

    /**
     * A dialog that Android creates again gets its lists back from these, and its callback: the
     * fragment that the activity holds under the callback's tag when an item is tapped.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type", mType);
        outState.putSerializable("filter", mFilter);
        outState.putInt("selected", mSelected);
        if (mCallback instanceof Fragment) {
            outState.putString("listener", ((Fragment) mCallback).getTag());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Resources res = getResources();
        if (res != null) {
            int black = res.getColor(android.R.color.black);
            // These ids are looked up by name in the platform resources. getIdentifier returns 0
            // when a name is absent, so no view is found and the null checks skip the recoloring.
            int titleId = res.getIdentifier("alertTitle", "id", "android");
            View title = getDialog().findViewById(titleId);
            if (title != null) {
                ((TextView) title).setTextColor(black);
            }

            int titleDividerId = res.getIdentifier("titleDivider", "id", "android");
            View titleDivider = getDialog().findViewById(titleDividerId);
            if (titleDivider != null) {
                titleDivider.setBackgroundColor(black);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // setType must run before the dialog is created, since mType and mNames feed the title and
        // the list. A dialog that Android creates again gets them back from its saved state.
        if (mType == null && savedInstanceState != null) {
            setFilter((ModalidadeHelper.PageSelector) savedInstanceState.getSerializable("filter"));
            setType((TabelaActivity.TabelaSetupType) savedInstanceState.getSerializable("type"));
            setSelected(savedInstanceState.getInt("selected"));
            mListenerTag = savedInstanceState.getString("listener");
        }
        builder.setTitle(mType.toString().toUpperCase(Locale.getDefault()));
        TabelaListAdapter adapter = new TabelaListAdapter(getActivity(), mNames, mSelected);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position) {

                switch(mType) {
                case MODALIDADE:
                    ModalidadeHelper.getInstance(mFilter).setPositionSelected(position);
                    break;
                case DIVISAO:
                    // The modalidade is read before the selection changes, so the helper receives
                    // the modalidade that was selected before the change.
                    Modalidade modalidade = ModalidadeHelper.getInstance(mFilter).getModalidadeSelected();
                    DivisaoHelper.getInstance().setSelected(position);
                    // Tells ModalidadeHelper that its divisao has been changed.
                    ModalidadeHelper.getInstance(mFilter).divisaoChanged(modalidade);
                    break;
                case SEXO:
                    modalidade = ModalidadeHelper.getInstance(mFilter).getModalidadeSelected();
                    SexoHelper.getInstance().setSelected(position);
                    // Tells ModalidadeHelper that its sexo has been changed.
                    ModalidadeHelper.getInstance(mFilter).sexoChanged(modalidade);
                    break;
                case UNIVERSIDADE:
                    UniversidadeHelper.getInstance().setSelectedPosition(position);
                    break;
                case GINASIO:
                    GinasioHelper.getInstance().setSelectedGinasioPosition(position);
                    break;
                }

                // The callback runs after the helper state is updated, so it sees the new
                // selection. It receives the type and the clicked position.
                if (mListenerTag != null) {
                    mCallback = (IModalidadeSelected) getFragmentManager().findFragmentByTag(mListenerTag);
                }
                if (mCallback != null) {
                    mCallback.modalidadeSelected(mType, position);
                }
            }
        });
        return builder.create();
    }

}
