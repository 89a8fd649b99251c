/*
 * Binds a list of DisplayJogo games to table rows. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, writes placeholder titles and icons, then overwrites each side
 * with the university's name and logo when that adversary resolves through UniversidadeHelper.
 * Scores and penalty scores appear only for games in progress or finished with a non-empty score,
 * and are placed top or bottom by comparing the first adversary with the winner id.
 */
package com.solvavik.inter.activity.tabela;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;
import com.solvavik.inter.helper.UniversidadeHelper;
import com.solvavik.inter.models.DisplayJogo;
import com.solvavik.inter.models.Universidade;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TabelaItemAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list, which may be null; getCount and getItem treat null as
     * empty.
     */
    List<DisplayJogo> mJogos = new ArrayList<>();
    LayoutInflater mInflater;

    public TabelaItemAdapter(Context context, List<DisplayJogo> jogos) {
        this.mJogos = jogos;
        mInflater = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return mJogos != null ? mJogos.size() : 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem gives null for a position outside the list, and then no game data is bound.
        DisplayJogo j = (DisplayJogo) getItem(position);
        ViewHolder holder;
        // A new row caches its eleven child views in a ViewHolder stored as the view tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tabela_jogo, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tabela_jogo_nome);
            holder.text = (TextView) convertView.findViewById(R.id.tabela_jogo_top_universidade);
            holder.textBottom = (TextView) convertView.findViewById(R.id.tabela_jogo_bottom_universidade);
            holder.textValue = (TextView) convertView.findViewById(R.id.tabela_jogo_placar_top_value);
            holder.textValueBottom = (TextView) convertView.findViewById(R.id.tabela_jogo_placar_bottom_value);
            holder.textValuePenalti = (TextView) convertView.findViewById(R.id.tabela_jogo_top_penalti_value);
            holder.textValuePenaltiBottom = (TextView) convertView.findViewById(R.id.tabela_jogo_bottom_penalti_value);
            holder.uni1 = (ImageView) convertView.findViewById(R.id.tabela_jogo_top_image);
            holder.uni2 = (ImageView) convertView.findViewById(R.id.tabela_jogo_bottom_image);
            holder.penaltyTopLayout = convertView.findViewById(R.id.tabela_jogo_top_penalti_layout);
            holder.penaltyBottomLayout = convertView.findViewById(R.id.tabela_jogo_bottom_penalti_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (j != null) {
            // Placeholders are written on every bind so a recycled row never keeps another game's
            // names or logos when this game's adversaries are unknown.
            setDefaultTitleAndImage(holder, j);
            setTitleAndImage(holder, j);
            // Scores show only when a result with a non-empty score exists and the game is in
            // progress or finished; any other case clears score and penalty fields, which also
            // resets recycled rows.
            if (j.mJogoResultado != null && !TextUtils.isEmpty(j.mJogoResultado.mPlacar) && (j.mStatus == DisplayJogo.StatusJogo.ANDAMENTO ||
                    j.mStatus == DisplayJogo.StatusJogo.FINALIZADO)) {
                setPlacar(holder, j);
                setPenalty(holder, j);
            } else {
                setEmptyPlacar(holder);
                setEmptyPenalty(holder);
            }
        }
        return convertView;
    }

    private void setEmptyPlacar(ViewHolder holder) {
        holder.textValue.setText("");
        holder.textValueBottom.setText("");
    }

    private void setEmptyPenalty(ViewHolder holder) {
        holder.textValuePenalti.setText("");
        holder.textValuePenaltiBottom.setText("");
        // INVISIBLE rather than GONE keeps the penalty area's space, so rows with and without
        // penalties line up.
        holder.penaltyTopLayout.setVisibility(View.INVISIBLE);
        holder.penaltyBottomLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The first adversary always goes on top: if its mEvtUniId equals the winner id the winner's
     * points go top, otherwise the loser's. With adversary 1 winning 3 to 1 the top reads 3 and
     * the bottom 1; if adversary 2 wins 3 to 1 the top reads 1 and the bottom 3.
     */
    private void setPlacar(ViewHolder holder, DisplayJogo j) {
        if (j.mJogoResultado != null && !TextUtils.isEmpty(j.mJogoResultado.mPlacar)) {
            if (j.mJogoAdv1.mEvtUniId.equals(j.mJogoResultado.mUniVencedorId)) {
                holder.textValue.setText(j.mJogoResultado.mUniVencedorPontos);
                holder.textValueBottom.setText(j.mJogoResultado.mUniPerdedorPontos);
            } else {
                holder.textValue.setText(j.mJogoResultado.mUniPerdedorPontos);
                holder.textValueBottom.setText(j.mJogoResultado.mUniVencedorPontos);
            }
            holder.textValue.setVisibility(View.VISIBLE);
            holder.textValueBottom.setVisibility(View.VISIBLE);
        } else {
            holder.textValue.setVisibility(View.GONE);
            holder.textValueBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Same winner-to-top mapping as setPlacar, applied to penalty scores; the penalty layouts
     * become visible only when the result has hasPenalty set.
     */
    private void setPenalty(ViewHolder holder, DisplayJogo j) {
        if (j.mJogoResultado != null && j.mJogoResultado.hasPenalty) {
            if (j.mJogoAdv1.mEvtUniId.equals(j.mJogoResultado.mUniVencedorId)) {
                holder.textValuePenalti.setText(j.mJogoResultado.mUniVencedorPenalty);
                holder.textValuePenaltiBottom.setText(j.mJogoResultado.mUniPerdedorPenalty);
            } else {
                holder.textValuePenalti.setText(j.mJogoResultado.mUniPerdedorPenalty);
                holder.textValuePenaltiBottom.setText(j.mJogoResultado.mUniVencedorPenalty);
            }
            holder.penaltyTopLayout.setVisibility(View.VISIBLE);
            holder.penaltyBottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.penaltyTopLayout.setVisibility(View.INVISIBLE);
            holder.penaltyBottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fallback labels prefix the two child game names with "Vencedor", and both images get the
     * jogo_no_icon placeholder at 100 by 100.
     */
    private void setDefaultTitleAndImage(ViewHolder holder, DisplayJogo j) {
        holder.title.setText(j.mJogoNome.toUpperCase(Locale.getDefault()));
        holder.text.setText("Vencedor " + j.mJogoChildNome1);
        holder.textBottom.setText("Vencedor " + j.mJogoChildNome2);
        KnApplication.loadBitmap("jogo_no_icon", holder.uni1, 100, 100, true);
        KnApplication.loadBitmap("jogo_no_icon", holder.uni2, 100, 100, true);
    }

    /**
     * Each side is overwritten only when its adversary id is non-empty and UniversidadeHelper
     * finds that university; otherwise the placeholders stay.
     */
    private void setTitleAndImage(ViewHolder holder, DisplayJogo j) {
        if (!TextUtils.isEmpty(j.mJogoAdv1.mId)) {
            Universidade uni = UniversidadeHelper.getInstance().getUniversidade(j.mJogoAdv1.mId);
            if (uni != null) {
                holder.text.setText(uni.mNome);
                KnApplication.loadBitmap(uni.mLogoName, holder.uni1, 100, 100, true);
            }
        }
        if (!TextUtils.isEmpty(j.mJogoAdv2.mId)) {
            Universidade uni = UniversidadeHelper.getInstance().getUniversidade(j.mJogoAdv2.mId);
            if (uni != null) {
                holder.textBottom.setText(uni.mNome);
                KnApplication.loadBitmap(uni.mLogoName, holder.uni2, 100, 100, true);
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Bounds-checked so a negative or too-large position yields null instead of throwing.
        return mJogos != null && position >= 0 && position < mJogos.size() ? mJogos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they do not follow a game when the list order changes.
        return position;
    }

    static class ViewHolder {
        TextView title;
        TextView text;
        TextView textBottom;
        TextView textValue;
        TextView textValueBottom;
        TextView textValuePenalti;
        TextView textValuePenaltiBottom;
        ImageView uni1;
        ImageView uni2;
        View penaltyTopLayout;
        View penaltyBottomLayout;
    }
}
