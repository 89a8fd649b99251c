/*
 * Parses a match result from JSON into winner and loser ids, each side's score and penalty, and
 * per-set scores as display text. Scores and penalties arrive as a two-entry map from university
 * id to value, which is flattened to a string and split by hand. Sets arrive as an object of set
 * objects, each keyed by university id. A missing status, winner id or loser id gives null, while
 * a bad set block only clears the set fields.
 */
package com.solvavik.inter.models;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Resultado implements Serializable {
    private static final long serialVersionUID = -6908410755554868637L;
    private static final String TAG = Resultado.class.getSimpleName();

    private static final String FIELD_STATUS        = "status";
    private static final String FIELD_VENCEDOR_ID   = "vencedorID";
    private static final String FIELD_PERDEDOR_ID   = "perdedorID";
    private static final String FIELD_PONTOS        = "pontos";
    private static final String FIELD_PENALTY       = "penalty";
    private static final String FIELD_SET            = "pontosSet";
    
    public String mStatus;
    public String mUniVencedorId;
    public String mUniPerdedorId;
    /**
     * Keeps the raw score map with its braces removed but its quotes kept.
     */
    public String mPlacar;
    public String mTipo;
    public String mUniVencedorPontos;
    public String mUniPerdedorPontos;
    public String mUniVencedorPenalty;
    public String mUniPerdedorPenalty;
    public boolean hasPenalty = false;
    public boolean hasSet = false;
    public String mSetsText = "";
    public String mSetsTextInvert = "";
    
    public static Resultado  fromJson(JSONObject json) 
    {
        Resultado resultado;
        try
        {
            resultado = new Resultado();
            resultado.mStatus = json.getString(FIELD_STATUS);
            resultado.mUniVencedorId = json.getString(FIELD_VENCEDOR_ID);
            resultado.mUniPerdedorId = json.getString(FIELD_PERDEDOR_ID);
            if (json.has(FIELD_PONTOS))
            {
                resultado.mPlacar = json.getString(FIELD_PONTOS).replace("{", "").replace("}", "");
                // Example: {"12":"3","15":"1"} becomes 12:3,15:1 once braces and quotes are
                // stripped, and the comma split gives the entries 12:3 and 15:1.
                String[] vet = resultado.mPlacar.replace("\"", "").split(",");

                
                // Only an exact pair is read; with any other count both point fields stay null.
                if(vet != null && vet.length == 2)
                {
                    for(int i = 0; i < vet.length ; i++)
                    {
                        String[] aux = vet[i].split(":");
                        if (aux!= null && aux.length == 2)
                        {
                            // The entry whose id equals the winner id fills the winner's points,
                            // and any other id is taken as the loser's. With winner 12, the
                            // example gives winner points 3 and loser points 1.
                            if(aux[0].equals(resultado.mUniVencedorId))
                            {
                                resultado.mUniVencedorPontos = aux[1];
                            } else
                            {
                                resultado.mUniPerdedorPontos = aux[1];
                            }
                        }
                    }
                }
            }
            if (json.has(FIELD_PENALTY))
            {
                // The flag is set as soon as the key exists, even if the value does not split into
                // a clean pair below.
                resultado.hasPenalty = true;
                String pen = json.getString(FIELD_PENALTY).replace("{", "").replace("}", "");
                String[] vet = pen.replace("\"", "").split(",");
                // Same pair split as for the score, applied to the penalty values.
                if(vet != null && vet.length == 2)
                {
                    for(int i = 0; i < vet.length ; i++)
                    {
                        String[] aux = vet[i].split(":");
                        if (aux!= null && aux.length == 2)
                        {
                            if(aux[0].equals(resultado.mUniVencedorId))
                            {
                                resultado.mUniVencedorPenalty = aux[1];
                            } else
                            {
                                resultado.mUniPerdedorPenalty = aux[1];
                            }
                        }
                    }
                }
            }
            if (json.has(FIELD_SET)){
                
                try{
                    JSONObject setsJson = json.getJSONObject(FIELD_SET);
                    List<JSONObject> sets = new ArrayList<JSONObject>();
                    int index = 0;
                    Iterator<String> it = setsJson.keys();
                    String key = null;
                    while (it.hasNext()){
                        // Becomes true only when the set object has at least one key.
                        resultado.hasSet = true;
                        key = it.next();
                        JSONObject set = (JSONObject) setsJson.get(key);
                        // Copies each set's own key into it, so the comparator can still order the
                        // sets after they leave the map.
                        set.put("ID", key);
                        sets.add(set);
                    }
                    
                    // Keys are compared as text ignoring case, so "10" sorts before "2".
                    Collections.sort( sets, new Comparator<JSONObject>() {

                        public int compare(JSONObject lhs, JSONObject rhs) {
                            int sort = 1;
                            try{
                             sort = lhs.getString("ID").compareToIgnoreCase( rhs.getString("ID"));
                            }catch(Exception ex){;}
                            return sort;
                        }
                    });
                    
                    for (index = 0; index<sets.size(); index++)
                    {
                        // Each set adds "winner x loser", e.g. 25x20, and the inverted text adds
                        // the same set from the loser's side; sets are joined with " | ", as in
                        // 25x20 | 18x25.
                        resultado.mSetsText += sets.get(index).getString(resultado.mUniVencedorId) + "x"+sets.get(index).getString(resultado.mUniPerdedorId);
                        resultado.mSetsTextInvert += sets.get(index).getString(resultado.mUniPerdedorId) + "x"+sets.get(index).getString(resultado.mUniVencedorId);
                        if (index<sets.size()-1){
                            resultado.mSetsText +=" | ";
                            resultado.mSetsTextInvert +=" | ";
                        }
                    }
                    
                }catch(JSONException ex){
                    // A set without a value for either university throws here. All set output is
                    // cleared, but the score and penalties are kept.
                    resultado.hasSet = false;
                    resultado.mSetsText = "";
                    resultado.mSetsTextInvert = "";
                }
                
            }
        } catch (JSONException e) {
            Log.d(TAG, e.toString());
            // Null tells the caller that a required field was missing.
            resultado = null;
        }
        return resultado;
    }
    
    
}
