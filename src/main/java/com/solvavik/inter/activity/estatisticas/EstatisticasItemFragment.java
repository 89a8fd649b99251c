/*
 * Shows one sport's statistics page. It draws a field image for the statistic's type, then starts
 * an EstatisticaTask once the activity exists. When pontuacaoReady delivers the result, it fills
 * three bottom rows, two top rows, and the women's and men's best attack and defence panels.
 * mEstatistica is the shared state: it is set by setEstatistica before display, read to build the
 * image and the task, then replaced by the loaded result. Several helpers read it without a null
 * check, so they run only from pontuacaoReady after a non-null result is stored.
 */
package com.solvavik.inter.activity.estatisticas;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.R;
import com.solvavik.inter.helper.UniversidadeHelper;
import com.solvavik.inter.interfaces.IEstatistica;
import com.solvavik.inter.models.EstatisticaUI;
import com.solvavik.inter.models.Universidade;
import com.solvavik.inter.tasks.EstatisticaTask;
import com.solvavik.inter.utils.Utils;

import java.text.DecimalFormat;

public class EstatisticasItemFragment extends Fragment implements IEstatistica{

	private static final String TAG = EstatisticasItemFragment.class.getSimpleName();
		
	/**
	 * Null until setEstatistica or pontuacaoReady assigns it; onCreateView and onActivityCreated
	 * use whatever value is present when they run.
	 */
	private EstatisticaUI mEstatistica;

	/**
	 * The statistic is not stored in the arguments. It exists only if setEstatistica is called on
	 * this same instance; a page restored without it leaves (onCreate).
	 */
	public static EstatisticasItemFragment createInstance() {
		Log.d(TAG, "Creating instance..");
		Bundle args = new Bundle();
		EstatisticasItemFragment fragment = new EstatisticasItemFragment();
		fragment.setArguments(args);
		return fragment;
	}

