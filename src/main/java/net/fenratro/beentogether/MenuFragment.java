/*
 * Builds the slide-menu screen, which holds a fixed list of menu entries and a reorderable list of
 * anniversaries backed by a Realm instance that is opened in setupViews and closed in
 * onDestroyView. Tapping a menu entry turns its position into a fragment that is handed to
 * SlideMenuActivity.showFragment. Entry 0 instead exports the chosen anniversary's background to
 * fixed files for the keyboard, then opens either the keyboard context menu or the keyboard guide.
 * Long-pressing an anniversary row gives edit and delete items, and delete removes the record in
 * its own Realm transaction. The add button logs an analytics event and shows a dialog whose
 * formatted date goes to the adapter.
 */
package net.fenratro.beentogether;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.lantatix.libkeyboard.KbdAPI;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import net.fenratro.beentogether.adapter.AnniversaryAdapter;
import net.fenratro.beentogether.recycler.DividerDecoration;
import net.fenratro.beentogether.recycler.ItemTouchCallback;
import net.fenratro.beentogether.data.RealmProvider;
import net.fenratro.beentogether.data.SpecialDate;
import net.fenratro.beentogether.data.SpecialDateRealm;
import net.fenratro.beentogether.guide.KeyboardGuideActivity;
import net.fenratro.beentogether.theme.ThemeListFragment;

import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 메뉴 화면
 * 
 * 
 */
public class MenuFragment extends Fragment implements OnClickListener{

	/**
	 * Reads from the fragment's Realm; onCreateContextMenu uses it to turn a row position into a
	 * record, and the add dialog passes new entries to it.
	 */
	private AnniversaryAdapter annivAdapter;

	/**
	 * Shared with the adapter for the life of the view; onDestroyView closes it and sets it to
	 * null, so a second close is skipped.
	 */
	Realm realm = null;
    /**
     * Drives drag and swipe on the anniversary list through an ItemTouchCallback that wraps the
     * adapter.
     */
    ItemTouchHelper touchHelper;
    private FirebaseAnalytics analytics;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

