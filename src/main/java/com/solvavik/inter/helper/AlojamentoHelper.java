/*
 * Holds one process-wide, fixed list of Alojamento entries, each built from a name, an address, a
 * text naming who it serves and two float values. Callers get the single instance through
 * getInstance and must call init before reading, because the list starts empty and is filled only
 * there. Reads then go through getAlojamentos for the whole list or getAlojamento for one entry by
 * index.
 */
package com.solvavik.inter.helper;

import android.content.Context;
import android.util.Log;

import com.solvavik.inter.models.Alojamento;

import java.util.ArrayList;
import java.util.List;

public class AlojamentoHelper {
    private static AlojamentoHelper sInstance;
    private static final String TAG = AlojamentoHelper.class.getSimpleName();

    private List<Alojamento> mAlojamentos = new ArrayList<>();

    /**
     * Synchronized so that two threads calling at once cannot each create an instance. The
     * instance is created lazily and never replaced, and creating it does not fill the list.
     */
    public static synchronized AlojamentoHelper getInstance(){
        Log.d(TAG, "Get AlojamentoHelper ");
        if(sInstance == null){
            sInstance = new AlojamentoHelper();

        }

        return sInstance;
    }

    /**
     * aContext is not used. The list is built anew on the shared instance rather than on this, so
     * a second call leaves no duplicates.
     */
    public void init(Context aContext) {
        if (sInstance != null) {
            sInstance.mAlojamentos.clear();
            sInstance.buildAlojamentosList();
        }
    }

    /**
     * Returns the live list, not a copy, so a change made by one caller is seen by every other
     * user of the instance. It stays empty until init runs.
     */
    public List<Alojamento> getAlojamentos() {
        return mAlojamentos;
    }

    /**
     * Returns null instead of throwing for any index outside 0 to size minus one. With the ten
     * entries built below, position 9 returns the last one and 10 returns null.
     */
    public Alojamento getAlojamento(int position) {
        Alojamento alojamento = null;
        if (mAlojamentos != null && position >= 0 && position < mAlojamentos.size()) {
            alojamento = mAlojamentos.get(position);
        }

        return alojamento;
    }

    /**
     * The order of the adds sets the positions that getAlojamento uses, from 0 for the first entry
     * to 9 for the last. Inserting or removing an entry shifts every later position by one.
     */
    private void buildAlojamentosList()
    {
        Alojamento aloja = new Alojamento("EMEF. Dr. João Maria de Araújo Júnior", "Rua Emílio Garcia, 242. Vl. São Lúcio", "Ourinhos, São José, São Vicente, Rosana, Registro, Dracena e Itapeva",  -22.884930f, -48.450687f);
        mAlojamentos.add(aloja);

        Alojamento aloja1 = new Alojamento("EMEF. Professor Jonas Alves de Araújo", "Rua Odete Pacci, 244. Cohab 1", "Bauru", -22.902723f, -48.431213f);
        mAlojamentos.add(aloja1);

        Alojamento aloja2 = new Alojamento("EMEF. Professor Rafael de Moura Campos", "Praça Carlos Gomes, 400. Centro (Rua João Passos com Visconde do Rio Branco)", "Assis",  -22.891811f, -48.442047f);
        mAlojamentos.add(aloja2);

        Alojamento aloja3 = new Alojamento("EMEF. Profa. Nair Amaral", "Av. 10, 26. Prq Residencial 24 de Maio", "Araraquara", -22.931220f, -48.440994f);
        mAlojamentos.add(aloja3);

        Alojamento aloja4 = new Alojamento("EMEF. Antenor Serra (Serrinha)", "Av. Dr Jaime de Almeida Pinto, 710. Cohab 1", "Marília", -22.913973f, -48.436890f);
        mAlojamentos.add(aloja4);

        Alojamento aloja5 = new Alojamento("EMEF. Professor José A. Sartori", "Av. Julio Vaz de Carvalho, 1.321. Vila Nossa Senhora de Fátima", "Franca e Ilha Solteira", -22.865350f, -48.468906f);
        mAlojamentos.add(aloja5);

        Alojamento aloja6 = new Alojamento("EMEF. Cardoso de Almeida (Cardozinho)", "Pc Professor Martinho Nogueira, Centro. (Em Frente à Prefeitura)", "Rio Claro", -22.885214f, -48.444386f);
        mAlojamentos.add(aloja6);

        Alojamento aloja7 = new Alojamento("EMEF. Paulo Guimarães", "Monsenhor José Maria da Silva Paes s/n. Jd Brasil", "Prudente", -22.876171f, -48.426785f);
        mAlojamentos.add(aloja7);

        Alojamento aloja8 = new Alojamento("EMEF. Angelino de Oliveira", "Rua Theotônio Araújo, 660. Vila Casa Branca", "Sorocaba e Tupã", -22.870787f, -48.455060f);
        mAlojamentos.add(aloja8);

        Alojamento aloja9 = new Alojamento("EMEFEI. Luiz Carlos Aranha Pacheco", "Rua Atílio Losi s/n. Jd Paraíso", "Outras Faculdades", -22.863690f, -48.440960f);
        mAlojamentos.add(aloja9);
    }

}
