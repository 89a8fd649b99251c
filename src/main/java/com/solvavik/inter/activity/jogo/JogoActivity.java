/*
 * Opens the game screen and hosts a single JogoFragment in the content frame, passing it the game
 * id from the launching Intent's "jogo_id" extra. The fragment is looked up by JOGO_TAG first, so
 * a recreated activity reuses the one the manager restored.
 */
package com.solvavik.inter.activity.jogo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.R;

public class JogoActivity extends KnActivity {

  public static final String JOGO_TAG = "jogo_tag";

  private static final String TAG = JogoActivity.class.getSimpleName();

  private JogoFragment mFragment;

  /**
   * Does nothing for a null activity; launch failures are logged, not thrown to the caller.
   */
  public static void startActivity(Activity activity, Bundle args) {
    if (activity != null) {
      Intent intent = new Intent(activity, JogoActivity.class);

      if (args != null) {
        intent.putExtras(args);
      }

      try {
        activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        Log.e(TAG, e.toString());
      } catch (SecurityException e) {
        Log.e(TAG, e.toString());
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Log.d(TAG, "onCreate JogoActivity");
    mFragment = (JogoFragment) getSupportFragmentManager().findFragmentByTag(JOGO_TAG);

    // Stays "" without extras; with extras but no "jogo_id" key, getString yields null.
    String id = "";
    final Bundle extras = getIntent().getExtras();
    if (extras != null) {
      id = extras.getString("jogo_id");
    }

    if (mFragment == null) {
      mFragment = JogoFragment.createInstance(id);
    }

    if (mFragment != null) {
      getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment, JOGO_TAG).commit();
    }

  }

}
