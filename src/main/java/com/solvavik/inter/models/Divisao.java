/*
 * Holds one division's id, name and the event-university ids in it. contains checks membership by
 * exact string equality, and duplicate ids are kept.
 */
package com.solvavik.inter.models;

import java.util.ArrayList;
import java.util.List;

public class Divisao {
    public String mId;
    public String mNome;
    public List<String> mEvtUni;

    public Divisao() {
        mEvtUni = new ArrayList<>();
    }

    public void addUniversidade(String eventoUnivId) {
        if (mEvtUni != null) mEvtUni.add(eventoUnivId);
    }

    public boolean contains(String universidadeId) {
        return (mEvtUni == null) ? false : mEvtUni.contains(universidadeId);
    }
}
