/*
 * Shows a day-by-day calendar as pages in a ViewPager with left and right arrows and a circle
 * indicator, filtered by UNIVERSIDADE, MODALIDADE or GINASIO. The filter type and the three
 * selected list positions live in static fields, so all instances share them. createInstance puts
 * a URL under URL_KEY in the arguments handed to LoaderFragment, and setSelected starts its own
 * CalendarioTask on a URL from buildUrl. A non-empty JSONArray reaching populateView also goes to
 * CalendarioTask, and diasReady receives the resulting days to build the pager or show the empty
 * view. Tapping a selector opens TabelaDialogFragment, and its modalidadeSelected callback runs
 * setupContent, which reloads.
 */
package com.solvavik.inter.activity.calendario;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.inter.KnApplication;
import com.solvavik.inter.KnConstants;
import com.solvavik.inter.R;
import com.solvavik.inter.activity.tabela.TabelaActivity.TabelaSetupType;
import com.solvavik.inter.activity.tabela.TabelaDialogFragment;
import com.solvavik.inter.helper.GinasioHelper;
import com.solvavik.inter.helper.ModalidadeHelper;
import com.solvavik.inter.helper.ModalidadeHelper.PageSelector;
import com.solvavik.inter.helper.SpecialGamesHelper;
import com.solvavik.inter.helper.UniversidadeHelper;
import com.solvavik.inter.interfaces.IDiasCalendario;
import com.solvavik.inter.interfaces.IModalidadeSelected;
import com.solvavik.inter.interfaces.IPageSelected;
import com.solvavik.inter.loader.LoaderFragment;
import com.solvavik.inter.models.Dia;
import com.solvavik.inter.models.Ginasio;
import com.solvavik.inter.models.Modalidade;
import com.solvavik.inter.settings.Settings;
import com.solvavik.inter.tasks.CalendarioTask;
import com.solvavik.inter.utils.TouchCompositeDelegate;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class CalendarioFragment extends LoaderFragment implements OnClickListener, IPageSelected,
		IModalidadeSelected, IDiasCalendario {

	/**
	 * Name sent to KnApplication.sendScreenView each time the view is created.
	 */
	private static final String SCREEN_NAME = "Calendario";

	private static final String TAG = CalendarioFragment.class.getSimpleName();
	
	public ViewPager mPager;
	private CirclePageIndicator mCircleIndicator;
	private ImageView mLeft;
	private ImageView mRight;
	private CalendarioPageAdapter mDiasAdapter;
	/**
	 * Static, so the filter chosen by createInstance or showDialog is read by populateView and
	 * diasReady on any instance.
	 */
	private static TabelaSetupType mType;

	private TouchCompositeDelegate mDelegate;
	private List<Dia> mDays;
	
	/**
	 * List positions of the current selection, passed to the dialog as its preselected row; -1
	 * marks a type that isn't the active filter, as set by setupContent.
	 */
	private static int mModalidadeSelected = -1;
	private static int mGinasioSelected = -1;
	private static int mUniversidadeSelected = -1;

	public CalendarioFragment() {

	}

	public static CalendarioFragment createInstance(Bundle args) {
		Log.d(TAG, "Creating instance..");
		CalendarioFragment fragment = new CalendarioFragment();
		if (args == null) {
			args = new Bundle();
		}

		// The loader id comes from the CALENDARIO constant's ordinal, so it is fixed for every
		// instance.
		fragment.setArguments(args, KnConstants.LoaderIds.CALENDARIO.ordinal());
		
		// The filter resets to UNIVERSIDADE unless the "selected" argument holds a valid ordinal;
		// for example, -1 or a value past the last constant keeps UNIVERSIDADE.
		mType = TabelaSetupType.UNIVERSIDADE;
		if (args != null) {
			int selected = args.getInt("selected",
					TabelaSetupType.UNIVERSIDADE.ordinal());
			if ((selected >= 0) && (selected < TabelaSetupType.values().length)) {
				mType = TabelaSetupType.values()[selected];
			}
		}

		// useDefault is true here, so the UNIVERSIDADE id comes from Settings rather than from the
		// helper's current selection. The URL is written into the same Bundle given to
		// setArguments.
		args.putString("URL_KEY", buildUrl(mType, true));
		return fragment;
	}

	/**
	 * Builds the request URL for the given filter and, as a side effect, copies the helper's
	 * selected position into the matching static field. It returns the unencoded string; the
	 * URL-encoded form is only logged. If the MODALIDADE or GINASIO helper has no selection, both
	 * strings stay null and null is returned.
	 */
	private static String buildUrl(TabelaSetupType type, boolean useDefault) {
		String encodedString = null;
		String notEncodedString = null;
		try {

			if (type == null) {
				type = TabelaSetupType.UNIVERSIDADE;
			}

			String id = null;
			switch (type) {
			case MODALIDADE:
				Modalidade mod = ModalidadeHelper.getInstance(
						PageSelector.CALENDARIO).getModalidadeSelected();
				mModalidadeSelected = ModalidadeHelper
						.getInstance(PageSelector.CALENDARIO)
						.getPositionSelected();
				if (mod != null) {
					// A modalidade without mHasTime is queried by its mModalidadeId; one with
					// mHasTime gets only the bare site address.
					if (mod.mHasTime == false) {
						id = mod.mModalidadeId;
						notEncodedString = "http://sports-results.example/index.php?r=site/resultados&eventoID=2&modalidadeID={ID}&json_=true"
								.replace("{ID}", id);
					} else {
						notEncodedString = "http://sports-results.example/";
					}
					encodedString = URLEncoder.encode(notEncodedString,
							"utf-8");
				}
				break;
			case UNIVERSIDADE:
				// useDefault picks the id stored in Settings; otherwise the UniversidadeHelper
				// selection is used.
				if (useDefault) {
					id = Settings.getUniversidadeId(KnApplication.getInstance()
							.getApplicationContext());
				} else {
					id = UniversidadeHelper.getInstance()
							.getSelectedUniversidade().mId;
				}
				notEncodedString = "http://sports-results.example/index.php?r=site/resultados&eventoID=2&universidadeID={ID}&json_=true"
						.replace("{ID}", id);
				mUniversidadeSelected = UniversidadeHelper.getInstance().getSelectedPosition();
				encodedString = URLEncoder.encode(notEncodedString, "utf-8");
				break;
			case GINASIO:
				Ginasio gin = GinasioHelper.getInstance().getSelectedGinasio();
				if (gin != null) {
					mGinasioSelected = GinasioHelper.getInstance().getSelectedPosition();
					Log.d(TAG, "Ginasio selected : " + gin.mAbsolutePosition);
					// The ginasio query uses the venue's server id (mIds, as CalendarioTask does),
					// not the list position stored in mGinasioSelected.
					id = "" + gin.mIds.get(0);
					notEncodedString = "http://sports-results.example/index.php?r=site/resultados&eventoID=2&ginasioID={ID}&json_=true"
							.replace("{ID}", id);
					encodedString = URLEncoder.encode(notEncodedString, "utf-8");
				}
				break;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "Builded URL NOT Encoded : " + notEncodedString);
		Log.d(TAG, "Builded URL : " + encodedString + "");
		return notEncodedString;
	}

	/**
	 * Besides showing the error text, this always resets the activity title and hides the arrows
	 * and indicator, even when called with GONE. diasReady makes them visible again after a
	 * successful load.
	 */
	private void setEmptyView(int visibility) {
		View view = getView();
		if (view != null) {
			TextView v = (TextView) view.findViewById(R.id.calendario_empty);
			if (v != null) {
				v.setText(R.string.internet_error);
				v.setVisibility(visibility);
			}
			// getView() being non-null means the fragment has an activity here, so getActivity()
			// is used without a check.
			setCurrentTitle(getActivity().getString(R.string.calendario_title));
			setArrowsAndIndicator(View.INVISIBLE);
		}
	}

	/**
	 * Does nothing until onCreateView has returned, because getView() is null before then.
	 */
	private void setLoadingView(int visibility) {
		View view = getView();
		if (view != null) {
			View v = view.findViewById(R.id.calendario_loading);
			if (v != null) {
				v.setVisibility(visibility);
			}
		}
	}

	/**
	 * Each widget is null-checked because this can run before onCreateView has assigned them.
	 */
	private void setArrowsAndIndicator(int visibility) {
		if (mLeft != null) {
			mLeft.setVisibility(visibility);
		}
		if (mRight != null) {
			mRight.setVisibility(visibility);
		}
		if (mCircleIndicator != null) {
			mCircleIndicator.setVisibility(visibility);
		}
	}

	@Override
	protected void populateView(JSONArray response) {
		if (response != null) {
			if (response.length() > 0) {
				buildDias(response, mType);
			} else {
				setLoadingView(View.GONE);
				setEmptyView(View.VISIBLE);
			}
		} else {
			if (mType == TabelaSetupType.GINASIO){
				buildDiasLoadingData("justanemptyurlwontbeused", mType);
			} else {
				setLoadingView(View.GONE);
				setEmptyView(View.VISIBLE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Screen tracking runs only while the activity is alive and not finishing.
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			KnApplication application = (KnApplication) activity
					.getApplication();
			application.sendScreenView(SCREEN_NAME);
		}

		View view = inflater.inflate(R.layout.calendario_fragment, container,
				false);
		mPager = (ViewPager) view.findViewById(R.id.calendario_view_pager);
		// Keeps up to four pages on each side of the current one alive, so nearby days are not
		// rebuilt on every swipe.
		mPager.setOffscreenPageLimit(4);

		mCircleIndicator = (CirclePageIndicator) view
				.findViewById(R.id.indicator);

		mLeft = (ImageView) view.findViewById(R.id.arrow_left);
		mLeft.setOnClickListener(this);

		mRight = (ImageView) view.findViewById(R.id.arrow_rigth);
		mRight.setOnClickListener(this);

		setupTitles(view);
		// Position -1 makes setupContent read the selection from the helpers. setupContent also
		// starts a load through setSelected; getView() is still null at this point, so that first
		// call does not change the loading or empty views.
		setupContent(view, mType, -1);
		setupClicks(view);

		return view;
	}

	@Override
	public void onClick(View v) {
		// Each arrow moves the pager by one page, and the bounds check drops moves past either
		// end; for example, left on page 0 gives -1 and nothing happens.
		if (v.getId() == R.id.arrow_left) {
			if (mPager != null && mDiasAdapter != null) {
				int currentPage = mPager.getCurrentItem();
				Log.d(TAG, "onClick left");
				--currentPage;
				if (currentPage >= 0 && currentPage < mDiasAdapter.getCount()) {
					mPager.setCurrentItem(currentPage);
				}
			}
		} else if (v.getId() == R.id.arrow_rigth) {
			if (mPager != null && mDiasAdapter != null) {
				int currentPage = mPager.getCurrentItem();
				Log.d(TAG, "onClick right");
				++currentPage;
				if (currentPage >= 0 && currentPage < mDiasAdapter.getCount()) {
					mPager.setCurrentItem(currentPage);
				}
			}
		} else if (v.getId() == R.id.third_selector) {
			showDialog(TabelaSetupType.GINASIO);
		} else if (v.getId() == R.id.first_selector) {
			showDialog(TabelaSetupType.UNIVERSIDADE);
		} else if (v.getId() == R.id.second_selector) {
			showDialog(TabelaSetupType.MODALIDADE);
		}
	}

	/**
	 * mType is switched as soon as the dialog opens, not when an item is chosen. The dialog gets
	 * the stored static position for that type, which is -1 when the type is not the active
	 * filter.
	 */
	private synchronized void showDialog(TabelaSetupType type) {
		FragmentActivity activity = getActivity();
		if (type == null) {
			type = TabelaSetupType.UNIVERSIDADE;
		}
		mType = type;
		if (activity != null) {
			int selected = 0;
			switch (type) {
				case MODALIDADE:
					selected = mModalidadeSelected;
					break;
				case UNIVERSIDADE:
					selected = mUniversidadeSelected;
					break;
				case GINASIO:
					selected = mGinasioSelected;
					break;
			}
			TabelaDialogFragment fragment = new TabelaDialogFragment();
			fragment.setFilter(PageSelector.CALENDARIO);
			fragment.setSelected(selected);
			fragment.setType(type);
			fragment.addListener(this);
			// Only one dialog under the tag "tag" may exist at a time, so repeated taps do not
			// stack dialogs.
			if (activity.getSupportFragmentManager().findFragmentByTag("tag") == null) {
				fragment.show(activity.getSupportFragmentManager(), "tag");
			}
		}
	}

	/**
	 * Shows only the arrows that lead somewhere. With 5 days: position 0 hides left and shows
	 * right, position 4 hides right and shows left, and position 2 shows both. A single day hides
	 * both, and a null list changes nothing.
	 */
	private void manageArrows(int position) {
		if (mDays != null) {
			if (mDays.size() > 1) {
				if ((position == 0) && (mLeft != null)) {
					mLeft.setVisibility(View.INVISIBLE);
				}
				if ((position == (mDays.size() - 1)) && (mRight != null)) {
					mRight.setVisibility(View.INVISIBLE);
				}
				if ((position >= 0) && (position < mDays.size() - 1)
						&& (mRight != null)) {
					mRight.setVisibility(View.VISIBLE);
				}
				if ((position > 0) && (position <= (mDays.size() - 1))
						&& (mLeft != null)) {
					mLeft.setVisibility(View.VISIBLE);
				}
			} else {
				if (mRight != null) {
					mRight.setVisibility(View.INVISIBLE);
				}
				if (mLeft != null) {
					mLeft.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Parses an already fetched response: the JSON is passed in, the flag is false, and execute()
	 * gets no URL. The fragment is the task's IDiasCalendario callback, and diasReady is the
	 * method of that interface.
	 */
	private void buildDias(JSONArray response, TabelaSetupType type) {

		if (type == null) {
			type = TabelaSetupType.UNIVERSIDADE;
		}
		
		CalendarioTask task = new CalendarioTask(response, this, false, type);
		task.execute();
	}

	/**
	 * Fetches first: the JSON is null, the flag is true, and the URL goes to execute(). The error
	 * view is hidden and the spinner shown before the task starts.
	 */
	private void buildDiasLoadingData(String url, TabelaSetupType type) {
		if (type == null) {
			type = TabelaSetupType.UNIVERSIDADE;
		}
		
		setEmptyView(View.GONE);
		setLoadingView(View.VISIBLE);
		CalendarioTask task = new CalendarioTask(null, this, true, type);
		task.execute(url);
	}

	/**
	 * Without an activity, nothing is replaced, and mDays and the adapter keep their previous
	 * values. The adapter uses the child fragment manager because its pages live inside this
	 * fragment.
	 */
	private void buildAdapter(List<Dia> dias) {
		if (getActivity() != null) {
			mDays = dias;
			mDiasAdapter = new CalendarioPageAdapter(getChildFragmentManager(), mDays, this);
		}
	}

	/**
	 * Order matters here. The adapter is set and refreshed first, then the indicator is bound to
	 * the pager, and only then does the pager move to today's page. onPageSelected runs here only
	 * when the indicator exists.
	 */
	private void buildViewPager() {
		if (mPager != null) {
			mPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
			if (mDiasAdapter != null) {
				mPager.setAdapter(mDiasAdapter);
				mPager.getAdapter().notifyDataSetChanged();
				mDiasAdapter.updateContent();
				if (mCircleIndicator != null) {
					mCircleIndicator.setOnPageChangeListener(mDiasAdapter);
					mCircleIndicator.setViewPager(mPager);
					// When getTodayPosition returns the current item (e.g. 0), ViewPager fires no
					// page-selected event. The indicator's listener is the adapter anyway, so
					// onPageSelected is called directly to set the title and arrows.
					mPager.setCurrentItem(getTodayPosition());
					onPageSelected(getTodayPosition());
				}
			}
		}
	}

	/**
	 * Matches only the weekday, not the full date, and returns the first match. For example, if
	 * today is Wednesday and mDays holds Monday to Friday at 0..4, the result is 2. With no match,
	 * it returns 0.
	 */
	private int getTodayPosition() {
		int dayReturn = 0;
		long now = System.currentTimeMillis();
		Date dateNow = new Date(now);
		Calendar calendarNow = Calendar.getInstance();
		calendarNow.setTime(dateNow);

		if (mDays != null) {
			for (int i = 0; i < mDays.size(); i++) {
				long newLong = mDays.get(i).mDateLong;
				Date newDate = new Date(newLong);
				Calendar newCalendar = Calendar.getInstance();
				newCalendar.setTime(newDate);
				if (newCalendar.get(Calendar.DAY_OF_WEEK) == calendarNow
						.get(Calendar.DAY_OF_WEEK)) {
					dayReturn = i;
					break;
				}
			}
		}

		return dayReturn;
	}

	/**
	 * Widens the arrows' touch areas. A new TouchCompositeDelegate replaces the previous one on
	 * each successful load.
	 */
	public void addTouchDelegate() {
		if (getView() != null) {
			mDelegate = new TouchCompositeDelegate(getView());
			Rect delegateAreaLeft = new Rect();
			if (mLeft != null && mRight != null) {
				mLeft.getHitRect(delegateAreaLeft);
				// The left area grows by 160 px up, down and to the right; the right area below grows
				// by as much up, down and to the left.
				delegateAreaLeft.top -= 160;
				delegateAreaLeft.bottom += 160;
				delegateAreaLeft.left += 0;
				delegateAreaLeft.right += 160;
				TouchDelegate expandedAreaLeft = new TouchDelegate(
						delegateAreaLeft, mLeft);

				Rect delegateAreaRight = new Rect();
				mRight.getHitRect(delegateAreaRight);
				delegateAreaRight.top -= 160;
				delegateAreaRight.bottom += 160;
				delegateAreaRight.left -= 160;
				delegateAreaRight.right += 0;

				TouchDelegate expandedAreaRight = new TouchDelegate(
						delegateAreaRight, mRight);
				mDelegate.addDelegate(expandedAreaLeft);
				mDelegate.addDelegate(expandedAreaRight);
			}

			// The hit rectangles above are read now, from the current layout. Only the assignment
			// of the composite delegate to the arrows' parents is deferred to the root view's
			// message queue.
			View parent = getView().findViewById(R.id.calendario_root);
			parent.post(new Runnable() {
				@Override
				public void run() {
					if (View.class.isInstance(mLeft.getParent()))
						((View) mLeft.getParent()).setTouchDelegate(mDelegate);
					if (View.class.isInstance(mRight.getParent()))
						((View) mRight.getParent()).setTouchDelegate(mDelegate);
				}
			});
		}
	}

	/**
	 * The title lives in the activity's layout, not the fragment's, so it is looked up through
	 * getActivity().
	 */
	private void setCurrentTitle(String text) {
		TextView title = (TextView) getActivity().findViewById(R.id.title);
		if (title != null) {
			title.setText(text);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (mDays != null && (position >= 0) && (position < mDays.size())) {
			setCurrentTitle(mDays.get(position).mDateString);
			manageArrows(position);
		}
	}

	@SuppressWarnings("deprecation")
	private void setupTitles(View view) {
		// Only the first and third selector titles are set here; the second selector's text is
		// filled in by setSelected.
		if (view != null && isAdded()) {
			TextView ginasioTitle = (TextView) view
					.findViewById(R.id.third_selector_title);
			if (ginasioTitle != null) {
				ginasioTitle.setText(R.string.ginasio_title);
			}

			TextView universidadeView = (TextView) view
					.findViewById(R.id.first_selector_title);
			if (universidadeView != null) {
				universidadeView.setText(R.string.universidade_title);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	private void setSelected(View view, TabelaSetupType type) {
		if (isAdded() && view != null) {
			if (type == null) {
				type = TabelaSetupType.UNIVERSIDADE;
			}
			
			buildDiasLoadingData(buildUrl(type, false), type);
			
			switch (type) {
			case MODALIDADE:
				TextView modalidadeView = (TextView) view
						.findViewById(R.id.second_selector_value);
				if (modalidadeView != null) {
					modalidadeView.setVisibility(View.VISIBLE);
					modalidadeView.setTextColor(getResources().getColor(
							android.R.color.white));
					Modalidade mod = ModalidadeHelper.getInstance(
							PageSelector.CALENDARIO).getModalidadeSelected();
					if (mod != null) {
						modalidadeView.setText("(" + mod.mNome.toUpperCase(Locale.getDefault()) + ")");
					}
				}

				TextView modalidadeViewTitle = (TextView) view
						.findViewById(R.id.second_selector_title);
				if (modalidadeViewTitle != null) {
					modalidadeViewTitle.setTextColor(getResources().getColor(
							android.R.color.white));
				}

				View modalidadeSelector = view
						.findViewById(R.id.second_selector_bottom_image);
				if (modalidadeSelector != null) {
					modalidadeSelector.setVisibility(View.VISIBLE);
				}
				break;
			case UNIVERSIDADE:
				TextView universidadeView = (TextView) view
						.findViewById(R.id.first_selector_value);
				if (universidadeView != null) {
					universidadeView.setVisibility(View.VISIBLE);
					universidadeView.setTextColor(getResources().getColor(
							android.R.color.white));
					universidadeView.setText("("
							+ UniversidadeHelper.getInstance()
									.getSelectedUniversidadeName()
									.toUpperCase(Locale.getDefault()) + ")");
				}

				TextView universidadeViewTitle = (TextView) view
						.findViewById(R.id.first_selector_title);
				if (universidadeViewTitle != null) {
					universidadeViewTitle.setTextColor(getResources().getColor(
							android.R.color.white));
				}

				View universidadeSelector = view
						.findViewById(R.id.first_selector_bottom_image);
				if (universidadeSelector != null) {
					universidadeSelector.setVisibility(View.VISIBLE);
				}
				break;
			case GINASIO:
				TextView ginasioView = (TextView) view
						.findViewById(R.id.third_selector_value);
				if (ginasioView != null) {
					ginasioView.setVisibility(View.VISIBLE);
					ginasioView.setTextColor(getResources().getColor(
							android.R.color.white));
					ginasioView.setText("("
							+ GinasioHelper.getInstance()
									.getSelectedGinasioNickName()
									.toUpperCase(Locale.getDefault()) + ")");
				}

				TextView ginasioViewTitle = (TextView) view
						.findViewById(R.id.third_selector_title);
				if (ginasioViewTitle != null) {
					ginasioViewTitle.setTextColor(getResources().getColor(
							android.R.color.white));
				}

				View ginasioSelector = view
						.findViewById(R.id.third_selector_bottom_image);
				if (ginasioSelector != null) {
					ginasioSelector.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setNormal(View view, TabelaSetupType type) {
		if (isAdded() && view != null) {

			if (type == null) {
				type = TabelaSetupType.UNIVERSIDADE;
			}

			switch (type) {
			case MODALIDADE:
				TextView modalidadeView = (TextView) view
						.findViewById(R.id.second_selector_value);
				if (modalidadeView != null) {
					modalidadeView.setVisibility(View.GONE);
				}

				TextView modalidadeViewTitle = (TextView) view
						.findViewById(R.id.second_selector_title);
				if (modalidadeViewTitle != null) {
					modalidadeViewTitle.setTextColor(getResources().getColor(
							R.color.gray));
				}

				View modalidadeSelector = view
						.findViewById(R.id.second_selector_bottom_image);
				if (modalidadeSelector != null) {
					modalidadeSelector.setVisibility(View.GONE);
				}
				break;
			case UNIVERSIDADE:
				TextView universidadeView = (TextView) view
						.findViewById(R.id.first_selector_value);
				if (universidadeView != null) {
					universidadeView.setVisibility(View.GONE);
				}

				TextView universidadeViewTitle = (TextView) view
						.findViewById(R.id.first_selector_title);
				if (universidadeViewTitle != null) {
					universidadeViewTitle.setTextColor(getResources().getColor(
							R.color.gray));
				}

				View universidadeSelector = view
						.findViewById(R.id.first_selector_bottom_image);
				if (universidadeSelector != null) {
					universidadeSelector.setVisibility(View.GONE);
				}
				break;
			case GINASIO:
				TextView ginasioView = (TextView) view
						.findViewById(R.id.third_selector_value);
				if (ginasioView != null) {
					ginasioView.setVisibility(View.GONE);
				}

				TextView ginasioViewTitle = (TextView) view
						.findViewById(R.id.third_selector_title);
				if (ginasioViewTitle != null) {
					ginasioViewTitle.setTextColor(getResources().getColor(
							R.color.gray));
				}

				View ginasioSelector = view
						.findViewById(R.id.third_selector_bottom_image);
				if (ginasioSelector != null) {
					ginasioSelector.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	/**
	 * Makes one type the active filter. setSelected runs first, and its buildUrl call writes
	 * helper positions into the static fields; the switch then overwrites them. The active type
	 * keeps the given position, or the helper's if it is -1, and the other two are set to -1 and
	 * shown as normal.
	 */
	private void setupContent(View view, TabelaSetupType type, int position) {
		if (type == null) {
			type = TabelaSetupType.UNIVERSIDADE;
		}
		setSelected(view, type);
		switch (type) {
		case MODALIDADE:
			if (position == -1) {
				mModalidadeSelected = ModalidadeHelper.getInstance(PageSelector.CALENDARIO).getPositionSelected();
			} else {
				mModalidadeSelected = position;
			}
			mGinasioSelected = -1;
			mUniversidadeSelected = -1;
			setNormal(view, TabelaSetupType.GINASIO);
			setNormal(view, TabelaSetupType.UNIVERSIDADE);
			break;
		case UNIVERSIDADE:
			if (position == -1) {
				mUniversidadeSelected = UniversidadeHelper.getInstance().getSelectedPosition();
			} else {
				mUniversidadeSelected = position;
			}
			mGinasioSelected = -1;
			mModalidadeSelected = -1;
			setNormal(view, TabelaSetupType.MODALIDADE);
			setNormal(view, TabelaSetupType.GINASIO);
			break;
		case GINASIO:
			if (position == -1) {
				mGinasioSelected = GinasioHelper.getInstance().getSelectedPosition();
			} else {
				mGinasioSelected = position;
			}
			mUniversidadeSelected = -1;
			mModalidadeSelected = -1;
			setNormal(view, TabelaSetupType.MODALIDADE);
			setNormal(view, TabelaSetupType.UNIVERSIDADE);
			break;
		}
	}

	/**
	 * All three selectors share this fragment's onClick, which tells them apart by view id.
	 */
	private void setupClicks(View view) {
		if (view != null) {
			View ginasioView = view.findViewById(R.id.third_selector);
			if (ginasioView != null) {
				ginasioView.setOnClickListener(this);
			}

			View modalidadeView = view.findViewById(R.id.second_selector);
			if (modalidadeView != null) {
				modalidadeView.setOnClickListener(this);
			}

			View universidadeView = view.findViewById(R.id.first_selector);
			if (universidadeView != null) {
				universidadeView.setOnClickListener(this);
			}
		}
	}

	@Override
	public void modalidadeSelected(TabelaSetupType type, int position) {
		setupContent(getView(), type, position);
		saveSettingValues();
	}

	private void saveSettingValues() {
		getActivity();
	}
	
	@Override
	public void onDetach() {
		// Puts UniversidadeHelper's selection back to the position of the id stored in Settings,
		// because setupContent and the dialog may have moved it.
		super.onDetach();
		//Set defaults
		String uniId = Settings.getUniversidadeId(KnApplication.getInstance()
				.getApplicationContext());
		UniversidadeHelper.getInstance().setSelectedPositionById(uniId);
	}

	@Override
	public void diasReady(List<Dia> dias) {
		if (isAdded() && !isDetached()) {
			if ((dias != null) && (!dias.isEmpty())) {
				// The arrows are made visible before buildViewPager, so the onPageSelected call
				// inside it can then hide the arrow at the list's edge.
				setArrowsAndIndicator(View.VISIBLE);
				buildAdapter(dias);
				buildViewPager();
				addTouchDelegate();
				setLoadingView(View.GONE);
			} else {
				// An empty result for a special MODALIDADE game builds its days locally instead of
				// showing the error. A null modalidade gives an empty list, which still builds an
				// empty pager; no page is selected, so the arrows stay visible.
				if (mType == TabelaSetupType.MODALIDADE) {
					if (ModalidadeHelper.getInstance(PageSelector.CALENDARIO).isSpecialJogo()) {
						Modalidade mod = ModalidadeHelper.getInstance(PageSelector.CALENDARIO).getModalidadeSelected();
						if (mod != null) {
							mDays = SpecialGamesHelper.getInstance().buildDias(mod.mModalidadeId);
						} else {
							mDays = new ArrayList<Dia>();
						}
						setArrowsAndIndicator(View.VISIBLE);
						buildAdapter(mDays);
						buildViewPager();
						addTouchDelegate();
						setLoadingView(View.GONE);
					} else {
						setLoadingView(View.GONE);
						setEmptyView(View.VISIBLE);
					}
				} else {
					setLoadingView(View.GONE);
					setEmptyView(View.VISIBLE);
				}
			}
		}
	}
}
