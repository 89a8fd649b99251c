/*
 * Builds one page of an information pager, picking by an InformacaoType which layout to inflate
 * and how to fill it. onCreateView resolves the type from the field, then from the arguments, then
 * falls back to FESTAS, and hands the inflated view to one builder. The FESTAS and TENDAS builders
 * fill three fixed blocks with a title and an HTML description from FestasHelper at indices 0 to
 * 2. ALOJAMENTOS adds one inflated row per Alojamento from AlojamentoHelper, and OUTRAS wires two
 * link buttons. Every action button is painted in the university color and opens either a map
 * route through viewOnMap or a web page through viewSite, both by an ACTION_VIEW intent.
 */
package com.solvavik.inter.activity.informacoes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavik.inter.R;
import com.solvavik.inter.helper.AlojamentoHelper;
import com.solvavik.inter.helper.FestasHelper;
import com.solvavik.inter.models.Alojamento;
import com.solvavik.inter.settings.Settings;
import com.solvavik.inter.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class InformacaoItemFragment extends Fragment {
    /**
     * Page kinds in pager order: the adapter maps position to ordinal, so 0 is FESTAS and 3 is
     * OUTRAS, and reordering the constants reorders the pages.
     */
    public enum InformacaoType {
        FESTAS,
        ALOJAMENTOS,
        TENDAS,
        OUTRAS
    }

    private static final String TAG = InformacaoItemFragment.class.getSimpleName();
    /**
     * Arguments key under which setType stores the type and onCreateView reads it back.
     */
    private static final String TYPE_KEY = "type";
    /**
     * Kept in the arguments too, for a page that Android creates again. A null value makes
     * onCreateView fall back to FESTAS.
     */
    private InformacaoType mType;

    /**
     * Returns a fragment with no type and no arguments, which onCreateView then shows as FESTAS
     * unless setType is called first.
     */
    public static InformacaoItemFragment createInstance() {
        Log.d(TAG, "Creating fragment...");
        InformacaoItemFragment fragment = new InformacaoItemFragment();

        return fragment;
    }

    /**
     * Sets the field, which onCreateView uses at once, and a new arguments bundle, which replaces
     * any earlier one and lets a recreated fragment recover its type. The adapter calls it right
     * after construction, before the page is attached.
     */
    public void setType(InformacaoType type) {
        mType = type;
        Bundle args = new Bundle();
        args.putSerializable(TYPE_KEY, type);
        setArguments(args);
    }

    /**
     * Each festa block is optional in the layout and is filled only if present; block festaN gets
     * index N-1 from FestasHelper, so the helper must serve indices 0 to 2.
     */
    private void buildFestas(View layout) {
        View festa1 = layout.findViewById(R.id.festa1);
        if (festa1 != null) {
            TextView title = (TextView) festa1.findViewById(R.id.festa_title);
            title.setText(FestasHelper.getInstance().getFestaTitle(0));
            TextView description = (TextView) festa1.findViewById(R.id.festa_informacoes);
            // The description is parsed as HTML, so tags in the helper's text render as styling
            // instead of showing literally.
            description.setText(Html.fromHtml(FestasHelper.getInstance().getFestaDescricao(0)));
        }

        View festa2 = layout.findViewById(R.id.festa2);
        if (festa2 != null) {
            TextView title = (TextView) festa2.findViewById(R.id.festa_title);
            title.setText(FestasHelper.getInstance().getFestaTitle(1));
            TextView description = (TextView) festa2.findViewById(R.id.festa_informacoes);
            description.setText(Html.fromHtml(FestasHelper.getInstance().getFestaDescricao(1)));
        }

        View festa3 = layout.findViewById(R.id.festa3);
        if (festa3 != null) {
            TextView title = (TextView) festa3.findViewById(R.id.festa_title);
            title.setText(FestasHelper.getInstance().getFestaTitle(2));
            TextView description = (TextView) festa3.findViewById(R.id.festa_informacoes);
            description.setText(Html.fromHtml(FestasHelper.getInstance().getFestaDescricao(2)));
        }

        // Gives the button a rounded rectangle in the university color; both gradient stops are
        // the same color, so the fill is solid, and the corner radius of 10 is in pixels.
        Button btnVisualizar = (Button) layout.findViewById(R.id.festas_take_me_btn);
        if (btnVisualizar != null) {
            // parseColor accepts a "#RRGGBB" or "#AARRGGBB" string or a named color and throws
            // IllegalArgumentException for anything else, so the setting must hold one of these
            // forms.
            int cor = Color.parseColor(Settings.getUniversidadeColor(getActivity().getApplicationContext()));
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{cor, cor});
            gd.setCornerRadius(10);
            btnVisualizar.setBackgroundDrawable(gd);
            btnVisualizar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fixed coordinates passed as strings; viewOnMap parses them back to floats
                    // before building the route.
                    viewOnMap("-22.920829", "-48.4664955");
                }
            });
        }
    }

    /**
     * Same pattern as buildFestas, for three tenda blocks filled from the tenda getters of
     * FestasHelper at indices 0 to 2, with the button routing to a different fixed point.
     */
    private void buildTendas(View layout) {
        View tenda1 = layout.findViewById(R.id.tenda1);
        if (tenda1 != null) {
            TextView title = (TextView) tenda1.findViewById(R.id.tenda_title);
            title.setText(FestasHelper.getInstance().getTendaTitle(0));
            TextView description = (TextView) tenda1.findViewById(R.id.tenda_informacoes);
            description.setText(Html.fromHtml(FestasHelper.getInstance().getTendaDescricao(0)));
        }

        View tenda2 = layout.findViewById(R.id.tenda2);
        if (tenda2 != null) {
            TextView title = (TextView) tenda2.findViewById(R.id.tenda_title);
            title.setText(FestasHelper.getInstance().getTendaTitle(1));
            TextView description = (TextView) tenda2.findViewById(R.id.tenda_informacoes);
            description.setText(Html.fromHtml(FestasHelper.getInstance().getTendaDescricao(1)));
        }

        View tenda3 = layout.findViewById(R.id.tenda3);
        if (tenda3 != null) {
            TextView title = (TextView) tenda3.findViewById(R.id.tenda_title);
            title.setText(FestasHelper.getInstance().getTendaTitle(2));
            TextView description = (TextView) tenda3.findViewById(R.id.tenda_informacoes);
            description.setText(Html.fromHtml(FestasHelper.getInstance().getTendaDescricao(2)));
        }

        Button btnVisualizar = (Button) layout.findViewById(R.id.tendas_take_me_btn);
        if (btnVisualizar != null) {
            int cor = Color.parseColor(Settings.getUniversidadeColor(getActivity().getApplicationContext()));
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{cor, cor});
            gd.setCornerRadius(10);
            btnVisualizar.setBackgroundDrawable(gd);
            btnVisualizar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewOnMap("-22.8894452", "-48.428921");
                }
            });
        }
    }

    @SuppressLint("InflateParams")
    private void buildAloja(View layout) {
        // The helper must return an ArrayList for this cast to succeed; a null list leaves the
        // container with no rows.
        ArrayList<Alojamento> alojas = (ArrayList<Alojamento>) AlojamentoHelper.getInstance().getAlojamentos();
        if (alojas != null) {
            LinearLayout linear = (LinearLayout) layout.findViewById(R.id.aloja_linear);
            // Rows are inflated with no parent, so their layout parameters are set by hand below
            // before each row is added to the container.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            int count = 0;
            // al is final, so each row's click listener captures its own Alojamento and routes to
            // that entry's mLat and mLong.
            for (final Alojamento al : alojas) {
                View alojaRow = inflater.inflate(R.layout.alojamento_row, null);
                if (alojaRow != null) {
                    TextView endereco = (TextView) alojaRow.findViewById(R.id.alojamento_endereco);
                    TextView delegacao = (TextView) alojaRow.findViewById(R.id.alojamento_delegacao);
                    TextView title = (TextView) alojaRow.findViewById(R.id.alojamento_title);

                    if (endereco != null) {
                        // The bold label comes from string resources and the value is appended raw
                        // into the HTML, so any markup inside mDescricao is rendered as well.
                        endereco.setText(Html.fromHtml("<b>" + getActivity().getString(R.string.alojamento_endereco) + "</b> " + al.mDescricao));
                    }
                    if (title != null) {
                        title.setText(al.mTitle);
                    }
                    if (delegacao != null) {
                        delegacao.setText(Html.fromHtml("<b>" + getActivity().getString(R.string.alojamento_delegacao) + "</b> " + al.mDelegacao));
                    }

                    Button btnVisualizar = (Button) alojaRow.findViewById(R.id.alojamento_leve_me);
                    if (btnVisualizar != null) {
                        int cor = Color.parseColor(Settings.getUniversidadeColor(getActivity().getApplicationContext()));
                        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{cor, cor});
                        gd.setCornerRadius(10);
                        btnVisualizar.setBackgroundDrawable(gd);
                        btnVisualizar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewOnMap(String.valueOf(al.mLat), String.valueOf(al.mLong));
                            }
                        });
                    }

                    if (count > 0) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, Utils.dpToPx(20, getActivity().getApplicationContext()), 0, 0);
                        alojaRow.setLayoutParams(layoutParams);
                    }

                    count++;
                    // These are the parameters each row keeps: full width, height from
                    // aloja_row_height, and a top margin of aloja_row_margin_top on every row
                    // after the first. After the increment the first row sees count 1 and gets no
                    // margin, the second sees 2 and gets it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.aloja_row_height));
                    if (count > 1) {
                        params.setMargins(0, (int)getResources().getDimension(R.dimen.aloja_row_margin_top), 0, 0);
                    }
                    alojaRow.setLayoutParams(params);

                    // Rows are appended in list order, so the helper's order is the on-screen
                    // order.
                    linear.addView(alojaRow);
                }
            }
        }
    }

    /**
     * Opens url in whatever app handles ACTION_VIEW; if none exists or the launch is refused, the
     * error is only logged and the user sees nothing.
     */
    public void viewSite(String url) {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        try {
            startActivity(launchBrowser);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
        } catch (SecurityException e) {
            Log.e(TAG, e.toString());
        }
    }

    public void viewOnMap(String lat, String lng) {
        // Locale.ENGLISH makes %f write a dot as the decimal separator whatever the device locale,
        // and %f writes six decimals, so "1.5" becomes 1.500000. The point goes in as the daddr
        // destination, so the map app opens a route to it.
        String strUri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", Float.valueOf(lat), Float.valueOf(lng));
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
        try {
            // Launch failures are only logged, as in viewSite.
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
        } catch (SecurityException e) {
            Log.e(TAG, e.toString());
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // The field is set when setType ran on this same instance; after recreation only the
        // arguments survive, so they are read next.
        if (mType == null && getArguments() != null) {
            mType = (InformacaoType) getArguments().getSerializable(TYPE_KEY);
        }
        if (mType == null) {
            mType = InformacaoType.FESTAS;
        }
        // Each case pairs one layout with its builder; the builders look up ids found in their own
        // layout and skip any view that is absent.
        switch (mType) {
            case FESTAS:
                v = inflater.inflate(R.layout.informacoes_festas_item_fragment, container, false);
                buildFestas(v);
                break;
            case ALOJAMENTOS:
                v = inflater.inflate(R.layout.aloja_item_fragment, container, false);
                buildAloja(v);
                break;
            case TENDAS:
                v = inflater.inflate(R.layout.tendas_festas_item_fragment, container, false);
                buildTendas(v);
                break;
            case OUTRAS:
                v = inflater.inflate(R.layout.outras_info_item_fragment, container, false);
                // The two OUTRAS buttons get the same colored background as the other pages, and
                // each opens a fixed web address through viewSite.
                Button site = (Button) v.findViewById(R.id.site_btn);
                if (site != null) {
                    int cor = Color.parseColor(Settings.getUniversidadeColor(getActivity().getApplicationContext()));
                    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{cor, cor});
                    gd.setCornerRadius(10);
                    site.setBackgroundDrawable(gd);
                    site.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewSite("http://www.events.example");
                        }
                    });
                }
                Button faceButton = (Button) v.findViewById(R.id.face_btn);
                if (faceButton != null) {
                    int cor = Color.parseColor(Settings.getUniversidadeColor(getActivity().getApplicationContext()));
                    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{cor, cor});
                    gd.setCornerRadius(10);
                    faceButton.setBackgroundDrawable(gd);
                    faceButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewSite("https://www.facebook.com/eventspage");
                        }
                    });
                }
                break;
        }
        return v;
    }
}
