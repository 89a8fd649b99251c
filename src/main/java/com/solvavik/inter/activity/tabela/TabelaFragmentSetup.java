/*
 * Lets the user pick a modality, sex and division for the table screen, then open it. Each of the
 * three choice buttons opens a TabelaDialogFragment of the matching type, filtered to the TABELA
 * page, with this fragment registered as its IModalidadeSelected listener. modalidadeSelected
 * rereads the selections from the DivisaoHelper, SexoHelper and ModalidadeHelper singletons to
 * relabel and enable the buttons. The view button writes those selections to Settings and replaces
 * this fragment with TabelaFragment in content_frame.
 */
package com.solvavik.inter.activity.tabela;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvavik.inter.R;
import com.solvavik.inter.helper.DivisaoHelper;
import com.solvavik.inter.helper.ModalidadeHelper;
import com.solvavik.inter.helper.SexoHelper;
import com.solvavik.inter.interfaces.IModalidadeSelected;
import com.solvavik.inter.models.Modalidade;
import com.solvavik.inter.settings.Settings;

import java.util.Locale;

public class TabelaFragmentSetup extends Fragment implements View.OnClickListener, IModalidadeSelected {

    /**
     * A public no-argument constructor is required because the framework re-creates fragments by
     * reflection when restoring state.
     */
    public TabelaFragmentSetup() {
    }

    public static TabelaFragmentSetup createInstance() {
        TabelaFragmentSetup fragment = new TabelaFragmentSetup();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each button lookup is null-checked, so a layout without one of these ids just leaves
        // that button unwired.
        View root = inflater.inflate(R.layout.tabela_setup_view, container, false);
        if (root != null) {
            Button modalidadeBtn = (Button) root.findViewById(R.id.tabela_setup_view_modalidade_btn);
            if (modalidadeBtn != null) {
                modalidadeBtn.setOnClickListener(this);
            }
            Button sexoBtn = (Button) root.findViewById(R.id.tabela_setup_view_sexo_btn);
            if (sexoBtn != null) {
                sexoBtn.setOnClickListener(this);
            }
            Button divisaoBtn = (Button) root.findViewById(R.id.tabela_setup_view_divisao_btn);
            if (divisaoBtn != null) {
                divisaoBtn.setOnClickListener(this);
            }
            Button visualizarBtn = (Button) root.findViewById(R.id.tabela_setup_visualizar_btn);
            if (visualizarBtn != null) {
                visualizarBtn.setOnClickListener(this);
                // The view button takes the university colour stored in Settings; Color.parseColor
                // throws IllegalArgumentException for a string it cannot parse, and getActivity()
                // must be non-null here.
                int cor = Color.parseColor(Settings.getUniversidadeColor(getActivity().getApplicationContext()));
                // Both gradient stops are the same colour, so the fill is flat; the drawable
                // serves to give the button 10-pixel rounded corners.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{cor, cor});
                gradientDrawable.setCornerRadius(10.0f);
                visualizarBtn.setBackgroundDrawable(gradientDrawable);
            }
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        // A dialog is built for every click with the TABELA filter and the switch only sets its
        // type; a click on the view button discards it.
        TabelaDialogFragment fg = new TabelaDialogFragment();
        fg.setFilter(ModalidadeHelper.PageSelector.TABELA);
        switch (buttonId) {
            case R.id.tabela_setup_view_modalidade_btn:
                fg.setType(TabelaActivity.TabelaSetupType.MODALIDADE);
                break;
            case R.id.tabela_setup_view_sexo_btn:
                fg.setType(TabelaActivity.TabelaSetupType.SEXO);
                break;
            case R.id.tabela_setup_view_divisao_btn:
                fg.setType(TabelaActivity.TabelaSetupType.DIVISAO);
                break;
            case R.id.tabela_setup_visualizar_btn:
                // Nulling fg keeps the check below from showing a dialog; the selections are
                // persisted before the setup screen is swapped out.
                fg = null;
                saveSettingValues();
                startTabelaFragment();
            default:
                break;
        }
        if (fg != null) {
            showDialog(fg);
        }
    }

    /**
     * Copies the current choices from the helper singletons into Settings and marks setup as done.
     * With no modality selected nothing is written for it, so whatever modality Settings held
     * before stays.
     */
    private void saveSettingValues() {
        Activity activity = getActivity();
        if (activity != null) {
            Settings.setSetupDone(activity, true);
            Settings.setSelectedDivisao(activity, DivisaoHelper.getInstance().getSelectedPosition());
            Settings.setSelectedSexoPosition(activity, SexoHelper.getInstance().getSelectedPosition());
            Modalidade m = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).getModalidadeSelected();
            if (m != null) {
                Settings.setSelectedModalidade(getActivity().getApplicationContext(), m.mId);
            }
        }
    }

