/*
 * Callback through which a caller receives a ready list of PontuacaoDivisao items.
 */
package com.solvavik.inter.interfaces;

import com.solvavik.inter.models.PontuacaoDivisao;

import java.util.List;

public interface IPontuacao {
    void pontuacaoReady(List<PontuacaoDivisao> pontuacoes);
}
