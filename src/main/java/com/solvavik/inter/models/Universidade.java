/*
 * Represents a university, with the name "A DEFINIR" and empty strings as defaults until fromJson
 * fills them. fromJson reads id, name, color and torcida as Base64 text and decodes each one to a
 * UTF-8 string. A missing key, or a value that is not a string, is logged and gives null.
 */
package com.solvavik.inter.models;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Universidade {
  private static final String TAG             = Universidade.class.getSimpleName();

  public String mId = "";
  public boolean hasUpdated = false;
  public String mNome = "A DEFINIR";
  public String mTorcida = "";
  public String mCor = "";
  public String mEventoUniversidadeId = "";
  public String mLogoName = "";
  public String mDivisaoId;

    private static final String FIELD_ID = "ID";
    private static final String FIELD_NOME = "nome";
    private static final String FIELD_COR = "cor";
    private static final String FIELD_TORCIDA = "torcida";

    public static Universidade fromJson(JSONObject json)
    {
        Universidade uni = new Universidade();
        try {
          // Each value must be Base64 text; the decoded bytes are read as UTF-8.
          uni.mId = new String(Base64.decode(json.getString(FIELD_ID), Base64.DEFAULT), "UTF-8");
          uni.mNome = new String(Base64.decode(json.getString(FIELD_NOME), Base64.DEFAULT), "UTF-8");
          uni.mCor       = new String(Base64.decode(json.getString(FIELD_COR), Base64.DEFAULT), "UTF-8");
          uni.mTorcida      = new String(Base64.decode(json.getString(FIELD_TORCIDA), Base64.DEFAULT), "UTF-8");
          return uni;
        } catch (JSONException e)
        {
          Log.e(TAG, e.toString());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return uni;
        }
        return null;
    }

}
