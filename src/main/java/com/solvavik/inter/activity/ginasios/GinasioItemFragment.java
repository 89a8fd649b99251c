/*
 * Renders one ginasio page: image, title, address with an optional phone, comma-joined
 * modalidades, and two tinted buttons. createInstance passes a geocode URL for the address,
 * together with the loader id, to the LoaderFragmentObject base. populateView takes the JSON
 * result but only logs the model's stored coordinates. The model comes from setGinasio, or after a
 * re-creation from GinasioHelper by its stored position. One button opens a map or navigation
 * intent. The other stores the selected position in GinasioHelper, starts CalendarioActivity and
 * finishes the host activity.
 */
package com.solvavik.inter.activity.ginasios;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.KnConstants;
import com.solvavik.inter.R;
import com.solvavik.inter.activity.calendario.CalendarioActivity;
import com.solvavik.inter.activity.tabela.TabelaActivity;
import com.solvavik.inter.helper.GinasioHelper;
import com.solvavik.inter.loader.LoaderFragmentObject;
import com.solvavik.inter.models.Ginasio;
import com.solvavik.inter.settings.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to show a single ginasio item
 * 
 */
public class GinasioItemFragment extends LoaderFragmentObject implements View.OnClickListener{

    private final static String TAG = GinasioItemFragment.class.getSimpleName();
    private static final String GINASIO_POSITION_KEY = "ginasio_position";
    /**
     * Set directly by setGinasio on a new page, or restored from GinasioHelper in onCreateView.
     */
    private Ginasio mGinasio;
    
