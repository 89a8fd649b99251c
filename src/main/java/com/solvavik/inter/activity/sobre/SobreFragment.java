/*
 * Builds the about view, filling the version text from the application's version name. Tapping the
 * licence text opens a dialog fragment, and tapping the email text opens a mail composer with a
 * preset subject and body. Each view is looked up by id and left alone when the layout does not
 * have it.
 */
package com.solvavik.inter.activity.sobre;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;

public class SobreFragment extends Fragment {
    private static final String TAG = SobreFragment.class.getSimpleName();

    /**
     * @return instance of the fragment already initialized.
     */

    public static SobreFragment createInstance() {
        Log.d(TAG, "Creating fragment...");
        SobreFragment fragment = new SobreFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the view detached, since the fragment manager adds the returned view
        // to the container itself.
        View v = inflater.inflate(R.layout.sobre, container, false);

        TextView versao = (TextView) v.findViewById(R.id.sobre_versao);
        if (versao != null) {
            String appVersion = KnApplication.getApplicationVersionName(KnApplication.getInstance().getApplicationContext());
            versao.setText(appVersion);
        }

        TextView licenca = (TextView) v.findViewById(R.id.sobre_licenca);
        if (licenca != null) {
            licenca.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SobreDialogFragment newFragment = SobreDialogFragment.newInstance();
                    // The dialog is shown through the activity's fragment manager under the tag
                    // "dialog".
                    newFragment.show(getActivity().getSupportFragmentManager(), "dialog");
                }
            });
        }

        TextView email = (TextView) v.findViewById(R.id.sobre_email);
        if (email != null) {
            email.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Nothing comes before the "?", so no recipient is set. The subject comes from
                    // the string resource and the body is "Contate-nos!".
                    Uri data = Uri.parse("mailto:?subject=" + getResources().getString(R.string.sobre_email) + "&body=Contate-nos!");
                    intent.setData(data);
                    // startActivity throws when no installed app handles the mailto view. The
                    // exception is logged and the screen stays as it was.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
            });
        }

        return v;
    }

}