	    // Set before setupViews, because the add button's listener logs through this field.
	    analytics = FirebaseAnalytics.getInstance(getContext());

		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.menu_layout, container, false);

		// setupViews also opens the Realm that onDestroyView closes, so the two calls pair up over
		// the view's lifetime.
		setupViews(view);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		if (realm != null) {
			realm.close();
			realm = null;
		}
		super.onDestroyView();
	}

	
	/**
	 * Picks the keyboard's anniversary from the saved preference id, or else the first SpecialDate
	 * loaded. The image export runs on a new thread and its result is discarded, so the navigation
	 * at the end never waits for the files.
	 */
	private void openKeyboardFeature()
	{
		String objectId = PreferenceManager
				.getDefaultSharedPreferences(getActivity())
				.getString(
						"keyKeyboardSpecialDate", null);		
		// Without a saved choice the first anniversary is used; if there is none, no export
		// happens and only the keyboard check below runs.
		if(objectId == null)
		{
			SpecialDate special = SpecialDate.loadFirst(getActivity());			
			if(special != null)
				objectId = special.getObjectId();

		}
		
		if(objectId != null)
		{
			
			final SpecialDate specialDate = SpecialDate.findByObjectId(getActivity(), objectId);
			if(specialDate!=null)
			{
				// 배경 이미지와 썸네일을 별도 쓰레드에서 키보드용 파일로 저장한다.
				Observable.create(new OnSubscribe<Boolean>(){

					@Override
					public void call(Subscriber<? super Boolean> subscriber) {
						
						try
						{
							
							// The cached background lives at objectId/back.dat; when it is
							// missing, nothing is written and onNext(true) is emitted.
							File file = CacheHelper.Companion.createCacheFile(getActivity(), specialDate.getObjectId()+File.separator+"back.dat", false);
							
							// Both decodes use the same file: a 640x423 background and a 60x60
							// thumbnail, each center-cropped in RGB_565. get() blocks until
							// decoding ends, which is why this runs on the subscribeOn thread. The
							// signature keys Glide's cache on the file's modification time, so a
							// replaced image is decoded again.
							if(file != null && file.exists())
							{
								// 널이 아닌경우 처리한다..
								Bitmap bitmap = Glide.with(MenuFragment.this).load(file).asBitmap()								        
										.signature(new MediaStoreSignature("image/jpeg", file.lastModified(), 1))
										.format(DecodeFormat.PREFER_RGB_565).centerCrop().into(640, 423).get();
								
								//키보드용 썸네일 이미지를 로딩한다.
								Bitmap bitmapThumb = Glide.with(MenuFragment.this).load(file).asBitmap()										
										.signature(new MediaStoreSignature("image/jpeg", file.lastModified(), 1))
										.format(DecodeFormat.PREFER_RGB_565).centerCrop().into(60, 60).get();
								
								//키보드 데이터 디렉토리 생성
								File imgdir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/BeenTogether/kb/");
								// mkdirs creates any missing parents; its result is ignored, so a
								// failure shows up as an exception from FileOutputStream that the
								// catch below handles.
								if (!imgdir.exists())
								{
									
											imgdir.mkdirs();
									
								}	
								
								
								//키보드 데이터용으로 넘겨야할 파일들
								File outputFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/BeenTogether/kb/back.jpg");
								// The paths are fixed, so each export overwrites the previous one
								// and only the latest anniversary's images remain.
								File outputFileThumb = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/BeenTogether/kb/thumb.jpg");
							
								//파일 저장
								if(bitmap != null && bitmapThumb != null)
								{
									
									// The finally block closes the stream even when compress
									// throws; JPEG quality is 90 for both files.
									BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outputFile));
									try {
										bitmap.compress(CompressFormat.JPEG, 90, bos);
									} finally {
										bos.close();
									}
									
									BufferedOutputStream bos2 = new BufferedOutputStream(new FileOutputStream(outputFileThumb));
									try {
										bitmapThumb.compress(CompressFormat.JPEG, 90, bos2);
									} finally {
										bos2.close();
									}
									// Emitted only after both files are written and closed.
									subscriber.onNext(true);
								}
								else
								{
									subscriber.onError(new Throwable("Bitmap error"));
								}
								
							}
							else
							{
								//마찬가지로 통과시킨다.
								subscriber.onNext(true);
							}
							
						}
						catch(Exception e)
						{
							// Any decoding or I/O exception reaches doOnError, which prints it;
							// the empty onError in the subscriber keeps RxJava from raising
							// OnErrorNotImplementedException.
							subscriber.onError(e);
						}				
						
					}}).doOnError(new Action1<Throwable>(){

										@Override
										public void call(Throwable throwable) {
											throwable.printStackTrace();
											
										}})        
					 .subscribeOn(Schedulers.newThread())
					 // 결과는 사용하지 않는다.
					 .subscribe(new Subscriber<Boolean>(){

						@Override
						public void onCompleted() {
							
						}

						@Override
						public void onError(Throwable e) {
							
						}

						@Override
						public void onNext(Boolean result) {
							
						}});
			}

		}	
		// The guide opens both when the keyboard is not activated and when it is activated but not
		// running.
		if (KbdAPI.getInstance(getActivity()).isActivated()) {
			//키보드가 실행 중이면 키보드 메뉴를, 아니면 설치 가이드를 보여준다.
			if (KbdAPI.getInstance(getActivity()).isRunning()) {
				// Registered only for this one call. onCreateContextMenu gives every view but an
				// anniversary row the keyboard items, so leaving the root view registered would open
				// that menu on long press.
				registerForContextMenu(getView());
				// The root view's parent is not a RecyclerView, so onCreateContextMenu adds
				// keyboard items 52 and 53 for it.
				getActivity().openContextMenu(getView());
				unregisterForContextMenu(getView());
			}
			else {
				startActivity(new Intent(getActivity(),KeyboardGuideActivity.class));
			}
		}
		else {
			//키보드 설치 가이드 화면으로 이동한다.
			startActivity(new Intent(getActivity(),KeyboardGuideActivity.class));
		}
	}
	
	/**
	 * Returns null for position 0, which only runs the keyboard flow, and for unknown positions;
	 * the click listener skips null. The "title" argument holds a string resource id, or 0 for the
	 * shopping page.
	 */
	private Fragment createFragmentForPosition(int position) {
		Fragment fragment = null;
		Bundle args = new Bundle();
		args.putInt("position", position);

		Locale loc = Locale.getDefault();

		// Only the language is compared, so any Korean locale, whatever its country, gets the
		// fourth entry at position 3.
		if (loc.getLanguage().equalsIgnoreCase(Locale.KOREA.getLanguage())) {
			switch (position) {			
			case 0: 
				openKeyboardFeature();
				break;
			case 1:
				fragment = new CalculateFragment();
				args.putInt("title", R.string.calculatedate);
				fragment.setArguments(args);
				break;
			case 2:
				fragment = new ThemeListFragment();
				args.putInt("title", R.string.themes_my);
				fragment.setArguments(args);
				break;
			case 3:
				fragment = new ShoppingFragment();
				args.putInt("title", 0);
				fragment.setArguments(args);
				break;
			}
		} else {
			switch (position) {			
			case 0: 
				openKeyboardFeature();
			break;
			case 1:
				fragment = new CalculateFragment();
				args.putInt("title", R.string.calculatedate);
				fragment.setArguments(args);
				break;
			case 2:
				fragment = new ThemeListFragment();
				args.putInt("title", R.string.themes_my);
				fragment.setArguments(args);
				break;
			}
		}

		return fragment;
	}

	/**
	 * Read by the click listener to split list positions into menu entries and page positions.
	 */
	String[] menuTitles;

	private void setupViews(RelativeLayout rootView) {
		ListView menuList = (ListView) rootView.findViewById(R.id.menu_list);

		// There are three entries by default and four for Korean, which must match the cases in
		// createFragmentForPosition.
		menuTitles = new String[] {
                getString(R.string.ddkbd_keyboard_name),
                getString(R.string.calculatedate),
                getString(R.string.themes),

		};

		Locale loc = Locale.getDefault();

		if (loc.getLanguage().equalsIgnoreCase(Locale.KOREA.getLanguage())) {
			menuTitles = new String[] {
                    getString(R.string.ddkbd_keyboard_name),
                    getString(R.string.calculatedate),
                    getString(R.string.themes),
					"소셜커머스 특가 모음" };
		}

		menuList.setAdapter(new MenuAdapter(getActivity(),
				R.layout.menu_cell, R.id.text_view, menuTitles));
		menuList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Fragment fragment = null;

				// Positions past the titles are offset into page positions; with three titles,
				// position 4 gives newPos 1.
				if(position < menuTitles.length)
					fragment = createFragmentForPosition(position);
				else
				{
					int newPos = position-menuTitles.length;
					Bundle bundle = new Bundle();
					fragment = createPageFragment(newPos, bundle);
				}

				// The fragment stays null for the keyboard entry, and nothing is shown if the
				// fragment is detached or hosted by another activity.
				if (fragment != null) {
					if (getActivity() != null) {
						if (getActivity() instanceof SlideMenuActivity) {
							((SlideMenuActivity) getActivity())
									.showFragment(fragment);
						}
					}
				}
			}
		});

		RecyclerView annivList = (RecyclerView)rootView.findViewById(R.id.anniversary_list);		
		annivList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		// Owned by the fragment and closed in onDestroyView; the adapter gets the same instance.
		realm = RealmProvider.openWithReset(getActivity());		
		annivAdapter = new AnniversaryAdapter(getActivity(), realm, this);
        ItemTouchCallback callback = new ItemTouchCallback(annivAdapter);        
        touchHelper = new ItemTouchHelper(callback);        
        touchHelper.attachToRecyclerView(annivList);
		annivList.setAdapter(annivAdapter);
		annivList.addItemDecoration(new DividerDecoration(this.getResources()));
		
		// Each row is registered as it shows, so a long press on a row opens its edit and delete
		// items.
		annivList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View row) {
				// Registering sets this fragment as the row's context-menu listener; rows that
				// detach stay registered, and a recycled row is again a list child, so it still
				// gets the row items.
				registerForContextMenu(row);
			}

			@Override
			public void onChildViewDetachedFromWindow(View row) {
			}
		});
		
		ImageView addAnniBtn = (ImageView) rootView.findViewById(R.id.add_anniBtn);
		addAnniBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

                Bundle bundle = new Bundle();
                // The event is logged under the name "ui" with screen and action parameters.
                bundle.putString("screen", "menu");
                bundle.putString("action", "add_anniversary");
                analytics.logEvent("ui", bundle);

                showAddAnniversaryDialog();
			}
		});
	}

	
	/**
	 * Writes the position and a title of 0 into the caller's bundle and attaches that bundle to a
	 * new MainFragment.
	 */
	public Fragment createPageFragment(int pos, Bundle args) {

		args.putInt("position", pos);
		
		MainFragment mainFragment = new MainFragment();

		args.putInt("title", 0);
		mainFragment.setArguments(args);

		return mainFragment;
	}	
	
	/**
	 * 기념일 추가를 처리하는 다이얼로그를 보여준다.
	 */
	private void showAddAnniversaryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = View.inflate(getActivity(), R.layout.anniversary_dialog,
				null);
		final AppCompatEditText titleEdit = (AppCompatEditText) view.findViewById(R.id.anni_title_edit);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.anni_date);

		builder.setTitle(R.string.new_anniversary).setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {						
						String title = titleEdit.getText().toString();
						// DatePicker months are zero-based like GregorianCalendar's, so they pass
						// through unchanged; March gives 2 in both.
						Calendar calendar = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						// The adapter receives the date as text in DatePreference's format, not as
						// a Calendar.
						String date = DatePreference.getDateFormat().format(calendar.getTime());
						annivAdapter.addAnniversary(title, date);
					}
				}).setNegativeButton(R.string.cancel, null).create().show();		
	}

	/**
	 * Items 50 to 53 are handled in onContextItemSelected; the row's record comes from its adapter
	 * position.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		// Only anniversary rows get edit and delete. Every other view gets the keyboard items.
		if (v.getParent() instanceof RecyclerView) { // Anniversary
			SpecialDateRealm specialRealm = annivAdapter.getItem(
					((RecyclerView) v.getParent()).getChildAdapterPosition(v));

			SpecialDate sp = new SpecialDate(getActivity(), specialRealm);

			MenuItem settingItem = menu.add(Menu.NONE, 50, Menu.NONE,
					R.string.edit);

			// Edit and delete share one intent: edit starts SettingsActivity with it, and delete
			// only reads its objectId extra.
			Intent intent = new Intent(getActivity(), SettingsActivity.class);
			intent.putExtra("objectId", sp.getObjectId());
			settingItem.setIntent(intent);

			// Order 1 against Menu.NONE (0) places delete after edit, and the keyboard picker
			// after the settings item.
			MenuItem deleteItem = menu.add(Menu.NONE, 51, 1,
					R.string.delete);
			deleteItem.setIntent(intent);
		}
		else //KEYBOARD
		{
			menu.add(Menu.NONE, 52, Menu.NONE,
					R.string.keyboard_setting);
			menu.add(Menu.NONE, 53, 1,
					R.string.keyboard_select);
		}
		
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// A null item is reported as handled.
		if (item != null) {
			switch (item.getItemId()) {
			case 50:
				startActivity(item.getIntent());
				return true;
			case 52:
				// Cases 52 and 53 break instead of returning, so after the keyboard screen opens
				// the result comes from the superclass.
				KbdAPI.getInstance(getActivity()).showKeyboardSettings();
				break;
			case 53:
				KbdAPI.getInstance(getActivity()).showKeyboardPicker();
				break;
			case 51:
				// Read before the dialog opens; the confirm listener captures it.
				final String objectId = item.getIntent().getStringExtra("objectId");
				new AlertDialog.Builder(getActivity())
						.setMessage(R.string.delete_msg)
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Uses its own Realm instance, closed right after the commit, so
								// the delete does not depend on the fragment's field being open.
								Realm realm = RealmProvider.open(getActivity());
								RealmQuery<SpecialDateRealm> query = realm
										.where(SpecialDateRealm.class);
								query.equalTo("objectId", objectId);
								SpecialDateRealm specialRealm = query
										.findFirst();

								realm.beginTransaction();
								// If no record matches, an empty transaction is still committed.
								if (specialRealm != null) {
									specialRealm.deleteFromRealm();
								}
								realm.commitTransaction();								
								realm.close();
							}
						}).create().show();
				return true;
			}

			return super.onContextItemSelected(item);
		}
		return true;
	}

	/**
	 * Shows the row icon on entry 0 for Korean locales while the keyboard is not running.
	 */
	private class MenuAdapter extends ArrayAdapter<String> {
		public MenuAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			Locale loc = Locale.getDefault();
			if (loc.getLanguage().equalsIgnoreCase(Locale.KOREA.getLanguage()) && position == 0){
				if (!KbdAPI.getInstance(getActivity()).isRunning())
				{
					view.findViewById(R.id.icon_img).setVisibility(View.VISIBLE);
				}
			}
			return view;
		}
	}

	/**
	 * Opens MainFragment for the anniversary whose id is tagged on the clicked view; the fragment
	 * is handed to AnniversaryAdapter as its click listener.
	 */
	@Override
	public void onClick(View view) {

		
		// An untagged view yields null, which is put into the arguments as is.
		String objectId = (String) view.getTag(R.id.tag_object_id);

		Bundle args = new Bundle();
		args.putString("objectId", objectId);

		Fragment mainFragment = new MainFragment();

		args.putInt("title", 0);
		mainFragment.setArguments(args);

		if (getActivity() != null) {
			if (getActivity() instanceof SlideMenuActivity) {
				((SlideMenuActivity) getActivity())
						.showFragment(mainFragment);
			}
		}
	}
}
