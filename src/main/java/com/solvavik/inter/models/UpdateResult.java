/*
 * Converts a JSON array of update records into a list, reading each record's id, event id,
 * "critica_" flag and version. Null or empty input gives an empty list. Any element with a missing
 * key or a wrong type makes the whole call return null, so callers must handle both results.
 */
package com.solvavik.inter.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResult
{
  int id;
  int eventoId;
  public boolean critical;
  public int versao;

  public boolean updateAvailable;
  private static final String JSON_ID = "ID";
  private static final String JSON_CRITICA = "critica_";
  private static final String JSON_EVENTO_ID = "eventoID";
  private static final String JSON_VERSAO = "versao";

  public static List<UpdateResult> fromJSON(JSONArray arrayResult)
  {

    List<UpdateResult> updateResults = new ArrayList<UpdateResult>();
    try
    {
      if (arrayResult != null && arrayResult.length() > 0)
      {
        for (int i = 0; i < arrayResult.length(); i++)
        {
          UpdateResult res = new UpdateResult();
          JSONObject jObj = arrayResult.getJSONObject(i);
          res.id = jObj.getInt(JSON_ID);
          res.eventoId = jObj.getInt(JSON_EVENTO_ID);
          // The key has a trailing underscore, and its value must be a boolean or the text true or
          // false.
          res.critical = jObj.getBoolean(JSON_CRITICA);
          res.versao = jObj.getInt(JSON_VERSAO);
          updateResults.add(res);
        }

        return updateResults;
      }
    } catch (JSONException e)
    {
      updateResults = null;
    }

    return updateResults;
  }
}