    /**
     * Create a new instance of {@link GinasioItemFragment}
     * 
     * @param address address to geocode
     * @return the new fragment
     */
    public static GinasioItemFragment createInstance(String address) {
        Log.d(TAG, "Creating instance..");
        // The request URL is the encoded address placed between this fixed prefix and suffix.
        String baseUrl = "http://maps.google.com/maps/api/geocode/json?address="; 
        String endUrl = "&sensor=false";
        Bundle arguments = new Bundle();
        String encodedString = null;
        try {
            // Encodes spaces as '+' and reserved characters as percent escapes, for example 'Rua A
            // 5' becomes 'Rua+A+5'.
            encodedString = URLEncoder.encode(address, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        // Stored under the literal key "URL_KEY", and the GINASIO loader id goes in through the
        // two-argument setArguments.
        arguments.putString("URL_KEY", baseUrl + encodedString + endUrl);
        GinasioItemFragment fragment = new GinasioItemFragment();
        fragment.setArguments(arguments, KnConstants.LoaderIds.GINASIO.ordinal());
        return fragment;
    }
    
    /**
     * Its position in GinasioHelper goes into the arguments too, so a page that Android creates
     * again finds its venue there.
     */
    public void setGinasio(Ginasio ginasio) {
        mGinasio = ginasio;
        // getArguments must be non-null here, which createInstance ensures.
        getArguments().putInt(GINASIO_POSITION_KEY, ginasio.mAbsolutePosition);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ginasio_item_fragment, container, false);
        // Falls back only when setGinasio was not called on this instance. The stored position
        // indexes GinasioHelper's list directly, so that list must still hold the same order.
        if(mGinasio == null && getArguments() != null && getArguments().containsKey(GINASIO_POSITION_KEY)) {
            mGinasio = GinasioHelper.getInstance().getGinasios().get(getArguments().getInt(GINASIO_POSITION_KEY));
        }
        if(mGinasio != null) {
            ImageView img = (ImageView) view.findViewById(R.id.ginasio_item_image);
            if(img != null)
                KnApplication.loadBitmap(mGinasio.mResource, img, 250, 250, false);
            TextView title = (TextView) view.findViewById(R.id.ginasio_main_title);
            if(title != null)
                title.setText(mGinasio.mTitle);
            TextView endereco = (TextView)view.findViewById(R.id.ginasio_item_endereco);
            if(endereco != null) {
                String info = mGinasio.mLocalidade;
                // The phone is added only when it is non-empty, for example 'Centro' and '123'
                // give 'Centro - 123'.
                if(!(TextUtils.isEmpty(mGinasio.mTelefone)))
                    info += " - " + mGinasio.mTelefone;
                // Parsed as HTML, so markup in the address or phone is rendered rather than shown
                // literally.
                endereco.setText(Html.fromHtml(info));
            }
            if(mGinasio.mModalidades != null && !mGinasio.mModalidades.isEmpty()) {
                View modalidadesLayout = view.findViewById(R.id.ginasio_modalidades_layout_4);
                if(modalidadesLayout != null) {
                    modalidadesLayout.setVisibility(View.VISIBLE);
                    TextView modalidades = (TextView)modalidadesLayout.findViewById(R.id.ginasio_item_modalidades);
                    String allModalidades = "";
                    int count = 0;
                    // A separator follows every entry except the last, and count tracks how many
                    // were added. For [A, B, C], count reaches 2 and the result is 'A, B, C'.
                    for(String mod : mGinasio.mModalidades) {
                        allModalidades += mod;
                        if(mGinasio.mModalidades.size() > 1 && (count < mGinasio.mModalidades.size()-1)) {
                            allModalidades += ", ";
                            count++;
                        }
                    }
                    if(modalidades != null) {
                            modalidades.setText(allModalidades);
                    }
                }
            }
            Button takeMe = (Button) view.findViewById(R.id.ginasio_take_me_btn);
            if(takeMe != null) {
                takeMe.setOnClickListener(this);
                // The color string from Settings must be parsable by Color.parseColor, for example
                // '#RRGGBB'; otherwise it throws here.
                int cor = Color.parseColor(Settings.getUniversidadeColor(getActivity().getApplicationContext()));
                // A gradient with two equal stops is a flat fill, shown here with rounded corners
                // of 10 pixels.
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
                        new int[] {cor ,cor});
                gd.setCornerRadius(10f);
                takeMe.setBackgroundDrawable(gd);
                
            }
            Button btnVisualizar = (Button) view.findViewById(R.id.ginasio_visualizar_btn);
            if(btnVisualizar != null) {
                // Same tint and corners as the first button, built as a separate drawable
                // instance.
                int cor = Color.parseColor(Settings.getUniversidadeColor(getActivity().getApplicationContext()));
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
                        new int[] {cor ,cor});
                gd.setCornerRadius(10f);
                btnVisualizar.setBackgroundDrawable(gd);
                btnVisualizar.setOnClickListener(this);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick : " + v.getId());
        // Both branches need mGinasio, so clicks made before it is set are ignored.
        if(v.getId() == R.id.ginasio_take_me_btn) {
            if(mGinasio != null) {
                try {
                    Intent it = viewOnMap();
                    startActivity(it); 
                } catch (ActivityNotFoundException e1) {
                  Log.e(TAG, e1.toString());
                } catch (SecurityException e2) {
                    Log.e(TAG, e2.toString());
                } catch (NumberFormatException e3) {
                    // Coordinates that are not decimal numbers open no map.
                    Log.e(TAG, e3.toString());
                }
            }
        } else if(v.getId() == R.id.ginasio_visualizar_btn) {
            if(mGinasio != null) {
                // The selection is stored in the shared GinasioHelper before the next screen
                // starts.
                GinasioHelper.getInstance().setSelectedGinasioPosition(mGinasio.mAbsolutePosition);
                if(getActivity() != null) {
                    Bundle params = new Bundle();
                    // The "selected" extra carries the GINASIO ordinal of TabelaSetupType.
                    params.putInt("selected", TabelaActivity.TabelaSetupType.GINASIO.ordinal());
                    CalendarioActivity.startActivity(getActivity(), params);
                    // Finishing the host activity means Back does not return to these pages.
                    getActivity().finish();
                }
            }
        }
    }
    
    /**
     * Uses the coordinates as the destination when both are set. Otherwise it falls back to a
     * navigation query built from the encoded mLocalidade.
     */
    public Intent viewOnMap() {
        String strUri = null;
        if(mGinasio != null) {
            if(!TextUtils.isEmpty(mGinasio.mLat) && !TextUtils.isEmpty(mGinasio.mLong)) {
                // Float.valueOf throws NumberFormatException on text that is not a number, and
                // onClick catches it. Locale.ENGLISH keeps a dot as the decimal sign, and %f
                // prints six decimals, for example '-23.5' gives '-23.500000'.
                strUri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", Float.valueOf(mGinasio.mLat), Float.valueOf(mGinasio.mLong));
            } else {
                // Uri.encode escapes spaces as %20, for example 'Rua A' becomes 'Rua%20A'.
                strUri = "google.navigation:q=" + Uri.encode(mGinasio.mLocalidade);
            }
        }
        return new Intent(android.content.Intent.ACTION_VIEW,  Uri.parse(strUri));
    }

    @Override
    protected void populateView(JSONObject response) {
        if(response != null) {
            try {
                // getJSONArray throws JSONException when "results" is missing. The array is only
                // checked and never read, and the log shows the coordinates already on the model.
                JSONArray results = response.getJSONArray("results");
                if(results != null) {
                    if(mGinasio != null)
                        Log.d(TAG, "Ginasio lat/long : " + mGinasio.mLat + "/" + mGinasio.mLong);
                }
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            } catch (Exception e1) {
                Log.e(TAG, e1.toString());
            }
        }
    }
}
