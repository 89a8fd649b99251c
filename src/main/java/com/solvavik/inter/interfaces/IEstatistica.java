/*
 * Callback through which a caller receives one ready EstatisticaUI object.
 */
package com.solvavik.inter.interfaces;

import com.solvavik.inter.models.EstatisticaUI;

public interface IEstatistica {
    void pontuacaoReady(EstatisticaUI estatisticaUI);
}