    /**
     * Replaces whatever is in content_frame, this fragment included, with a new TabelaFragment. No
     * back-stack entry is added, so Back does not return to the setup screen. Does nothing once
     * the fragment has no activity.
     */
    private void startTabelaFragment() {
        if (getActivity() != null) {
            Fragment tf = TabelaFragment.createInstance();
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, tf, TabelaActivity.TABELA_SETUP_TAG)
                    .commit();
        }
    }

    private void showDialog(TabelaDialogFragment fg) {
        FragmentActivity activity = getActivity();
        // The tag lookup keeps a second dialog from stacking on top when a button is tapped again
        // while one is still showing.
        if (activity != null && activity.getSupportFragmentManager()
                .findFragmentByTag(TabelaDialogFragment.class.getSimpleName()) == null) {
            fg.addListener(this);
            fg.show(activity.getSupportFragmentManager(), TabelaDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Labels each button with its current selection in upper case using the default locale; with
     * no modality selected the modality button shows the sem_modalidade string instead.
     */
    private void setupTitles(View rootView, TabelaActivity.TabelaSetupType type) {
        if (rootView != null) {
            Button sexoBtn = (Button) rootView.findViewById(R.id.tabela_setup_view_sexo_btn);
            if (sexoBtn != null) {
                sexoBtn.setText(SexoHelper.getInstance().getSelectedSexo().mNomeExibicao.toUpperCase(Locale.getDefault()));
            }
            Button divisaoBtn = (Button) rootView.findViewById(R.id.tabela_setup_view_divisao_btn);
            if (divisaoBtn != null) {
                divisaoBtn.setText(DivisaoHelper.getInstance().getSelectedDivisaoName().toUpperCase(Locale.getDefault()));
            }
            Button modalidadeBtn = (Button) rootView.findViewById(R.id.tabela_setup_view_modalidade_btn);
            if (modalidadeBtn != null) {
                Modalidade m = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).getModalidadeSelected();
                if (m != null) {
                    modalidadeBtn.setText(m.mNome.toUpperCase(Locale.getDefault()));
                } else {
                    modalidadeBtn.setText(R.string.sem_modalidade);
                }
            }
        }
    }

    /**
     * Ties both the view and the modality buttons to whether a modality is selected: without one
     * both are disabled and drawn at half opacity, with one both are enabled and fully opaque.
     */
    private void setButtons(View rootView) {
        Button visualizarBtn = (Button) rootView.findViewById(R.id.tabela_setup_visualizar_btn);
        Button modalidadeBtn = (Button) rootView.findViewById(R.id.tabela_setup_view_modalidade_btn);
        if (visualizarBtn != null && modalidadeBtn != null) {
            Modalidade m = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).getModalidadeSelected();
            if (m == null) {
                visualizarBtn.setEnabled(false);
                visualizarBtn.setAlpha(0.5f);
                modalidadeBtn.setEnabled(false);
                modalidadeBtn.setAlpha(0.5f);
            } else {
                visualizarBtn.setEnabled(true);
                visualizarBtn.setAlpha(1f);
                modalidadeBtn.setEnabled(true);
                modalidadeBtn.setAlpha(1f);
            }
        }
    }

    /**
     * Rebuilds labels and enabled state from the helpers, using the fragment's current root view.
     */
    @Override
    public void modalidadeSelected(TabelaActivity.TabelaSetupType type, int position) {
        setupTitles(getView(), type);
        setButtons(getView());
    }

}
