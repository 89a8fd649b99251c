/*
 * Base activity shared by the app's screens. It colours the action bar, builds the navigation
 * drawer and runs an options menu with notification, up and share actions. On resume it registers
 * a connectivity receiver. Once a network is connected, that receiver starts an UpdateTask, whose
 * result returns through onUpdateChecked; that method marks the check done in KnApplication and
 * may open UpdateActivity for a result. Subclasses are recognised with instanceof, both to pick
 * the drawer entry and to skip the update check on SplashActivity, SetupActivity and
 * AprendizadoActivity.
 */
package com.solvavik.inter;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ShareActionProvider;

import com.solvavik.inter.activity.aprendizado.AprendizadoActivity;
import com.solvavik.inter.activity.calendario.CalendarioActivity;
import com.solvavik.inter.activity.estatisticas.EstatisticasActivity;
import com.solvavik.inter.activity.ginasios.GinasioActivity;
import com.solvavik.inter.activity.informacoes.InformacoesActivity;
import com.solvavik.inter.activity.jogo.JogoActivity;
import com.solvavik.inter.activity.jogos.JogosActivity;
import com.solvavik.inter.activity.pontuacao.PontuacaoActivity;
import com.solvavik.inter.activity.setup.SetupActivity;
import com.solvavik.inter.activity.sobre.SobreActivity;
import com.solvavik.inter.activity.splash.SplashActivity;
import com.solvavik.inter.activity.tabela.TabelaActivity;
import com.solvavik.inter.activity.torcidometro.TorcidometroActivity;
import com.solvavik.inter.activity.update.UpdateActivity;
import com.solvavik.inter.drawer.Drawer;
import com.solvavik.inter.drawer.DrawerItem;
import com.solvavik.inter.models.Universidade;
import com.solvavik.inter.models.UpdateResult;
import com.solvavik.inter.notification.NotificationDialogFragment;
import com.solvavik.inter.settings.Settings;
import com.solvavik.inter.update.UpdateListener;
import com.solvavik.inter.update.UpdateTask;
import com.solvavik.inter.utils.ScreenshotUtils;

import java.io.File;

public class KnActivity extends FragmentActivity implements UpdateListener {
	private static final String TAG = KnActivity.class.getSimpleName();
	
