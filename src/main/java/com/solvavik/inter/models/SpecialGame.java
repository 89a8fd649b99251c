/*
 * Maps one JSON object describing a game into public string fields: its id, date, gym, event
 * modality, modality id and name, sex and division. Every key is read with getString, so any
 * missing key sends control to the catch branch, which logs and returns null rather than a partly
 * filled game. Because the catch takes any Exception, a null json argument also ends in null.
 */
package com.solvavik.inter.models;

import android.util.Log;

import org.json.JSONObject;

public class SpecialGame {
    private static final String TAG = SpecialGame.class.getSimpleName();
    
    private static final String FIELD_ID = "ID";
    /**
     * The date is kept exactly as the server sends it; nothing here parses it into a date type.
     */
    private static final String FIELD_DATA = "data"; 
    private static final String FIELD_GINASIO_ID = "ginasioID";
    private static final String FIELD_MODALIDADE_ID = "modalidadeID";
    private static final String FIELD_EVT_MODALIDADE_ID = "evento_modalidadeID";
    private static final String FIELD_DIV_NOME = "divisaoNome";
    private static final String FIELD_DIV_ID = "divisaoID";
    private static final String FIELD_SEXO_NOME = "sexoID";
    private static final String FIELD_SEXO_ID = "sexoID";
    private static final String FIELD_MODALIDADE_NOME = "modalidadeNome";
    
    public String mId;
    public String mData; 
    public String mGinasioId;
    public String mDivId;
    public String mModalidadeId;
    public String mEvtModalidadeId;
    public String mDivNome;
    public String mSexoNome;
    public String mSexoId;
    public String mModalidadeNome;
    
    public static SpecialGame fromJson(JSONObject json){
        SpecialGame game;
        try {
            game = new SpecialGame();
            
            
            game.mId                = json.getString(FIELD_ID);
            game.mData              = json.getString(FIELD_DATA);
            game.mGinasioId         = json.getString(FIELD_GINASIO_ID);
            game.mEvtModalidadeId   = json.getString(FIELD_EVT_MODALIDADE_ID);
            game.mModalidadeId      = json.getString(FIELD_MODALIDADE_ID);
            game.mModalidadeNome    = json.getString(FIELD_MODALIDADE_NOME);
            game.mSexoId            = json.getString(FIELD_SEXO_ID);
            game.mSexoNome          = json.getString(FIELD_SEXO_NOME);
            game.mDivId             = json.getString(FIELD_DIV_ID);
            game.mDivNome           = json.getString(FIELD_DIV_NOME);
            
        } catch (Exception e) {
            
            Log.e(TAG, e.toString());
            game = null;
        } 

        return game;
    }
}
