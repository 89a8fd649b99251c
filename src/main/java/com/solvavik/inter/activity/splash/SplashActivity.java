package com.solvavik.inter.activity.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.solvavik.inter.KnActivity;
import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;
import com.solvavik.inter.activity.calendario.CalendarioActivity;
import com.solvavik.inter.activity.estatisticas.EstatisticasActivity;
import com.solvavik.inter.activity.ginasios.GinasioActivity;
import com.solvavik.inter.activity.informacoes.InformacoesActivity;
import com.solvavik.inter.activity.jogo.JogoActivity;
import com.solvavik.inter.activity.jogos.JogosActivity;
import com.solvavik.inter.activity.pontuacao.PontuacaoActivity;
import com.solvavik.inter.activity.setup.SetupActivity;
import com.solvavik.inter.activity.sobre.SobreActivity;
import com.solvavik.inter.activity.tabela.TabelaActivity;
import com.solvavik.inter.activity.torcidometro.TorcidometroActivity;
import com.solvavik.inter.models.UpdateResult;
import com.solvavik.inter.notification.GcmNotificationRegistration;
import com.solvavik.inter.settings.Settings;
import com.solvavik.inter.update.UpdateListener;
import com.solvavik.inter.update.UpdateTask;
import com.solvavik.inter.utils.Utils;

import java.util.List;

/**
 * The SplashActivity checks for any updates if needed and continues to the selected universidade
 * or asks for one if none found.
 */
public class SplashActivity extends KnActivity implements UpdateListener {

    private static final String SCREEN_NAME = "Splash";
    private static final int FIRST_ANIMATION_DURATION_TIME = 1000;
    private static final int SECOND_ANIMATION_DURATION_TIME = 1500;

    private static final String TAG = SplashActivity.class.getSimpleName();

    private static final int[] IMAGE_IDS = {
            R.drawable.splash1, R.drawable.splash2
    };

    /** The imageView that will display splash images. */
    private ImageView slidingImage;

    /** Page to start. */
    private String mPage = "aovivo";

    /** The index of the current item in the IMAGE_IDS array. */
    private int currentImageIndex = 0;

    /** Update result given from the {@link UpdateTask}. */
    private UpdateResult mUpdateResult = null;

    /** Indicates if the animation have ended(all images displayed). */
    private boolean mAnimationEnded = false;

    /** Indicates if some error occurred while checking for updates. */
    private boolean mErrorOccurred = false;

    /**
     * AnimationListener. Waits for the end of each image animation and then slides to the next
     * image, or handles the update check result after the last one.
     */
    final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // animateAndSlideShow increments currentImageIndex after loading the image. So once
            // the last image has played, the index equals IMAGE_IDS.length and the sequence is
            // over.
            if (currentImageIndex < IMAGE_IDS.length) {
                animateAndSlideShow();
            } else {
                mAnimationEnded = true;

                // The animation and the update check can finish in either order, and whichever
                // finishes second acts on the result. A null result here means the check is still
                // running, so onUpdateChecked will continue the startup.
                if (mUpdateResult != null) {
                    // Only marks the update as checked when no error occurred.
                    if (!mErrorOccurred) {
                        // onUpdateError stores a result with updateAvailable false, so startup
                        // still continues, but the update is not marked as checked.
                        KnApplication.setUpdateChecked(true);
                    }

                    // Performs actions according to the update check result.
                    if (!isFinishing() && !mUpdateResult.updateAvailable) {
                       continueAppStartup();
                    } else {
                        showUpdateDialog(mUpdateResult.critical);
                    }
                } else {
                    // Displays a progressBar to indicate that we are waiting for the update check result.
                    View view = findViewById(R.id.loading_progressbar);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }

                    // Loads the last image again while waiting.
                    KnApplication.loadBitmap(IMAGE_IDS[IMAGE_IDS.length - 1], slidingImage,
                            Utils.dpToPx( 250f, getApplicationContext()), Utils.dpToPx(250f, getApplicationContext()),
                            false);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        if (!isFinishing()) {
            ((KnApplication) getApplication()).sendScreenView(SCREEN_NAME);
        }

        // Checks for any update needed on the user application by querying the updates web service.
        UpdateTask checkForUpdate = new UpdateTask(this);
        // The task runs in the background and reports back through onUpdateChecked or
        // onUpdateError.
        checkForUpdate.execute("{\"sql\":\"select * from evento_app where eventoID = 2\"}");

        animateAndSlideShow();
    }


