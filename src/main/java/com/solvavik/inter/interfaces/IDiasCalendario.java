/*
 * Callback through which a caller receives a ready list of Dia items.
 */
package com.solvavik.inter.interfaces;

import com.solvavik.inter.models.Dia;

import java.util.List;

public interface IDiasCalendario {
    void diasReady(List<Dia> dias);
}