    /**
     * Kept public and empty so the framework can recreate the fragment through the no-argument
     * constructor.
     */
    public EstatisticasItemFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.leaveIfRestoredWithout(this, savedInstanceState, mEstatistica);
    }

    public void setEstatistica(EstatisticaUI est) {
    	mEstatistica = est;
    }

	/**
	 * Maps row positions 1, 2 and 3 to the type's Down1, Down2 and Down3 labels; any other
	 * position, such as 0 or 4, falls back to the Down1 label. mEstatistica must be non-null here.
	 */
	private String getTitle(int position) {
		String ret;
    	switch(position) {
    		case 1:
				ret = mEstatistica.mType.getDown1();
    			break;
    		case 2:
				ret = mEstatistica.mType.getDown2();
    			break;
    		case 3:
				ret = mEstatistica.mType.getDown3();
    			break;
    		default:
				ret = mEstatistica.mType.getDown1();
    			break;
    	}

    	return ret;
	}

	/**
	 * Delegates to EstatisticaUI.getValue for the given place and row, and returns an empty string
	 * while no statistic is set.
	 */
	private String getValue(Place place, int position) {
		if (mEstatistica != null) {
			return mEstatistica.getValue(place, position);
		}
		return "";
	}

	/**
	 * Fills the title and value of one bottom row; a null row view, meaning the id is not in the
	 * layout, is skipped without error.
	 */
	private void setDownViews(View view, int position) {
		if (view != null) {
			TextView title = (TextView) view.findViewById(R.id.estatisticas_marcacao_title);
			if (title != null) {
				title.setText(getTitle(position));
			}
			
			TextView value = (TextView) view.findViewById(R.id.estatisticas_marcacao_value);
			if (value != null) {
				value.setText(getValue(Place.DOWN, position));
			}
		}
	}

	/**
	 * Position 1 picks the top_1 layouts with the yellow card, and position 2 picks the top_2
	 * layouts with the red card. Any other position leaves both layouts null, so no branch below
	 * shows anything.
	 */
	private void setTopViews(View view, int position) {
		if (view != null) {
			View topLayout1 = null;
			View topLayout2 = null;
			int resDrawable = R.drawable.card_yellow;
			String title = "";
			if (position == 1) {
				topLayout1 = view.findViewById(R.id.top_1_1);
				topLayout2 = view.findViewById(R.id.top_1_2);
				resDrawable = R.drawable.card_yellow;
				title = mEstatistica.mType.getTop1();
			}
			else if (position == 2) {
				topLayout1 = view.findViewById(R.id.top_2_1);
				topLayout2 = view.findViewById(R.id.top_2_2);
				resDrawable = R.drawable.card_red;
				title = mEstatistica.mType.getTop2();
			}

			// Basketball and volleyball show a text statistic; other sports show a card image
			switch (mEstatistica.mType) {
				// Basketball and volleyball use the same steps: show the first layout and set its
				// value and title text, leaving the second layout untouched.
				case BASQUETE:
					if (topLayout1 != null) {
						topLayout1.setVisibility(View.VISIBLE);

						TextView value = (TextView) topLayout1.findViewById(R.id.estatisticas_marcacao_value);
						if (value != null) {
							value.setText(getValue(Place.TOP, position));
						}

						TextView titleText = (TextView) topLayout1.findViewById(R.id.estatisticas_marcacao_title);
						if (titleText != null) {
							titleText.setText(title);
						}


					}

					break;
				case VOLEI:
					if (topLayout1 != null) {
						topLayout1.setVisibility(View.VISIBLE);

						TextView value = (TextView) topLayout1.findViewById(R.id.estatisticas_marcacao_value);
						if (value != null) {
							value.setText(getValue(Place.TOP, position));
						}

						TextView titleText = (TextView) topLayout1.findViewById(R.id.estatisticas_marcacao_title);
						if (titleText != null) {
							titleText.setText(title);
						}


					}

					break;
				// Every other type shows the second layout, with the value and the card drawable
				// chosen above; the title text is not used here.
				default:
					if (topLayout2 != null) {
						topLayout2.setVisibility(View.VISIBLE);

						TextView value = (TextView) topLayout2.findViewById(R.id.estatisticas_marcacao_value);
						if (value != null) {
							value.setText(getValue(Place.TOP, position));
						}

						ImageView image = (ImageView) topLayout2.findViewById(R.id.estatisticas_marcacao_image);
						if (image != null) {
							image.setImageResource(resDrawable);
						}
					}

					break;
			}

		}
	}
    
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
    						 Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.estatistica_item_fragment, container, false);
        
        ImageView imageView = (ImageView) view.findViewById(R.id.estatistica_field_layout);
		if (imageView != null) {
			if (mEstatistica != null) {
				// The drawable is looked up by the file name from the statistic's type at run
				// time, so the field image appears only if a statistic was set before the view was
				// created.
				int drawableId = getResources().getIdentifier(mEstatistica.mType.getFileName(), 
						"drawable", getActivity().getApplicationContext().getPackageName());
				KnApplication.loadBitmap(drawableId, imageView, 100, 100, false);
			}
		}

        return view;
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This fragment is passed as the IEstatistica listener. Because onCreateView runs before
		// onActivityCreated, the view already exists by the time the task starts.
		EstatisticaTask task = new EstatisticaTask(null, this, mEstatistica, false);
		task.execute(new String[0]);
	}

	/**
	 * Chooses which value set EstatisticaUI.getValue returns: the top rows or the bottom rows.
	 */
	public enum Place {
		TOP,
		DOWN
	}

	/**
	 * For football, the women's panel is hidden. For any other type, it shows the best defence and
	 * best attack values with a unit + " SOFRIDOS" or " MARCADOS" title and the matching
	 * university logo. Outside football, mEstatistica is dereferenced without a null check.
	 */
	private void setFeminino(View v) {
		if (v != null) {
			View femLayout = v.findViewById(R.id.estatistica_feminino_fragment);
			if (femLayout != null) {
				if (mEstatistica != null
						&& mEstatistica.mType == EstatisticaUI.EstatisticaType.FUTEBOL) {
					femLayout.setVisibility(View.GONE);
				}
				else {
					TextView femDefesa = (TextView) femLayout.findViewById(R.id.defesa_gols);
					if (femDefesa != null) {
						// The "##.##" pattern keeps at most two decimals and drops trailing zeros,
						// so 2.0 shows "2" and 1.234 shows "1.23".
						String melhorDefesa = new DecimalFormat("##.##").format(Float.valueOf(mEstatistica.mMelhorDefesaFem));
						femDefesa.setText(melhorDefesa);
					}

					TextView femDefesaTitle = (TextView) femLayout.findViewById(R.id.defesa_gols_title);
					if (femDefesaTitle != null) {
						femDefesaTitle.setText(mEstatistica.mType.getUnidade() + " SOFRIDOS");
					}

					ImageView femDefesaImg = (ImageView) femLayout.findViewById(R.id.defesa_img);
					if (femDefesaImg != null) {
						// If the id finds no university, or one with an empty id, the generic
						// "jogo_no_icon" image is loaded instead of a logo.
						Universidade uni = UniversidadeHelper.getInstance().getUniversidade(mEstatistica.mMelhorDefesaFemID);
						if (uni != null && !TextUtils.isEmpty(uni.mId)) {
							KnApplication.loadBitmap( uni.mLogoName, femDefesaImg, 100, 100, true);
						}
						else {
							KnApplication.loadBitmap( "jogo_no_icon", femDefesaImg, 100, 100, true);
						}

					}

					TextView femAtaque = (TextView) femLayout.findViewById(R.id.ataque_gols);
					if (femAtaque != null) {
						String melhorAtaque = new DecimalFormat("##.##").format(Float.valueOf(mEstatistica.mMelhorAtaqueFem));
						femAtaque.setText(melhorAtaque);
					}

					TextView femAtaqueTitle = (TextView) femLayout.findViewById(R.id.ataque_gols_title);
					if (femAtaqueTitle != null) {
						femAtaqueTitle.setText(mEstatistica.mType.getUnidade() + " MARCADOS");
					}

					ImageView femAtaqueImg = (ImageView) femLayout.findViewById(R.id.ataque_img);
					if (femAtaqueImg != null) {
						Universidade uni = UniversidadeHelper.getInstance().getUniversidade(mEstatistica.mMelhorAtaqueFemID);
						if (uni != null && !TextUtils.isEmpty(uni.mId)) {
							KnApplication.loadBitmap( uni.mLogoName, femAtaqueImg, 100, 100, true);
						}
						else {
							KnApplication.loadBitmap( "jogo_no_icon", femAtaqueImg, 100, 100, true);
						}
					}

				}
			}
		}
	}

	/**
	 * Works the same way as setFeminino, but the men's panel is filled for every type, football
	 * included.
	 */
	private void setMasculino(View v) {
		if (v != null) {
			View mascLayout = v.findViewById(R.id.estatistica_masculino_fragment);
			if (mascLayout != null) {
				TextView mascDefesa = (TextView) mascLayout.findViewById(R.id.defesa_gols);
				if (mascDefesa != null) {
					String melhorDefesa = new DecimalFormat("##.##").format(Float.valueOf(mEstatistica.mMelhorDefesaMasc));
					mascDefesa.setText(melhorDefesa);
				}

				TextView mascDefesaTitle = (TextView) mascLayout.findViewById(R.id.defesa_gols_title);
				if (mascDefesaTitle != null) {
					mascDefesaTitle.setText(mEstatistica.mType.getUnidade() + " SOFRIDOS");
				}

				ImageView mascDefesaImg = (ImageView) mascLayout.findViewById(R.id.defesa_img);
				if (mascDefesaImg != null) {
					Universidade uni = UniversidadeHelper.getInstance().getUniversidade(mEstatistica.mMelhorDefesaMascID);
					if (uni != null && !TextUtils.isEmpty(uni.mId)) {
						KnApplication.loadBitmap( uni.mLogoName, mascDefesaImg, 100, 100, true);
					}
					else {
						KnApplication.loadBitmap( "jogo_no_icon", mascDefesaImg, 100, 100, true);
					}

				}

				TextView mascAtaque = (TextView) mascLayout.findViewById(R.id.ataque_gols);
				if (mascAtaque != null) {
					String melhorAtaque = new DecimalFormat("##.##").format(Float.valueOf(mEstatistica.mMelhorAtaqueMasc));
					mascAtaque.setText(melhorAtaque);
				}

				TextView mascAtaqueTitle = (TextView) mascLayout.findViewById(R.id.ataque_gols_title);
				if (mascAtaqueTitle != null) {
					mascAtaqueTitle.setText(mEstatistica.mType.getUnidade() + " MARCADOS");
				}

				ImageView mascAtaqueImg = (ImageView) mascLayout.findViewById(R.id.ataque_img);
				if (mascAtaqueImg != null) {
					Universidade uni = UniversidadeHelper.getInstance().getUniversidade(mEstatistica.mMelhorAtaqueMascID);
					if (uni != null && !TextUtils.isEmpty(uni.mId)) {
						KnApplication.loadBitmap( uni.mLogoName, mascAtaqueImg, 100, 100, true);
					}
					else {
						KnApplication.loadBitmap( "jogo_no_icon", mascAtaqueImg, 100, 100, true);
					}
				}

			}
		}
	}

	@Override
	public void pontuacaoReady(EstatisticaUI estatisticas) {
		Log.d(TAG, "Pontuacao ready !");
		// A result that arrives after the fragment is removed or detached, or a null result, is
		// dropped and leaves the current statistic and views as they are.
		if (isAdded() && !isDetached() &&  estatisticas != null) {
			// The new statistic is stored before the helpers run, because they all read
			// mEstatistica rather than the parameter.
			mEstatistica = estatisticas;

			View view = getView();
			if (view != null) {

				// Bottom rows are filled as positions 1 to 3, then top positions 1 and 2, then
				// both gender panels, all within the view inflated in onCreateView.
				View down1 = view.findViewById(R.id.down_1);
				setDownViews(down1, 1);

				View down2 = view.findViewById(R.id.down_2);
				setDownViews(down2, 2);

				View down3 = view.findViewById(R.id.down_3);
				setDownViews(down3, 3);

				setTopViews(view, 1);
				setTopViews(view, 2);

				setFeminino(view);
				setMasculino(view);

			}
		}

	}
}