    private void animateAndSlideShow() {
        slidingImage = (ImageView) findViewById(R.id.splash_image);
        if (slidingImage != null) {
            // The modulo keeps the index inside IMAGE_IDS even if this runs again past the last
            // image.
            KnApplication.loadBitmap(IMAGE_IDS[currentImageIndex % IMAGE_IDS.length], slidingImage,
                    Utils.dpToPx( 250f, getApplicationContext()), Utils.dpToPx(250f, getApplicationContext()),
                    false);
        }
        currentImageIndex++;

        AnimationSet animationSet = new AnimationSet(true);
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        animationSet.addAnimation(fadeInAnimation);

        // With two images, splash1 fades in over 1000 ms, stays until 2000 ms and fades out by
        // 3000 ms. Then splash2 fades in over 1500 ms, for about 4500 ms in total.
        if (currentImageIndex < IMAGE_IDS.length) {
            fadeInAnimation.setDuration(FIRST_ANIMATION_DURATION_TIME);
            // Adds a fade out animation to the animation set.
            Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            animationSet.addAnimation(fadeOutAnimation);
            fadeOutAnimation.setDuration(FIRST_ANIMATION_DURATION_TIME);
            fadeOutAnimation.setStartOffset(2000);
        } else {
            // The last image only fades in, so it stays visible.
            fadeInAnimation.setDuration(SECOND_ANIMATION_DURATION_TIME);
        }
        fadeInAnimation.setStartOffset(0);

        animationSet.setAnimationListener(animationListener);

        slidingImage.startAnimation(animationSet);
    }

    /**
     * Only a URI with exactly two path segments changes the page, and the second segment is used;
     * for example /inter/tabela gives "tabela". Any other URI leaves mPage at its default
     * "aovivo".
     */
    private void handleParameters(Intent it) {
        if (it != null) {
            Uri data = it.getData();
            if (data != null) {
                String scheme = data.getScheme();
                String host = data.getHost();
                List<String> params = data.getPathSegments();
                Log.d(TAG, data.toString());
                Log.d(TAG, scheme);
                Log.d(TAG, host);
                Log.d(TAG, params.toString());
                if (params != null && params.size() == 2) {
                    mPage = params.get(1);
                }
            }
        }
    }

    /**
     * Continues the app startup by opening the page that the user wants or selecting the default
     * if none there.
     */
    public void continueAppStartup() {
        // Checks for preferences and if not found will open the setup activity.
        String universidadeName = Settings.getUniversidadeName(getApplicationContext());
        // An empty or missing universidade name sends the user to setup instead of any page.
        if (TextUtils.isEmpty(universidadeName)) {
            SetupActivity.startActivity(SplashActivity.this, null);
            finish();
        } else {
            String uniId = Settings.getUniversidadeId(getApplicationContext());
            // Registration runs on every startup that reaches this point, using the stored
            // universidade id.
            GcmNotificationRegistration notifications = new GcmNotificationRegistration(this);
            notifications.registerToNotifications(getApplicationContext(), uniId);

            // The user already has a universidade selected. Will first check the parameters if he
            // wanted to start a specific page.
            handleParameters(getIntent());
            // A page name that matches none of these starts no activity, but the splash still
            // finishes.
            if (mPage != null) {
                if (mPage.equals("aovivo")) {
                    JogosActivity.startActivity(this, null);
                } else if (mPage.equals("calendario")) {
                    CalendarioActivity.startActivity(this, null);
                } else if (mPage.equals("informacoes")) {
                    InformacoesActivity.startActivity(this, null);
                } else if (mPage.equals("ginasios")) {
                    GinasioActivity.startActivity(this, null);
                } else if (mPage.equals("torcidometro")) {
                    TorcidometroActivity.startActivity(this, null);
                } else if (mPage.equals("estatisticas")) {
                    EstatisticasActivity.startActivity(this, null);
                } else if (mPage.equals("pontuacao")) {
                    PontuacaoActivity.startActivity(this, null);
                } else if (mPage.equals("tabela")) {
                    TabelaActivity.startActivity(this, null);
                } else if (mPage.equals("jogo")) {
                    JogoActivity.startActivity(this, null);
                } else if (mPage.equals("sobre")) {
                    SobreActivity.startActivity(this, null);
                }
            }

            finish();
        }
    }

    @Override
    public void onUpdateChecked(UpdateResult updateResult) {
        // Got the update check result.
        mUpdateResult = updateResult;

        // If the animation have already ended, we'll perform any action now.
        // Otherwise we will do nothing and wait for the last animation to end, which will
        // handle the updateResult.
        if (mAnimationEnded && mUpdateResult != null && !isFinishing()) {
            KnApplication.setUpdateChecked(true);

            // Performs actions according to the update results.
            if (!mUpdateResult.updateAvailable) {
                continueAppStartup();
            } else {
                showUpdateDialog(mUpdateResult.critical);
            }
        }
    }

    @Override
    public void onUpdateError() {
        // Will continue the startup of the application in case an error occurred when checking
        // for updates.
        mErrorOccurred = true;
        KnApplication.setUpdateChecked(false);
        // This placeholder result lets the animation listener continue startup instead of waiting
        // with the progress bar.
        mUpdateResult = new UpdateResult();
        mUpdateResult.updateAvailable = false;
        if (mAnimationEnded && !isFinishing()) {
            continueAppStartup();
        }
    }

}