	protected ShareActionProvider mShareActionProvider;
	protected Drawer mDrawer = null;
	private ActionBarDrawerToggle mDrawerToggle = null;
	/**
	 * On the first connected state it fires one update check and unregisters itself, so later
	 * changes start no further checks. The same instance is registered in onResume and
	 * unregistered again in onStop and onUpdateChecked.
	 */
	private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo ni = cm.getActiveNetworkInfo();
	        if (ni != null && ni.isConnected()) {
	        	UpdateTask checkForUpdate = new UpdateTask(KnActivity.this);
	        	// The request body is a JSON string handed to UpdateTask as its single execute
	        	// argument.
	        	checkForUpdate.execute("{\"sql\":\"select * from evento_app where eventoID = 2\"}");
	        	
	        	unregisterReceiver(mConnectivityReceiver);
	        }
	    }
	};

    /**
     * Persists the chosen universidade's id, name and colour. changeActionBarColor later reads the
     * colour back, so it must be in a form Color.parseColor accepts.
     */
    public void setDefaultUniversidade(Universidade uni) {
    	Settings.setUniversidadeId(getApplicationContext(), uni.mId);
    	Settings.setUniversidadeName(getApplicationContext(), uni.mNome);
    	Settings.setUniversidadeColor(getApplicationContext(), uni.mCor);
    	Log.d(TAG,"Universidade : " + uni.mNome);
    }
    
    /**
     * One switch drives both the start and end notification settings, so this method always writes
     * them to the same value.
     */
    public void setNotificationEnabled(boolean enabled) {
    	Log.d(TAG,"isChecked : " + enabled);
    	Settings.setNotificationsStartEnabled(this, enabled);
    	Settings.setNotificationsEndEnabled(this, enabled);
    }
     
    private void changeActionBarColor() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {			
			// Color.parseColor takes forms such as #RRGGBB and throws IllegalArgumentException on
			// anything it cannot parse, which would abort onCreate.
			int cor = Color.parseColor(Settings.getUniversidadeColor(getApplicationContext()));
			Log.d(TAG,"Changing color to : "  + cor);
			ColorDrawable colorDrawable = new ColorDrawable();
			colorDrawable.setColor(cor);
			actionBar.setBackgroundDrawable(colorDrawable);
		}
    }
    
    public boolean getNotificationEnabled() {
    	Log.d(TAG,"getNotificationEnabled");
    	// Reports enabled when either setting is on, so a start-on, end-off state still shows the
    	// "on" icon.
    	return Settings.getNotificationsEndEnabled(getApplicationContext()) || Settings.getNotificationsStartEnabled(getApplicationContext());
    }
    
    public String getUniversidadeId() {
    	Log.d(TAG,"getUniversidadeId shared");    	
    	return Settings.getUniversidadeId(getApplicationContext());
    }
 
    /**
     * Keeps the menu item's icon and title in step with the stored notification state; it is
     * called while preparing the menu and again after the item is tapped.
     */
    private void setNotificationItem(MenuItem notification) {
        if (getNotificationEnabled()) {
            notification.setIcon(R.drawable.notification_on);
            notification.setTitle(R.string.notification_on);
        }
        else {
        	Log.d(TAG,"setNotificationItem off");
            notification.setIcon(R.drawable.notification_off);
            notification.setTitle(R.string.notification_off);
        }
    }    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActionBar() != null) {
			getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		}
		createShareIntent(null);
		// The Drawer is built only after the layout is set and the colour applied, and it is given
		// the id of the current screen. Its toggle is kept for onPostCreate and for menu handling.
		setContentView(R.layout.activity_kn);
		changeActionBarColor();
		mDrawer = new Drawer(this, getDrawerId());
		mDrawerToggle = mDrawer.getActionBarDrawerToggle();
	}
	
	/**
	 * Builds a send intent for the JPEG file at the given path, with a subject and a store-link
	 * text. It returns null for a null or empty path, and the share handler checks for that before
	 * starting a chooser.
	 */
	protected Intent createShareIntent(String url) {
		Intent intent = null;
		if (!TextUtils.isEmpty(url)) {
			Log.d(TAG, url);
			intent = new Intent(Intent.ACTION_SEND);	
			Uri myUri = Uri.fromFile(new File(url));
			intent.setType(KnConstants.IMG_JPEG);
			intent.putExtra(Intent.EXTRA_STREAM, myUri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String gpUrl = "http://play.google.com/store/apps/details?id=com.solvavik.inter";
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_content));
			intent.putExtra(Intent.EXTRA_TEXT, gpUrl);
		}
		return intent;
	}
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}	
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (mDrawerToggle != null) {
			// Aligns the toggle indicator with the drawer's current open or closed state once
			// creation has finished.
			mDrawerToggle.syncState();
		}
	}
	
	/**
	 * Maps the concrete subclass to its drawer entry through an instanceof chain tested in order,
	 * and any class not listed gets DRAWER_UNKNOWN. The first match wins, so a subclass of a
	 * listed activity takes its parent's entry unless it is tested earlier.
	 */
	private DrawerItem.DrawerId getDrawerId() {
		DrawerItem.DrawerId id = DrawerItem.DrawerId.DRAWER_UNKNOWN;
		if (this instanceof PontuacaoActivity) {
			id = DrawerItem.DrawerId.DRAWER_PONTUACAO;
		}
		else if (this instanceof JogosActivity) {
			id = DrawerItem.DrawerId.DRAWER_UNKNOWN;
		}
		else if (this instanceof GinasioActivity) {
			id = DrawerItem.DrawerId.DRAWER_GINASIOS;
		}
		else if (this instanceof InformacoesActivity) {
			id = DrawerItem.DrawerId.DRAWER_INFORMACOES;
		}
		else if (this instanceof TabelaActivity) {
			id = DrawerItem.DrawerId.DRAWER_TABELA;
		}
		else if (this instanceof CalendarioActivity) {
			id = DrawerItem.DrawerId.DRAWER_CALENDARIO;
		}
		else if (this instanceof TorcidometroActivity) {
			id = DrawerItem.DrawerId.DRAWER_TORCIDOMETRO;
		}
		else if (this instanceof JogoActivity) {
			id = DrawerItem.DrawerId.DRAWER_JOGO_ESPECIFICO;
		}
		else if (this instanceof EstatisticasActivity) {
			id = DrawerItem.DrawerId.DRAWER_ESTATISTICAS;
		}
		else if (this instanceof SobreActivity) {
			id = DrawerItem.DrawerId.DRAWER_SOBRE;
		}
		return id;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mDrawer != null) {
			mDrawer.onResume(getDrawerId());
		}
		// The update check is skipped on the three start-up screens and once KnApplication has
		// recorded a result. CONNECTIVITY_ACTION is a sticky broadcast, so the receiver gets the
		// current network state right after registering, not only on the next change.
		if ((!(this instanceof SplashActivity)) && (!(this instanceof SetupActivity)) && (!(this instanceof AprendizadoActivity)) && (!KnApplication.isUpdateChecked())) {
			registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
    }
	
	private void showNotificationDialog() {
		NotificationDialogFragment fragment = new NotificationDialogFragment();
		// The tag lookup keeps a second dialog from being shown while one is already attached, for
		// example after a quick double tap.
		if (getSupportFragmentManager().findFragmentByTag("notificationdialog") == null) {
			fragment.show(getSupportFragmentManager(), "notificationdialog");
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			MenuItem notification = menu.findItem(R.id.action_notifications);
			if (notification != null) {
				setNotificationItem(notification);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// All custom item handling sits inside this null check, so without a drawer toggle every
		// item goes straight to the superclass.
		if (mDrawerToggle != null) {
			if (mDrawerToggle.onOptionsItemSelected(item)) {
				return true;
			}

			switch (item.getItemId()) {
			case R.id.action_notifications:
				showNotificationDialog();
				// Refreshes the icon at once from the stored settings.
				setNotificationItem(item);
				break;
			case android.R.id.home:
				// This is called when the Home (Up) button is pressed
				// in the Action Bar.
				try {
					Intent upIntent = NavUtils.getParentActivityIntent(this);
					String action = getIntent().getAction();
					// A null action counts as part of the app's task. For example, an intent with
					// ACTION_VIEW rebuilds the back stack, while ACTION_MAIN or no action
					// navigates up directly.
					boolean shouldUpRecreateTask = action != null ? !action.equals(Intent.ACTION_MAIN) : false;
					if (shouldUpRecreateTask) {
						// This activity is NOT part of this app's task, so
						// create a new task
						// when navigating up, with a synthesized back stack.
						TaskStackBuilder.create(this)
								// Add all of this activity's parents to the
								// back stack
								.addNextIntentWithParentStack(upIntent)
								// Navigate up to the closest parent
								.startActivities();
					} else {
						// This activity is part of this app's task, so simply
						// navigate up to the logical parent activity.
						NavUtils.navigateUpTo(this, upIntent);
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					// Any exception while navigating up falls back to opening JogosActivity with a
					// null argument.
					JogosActivity.startActivity(this, null);
				}
				return true;
			case R.id.action_share:
				Handler handler = new Handler();
				final KnActivity activity = this;
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						try {
							ScreenshotUtils.getInstance().snap(activity);
							Intent share = createShareIntent(ScreenshotUtils.getInstance().getCurrentPath());
							if (share != null) {
								startActivity(Intent.createChooser(share, getResources().getText(R.string.share)));
							}
						} catch (Exception e) {
							Log.e(TAG, e.toString());
						}
					}
				};
				// The snapshot runs about 20 ms later on this thread's looper rather than inside
				// the menu callback; failures in capturing or sharing are only logged.
				handler.postDelayed(runnable, 20);
				break;
			default:
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open drawer and leaves the screen only when the drawer is already
		// closed.
		if (mDrawer != null && mDrawer.isDrawerOpen()) {
			mDrawer.closeDrawer();
		}
		else {		
			super.onBackPressed();
		}
	}
	
	/**
	 * Request code 1 ties the UpdateActivity result to onActivityResult, and the critical flag
	 * travels as the key_critico extra. Nothing is launched once the activity is finishing.
	 */
	protected void showUpdateDialog(boolean critico) {
		if (!isFinishing()) {
			Intent intent = new Intent(getApplicationContext(), UpdateActivity.class);
			intent.putExtra("key_critico", critico);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				// A critical cancel, or RESULT_CANCELED, closes this screen; RESULT_FIRST_USER
				// lets SplashActivity carry on with its start-up.
				if (resultCode == UpdateActivity.UPDATE_RESULT_CANCEL_CRITICAL || resultCode == Activity.RESULT_CANCELED) { //update obrigatorio
					finish();
				}
				else if (resultCode == Activity.RESULT_FIRST_USER) {
	    			if (this instanceof SplashActivity) {
	    				((SplashActivity)this).continueAppStartup();
	    			}
				}
				break;
		}
	}	
	
	@Override
	protected void onStop() {
		super.onStop();
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// as after onReceive has already unregistered it, so the exception is swallowed.
		if (mConnectivityReceiver != null) {
			try {
				unregisterReceiver(mConnectivityReceiver);
			}
			catch (Exception e) {
			}
		}
	}
	
	/**
	 * True only when an active network exists and reports connected; no active network gives
	 * false.
	 */
	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	@Override
	public void onUpdateChecked(UpdateResult updateResult) {
		// A null result leaves the flag unset, so a later onResume registers the receiver again
		// and retries the check.
		if (updateResult != null) {
			// Once set, this flag stops every KnActivity from registering the receiver for the
			// rest of the process.
			KnApplication.setUpdateChecked(true);
			if (updateResult.updateAvailable) {
				showUpdateDialog(updateResult.critical);
			}
			if (mConnectivityReceiver != null) {
				try {
					unregisterReceiver(mConnectivityReceiver);
				}
				catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onUpdateError() {
	}
	
}
