/*
 * Callback through which a caller receives a ready list of DisplayJogo items.
 */
package com.solvavik.inter.interfaces;

import com.solvavik.inter.models.DisplayJogo;

import java.util.List;

public interface IAoVivo {
        void jogosReady(List<DisplayJogo> jogos);
}
