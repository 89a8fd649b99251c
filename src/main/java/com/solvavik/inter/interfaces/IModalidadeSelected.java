/*
 * Callback that reports a TabelaActivity.TabelaSetupType together with an int position.
 */
package com.solvavik.inter.interfaces;

import com.solvavik.inter.activity.tabela.TabelaActivity;

public interface IModalidadeSelected {
    void modalidadeSelected(TabelaActivity.TabelaSetupType type, int posicao);
}
