/*
 * Callback through which a caller receives a ready list of Fase items.
 */
package com.solvavik.inter.interfaces;

import com.solvavik.inter.models.Fase;

import java.util.List;

public interface IFasesTabela {
    void fasesReady(List<Fase> fases);
}
