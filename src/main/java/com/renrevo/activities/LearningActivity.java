/*
 * Shows the logged-in user's courses under action-bar tabs and routes a chosen course to details,
 * launch or download. onCreate builds the tabs from the application state. After views are
 * injected, a once-a-minute timer keeps the last-updated subtitle current while the course list is
 * fetched in the background. The list is then rendered on the UI thread into either a category
 * fragment or a learning list fragment. Tab selection swaps these fragments, gated by
 * shouldLetActiveTabPickFragment, download outcomes come back through the listener methods, and
 * onDestroy stops the timer and cancels downloads.
 */
package com.renrevo.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.SearchView;

import com.renrevo.R;
import com.renrevo.adapters.Metrics;
import com.renrevo.fragments.CategoryListFragment_;
import com.renrevo.fragments.LearningDetailsFragment;
import com.renrevo.fragments.LearningFragment;
import com.renrevo.fragments.LearningListFragment;
import com.renrevo.fragments.LearningListFragment_;
import com.renrevo.fragments.OnSelectedCourseChangeListener;
import com.renrevo.models.ApplicationStateManager;
import com.renrevo.models.Course;
import com.renrevo.models.CourseFilter;
import com.renrevo.models.CourseFilterType;
import com.renrevo.models.Courses;
import com.renrevo.models.DownloadStatus;
import com.renrevo.models.LastUpdatedFormatter;
import com.renrevo.models.LearningDownloadManager;
import com.renrevo.models.User;
import com.renrevo.util.FileSystemService;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.learning_items)
@OptionsMenu(R.menu.search_menu)
public class LearningActivity extends Activity implements OnSelectedCourseChangeListener, ActionBar.TabListener {

	@Bean(LearningFinder.class)
	LearningFinder learningFinder;
	
	LearningDetailsFragment learningDetailsFragment;
	
	@SystemService
	SearchManager searchManager;
	
	@Bean
	Courses courses;

	@Bean
	FileSystemService fileSystemService;
	
	@Bean
	Metrics metrics;
	
	@Bean
	CourseFilter filter;
	/**
	 * Created in refreshCourseListing and dismissed in renderInitialView, so every list load must
	 * pass through both in that order.
	 */
	ProgressDialog pd;
	LearningListFragment learningListFragment;
	/**
	 * True while the details screen has switched the action bar to standard navigation; onResume
	 * and onBackPressed read it to restore tab mode.
	 */
	boolean isTabBarHidden;
	Course course;
	/**
	 * Starts false, so a tab selection before the first render launches no fragment.
	 * renderInitialView sets it true and onActivityResult sets it false to skip one swap;
	 * onTabSelected resets it to true after every call.
	 */
	boolean shouldLetActiveTabPickFragment;

	private SearchView searchView;

	private Timer lastRefreshedTimer;

    /**
     * Created with the activity on the main thread, so tasks posted to it from the timer's thread
     * run where the action bar may be touched.
     */
    final Handler lastUpdatedRefreshHandler = new Handler();

    final Runnable updateLastRefreshedTimeTask = new Runnable() {
        @Override
        public void run() {
            // Minutes since learningFinder's last update. A negative value leaves the subtitle
            // alone, 0 or 1 shows the less-than-a-minute text, and 5, for example, shows the
            // minutes text formatted with 5.
            long lastUpdatedMinutes = LastUpdatedFormatter.getLastUpdatedMinutes(learningFinder.getLastUpdatedDate());
            if (lastUpdatedMinutes > -1) {
                String lastRefreshedTime = getString(R.string.updated_less_minute_ago);
                if (lastUpdatedMinutes >= 2) {
                     lastRefreshedTime = getString(R.string.updated_minutes_ago, lastUpdatedMinutes);
                }
                getActionBar().setSubtitle(lastRefreshedTime);
            }
        }
    };

    @OptionsItem(R.id.menu_learning_refresh)
    void refreshLearning() {
        refreshCourseListing();
    }

    @OptionsItem(R.id.menu_help)
    void launchHelp(){
        WebViewActivity_.intent(this).title(R.string.help).urlResourceId(R.string.help_url).start();
    }

    @OptionsItem(R.id.menu_settings)
    void launchSettings(){
        SettingsActivity_.intent(this).start();
    }

    @OptionsItem(R.id.menu_about)
    void launchAbout(){
        WebViewActivity_.intent(this).title(R.string.about).urlResourceId(R.string.about_url).start();
    }
    
    @OptionsItem(R.id.category_results)
    void launchCategoryResults(){
        CategoryResultController_.intent(this).start();
    }

    @OptionsItem(R.id.log_out)
    void logOut(){
        LogOutDelegate.showAlertDialog(this).show();
    }

    @OptionsItem(R.id.menu_claro)
    void launchClaro(){
        String claroUrl = User.getLoggedInUser().getClaroUrl();
        // A null or empty URL on the logged-in user shows a non-cancelable notice whose OK button
        // opens settings; otherwise the URL is handed to any app that can view it.
        if(claroUrl == null || claroUrl.length() == 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LearningActivity activity = this;
            builder.setMessage(R.string.claroUrlNotSetUp)
                    .setTitle(R.string.notice)
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    SettingsActivity_.intent(activity).start();
                                    dialog.dismiss();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        else{
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(claroUrl));
            startActivity(browserIntent);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		User loggedInUser = User.getLoggedInUser();
	    // The settings item's icon becomes an image stored under the user's login in the category
	    // download path, but only when that file exists.
	    File imgFile = fileSystemService.getCategoryDownloadPath(loggedInUser.getLogin());
	        if(imgFile != null && imgFile.exists()){
	            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
	            BitmapDrawable drawable = new BitmapDrawable(myBitmap);
	            menu.findItem(R.id.menu_settings).setIcon(drawable);
	        }
	    Boolean categoryResultsEnabled = ApplicationStateManager.getInstance().isCategoryResultsEnabled();
	    // The category results item is shown only when the application state enables that feature.
	    menu.findItem(R.id.category_results).setVisible(categoryResultsEnabled);
	        return true;
	}
	   
	
	@AfterViews
	public void loadListView(){
		lastRefreshedTimer = new Timer();
		// The timer thread fires at once and then every 60,000 ms; it only posts to the
		// main-thread handler.
		lastRefreshedTimer.schedule(new TimerTask() {
            
            @Override
            public void run() {
                updateLastRefreshedTime();
            }
        }, 0, 60*1000);
		refreshCourseListing();
	}

	private void refreshCourseListing() {
		pd = ProgressDialog.show(this, getString(R.string.retrieving_courses), getString(R.string.loading_wait));
		// The first argument forces learningFinder to refresh rather than reuse what it already
		// has.
		loadLearning(true, CourseFilterType.ALL);
	}

	@Background
	public void loadLearning(boolean forceRefresh, CourseFilterType filterCoursesBy) {
	   // Runs on a background thread; the fetched list replaces the courses bean's contents before
	   // rendering is handed back to the UI thread.
	   List<Course> learning = learningFinder.findLearning(User.getLoggedInUser(), forceRefresh);
	   courses.setCourses(learning);
	   renderInitialView();
	}
	
    @UiThread 
	public void renderInitialView() {
		pd.dismiss();
		updateLastRefreshedTime();
        setActiveTab();
        shouldLetActiveTabPickFragment = true;
        boolean categoriesEnabled = ApplicationStateManager.getInstance().isCategoriesEnabled();
        Fragment existingFragment = getFragmentManager().findFragmentById(R.id.layoutRoot);
        // A fragment already in layoutRoot, as on a later refresh, is told to reload from the
        // updated courses instead of a second one being added.
        if (existingFragment == null) {
            addFragmentToView(categoriesEnabled);
        } else {
            ((LearningFragment) existingFragment).loadLearning();
        }
    }

    private void addFragmentToView(boolean categoriesEnabled) {
        Fragment fragment = null;
        if (categoriesEnabled) {
            fragment = CategoryListFragment_.builder().build();
        } else {
            fragment = LearningListFragment_.builder().build();
        }
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.layoutRoot, fragment);
        fragmentTransaction.commit();
    }

    private void setActiveTab() {
	}

    /**
     * The list fragment shown is the one a failed download's dialog removes the course from.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof LearningListFragment) {
            learningListFragment = (LearningListFragment) fragment;
        }
    }
	
    private void updateLastRefreshedTime(){
        lastUpdatedRefreshHandler.post(updateLastRefreshedTimeTask);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        int position = tab.getPosition();
        getActionBar().setTitle(tab.getText());
        boolean categoriesEnabled = ApplicationStateManager.getInstance().isCategoriesEnabled();
        // With categories enabled, tab 0 shows the category list and later tabs a learning list.
        // Its filter comes from CourseFilterType.getFilterType with the raw tab position, so tab 2
        // gives getFilterType(2). Without categories, every position maps straight to a filter.
        if (categoriesEnabled) {
            if (shouldLetActiveTabPickFragment && (position == 0)) {
                launchCategoryView();
            } else if (shouldLetActiveTabPickFragment && (position > 0)) {
                launchLearningFragment(position);
            }
        } else if (shouldLetActiveTabPickFragment) {
            launchLearningFragment(position);
        }
        shouldLetActiveTabPickFragment = true;
    }

    public void launchCategoryView() {
        Fragment fragment = CategoryListFragment_.builder().build();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.layoutRoot, fragment);
        // A back-stack entry on top is popped so the replaced fragment is what shows at the base
        // level.
        int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            getFragmentManager().popBackStack();
        }
        fragmentTransaction.commit();
    }

    private void launchLearningFragment(int position) {
        // The filter is set on the shared courses bean before the new list fragment is built, so
        // that fragment reads the filtered courses.
        courses.setFilter(CourseFilterType.getFilterType(position));
        Fragment fragment = LearningListFragment_.builder().build();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            getFragmentManager().popBackStack();
        }
        fragmentTransaction.replace(R.id.layoutRoot, fragment);
        fragmentTransaction.commit();
    }

	@Override
	protected void onPause() {
		super.onPause();
		if(searchView != null) {
			searchView.setQuery("", false);
			searchView.setIconified(true);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Standalone mode shows only the two tabs below, and no category tab.
		if (ApplicationStateManager.getInstance().isStandaloneMode()) {
			ActionBar.Tab tab = actionBar.newTab().setTabListener(this).setText(
					R.string.my_courses);
			actionBar.addTab(tab);
			tab = actionBar.newTab().setTabListener(this)
					.setText(R.string.samples);
			actionBar.addTab(tab);
		}else {
			ApplicationStateManager stateManager = ApplicationStateManager.getInstance();
			// When categories are enabled, the custom category tab is added first so it takes
			// position 0, which onTabSelected treats as the category view.
			if (stateManager.isCategoriesEnabled()) {
				ActionBar.Tab tab = actionBar.newTab().setTabListener(this)
						.setText(stateManager.getCustomCategory());
				actionBar.addTab(tab);
			}
			ActionBar.Tab tab = actionBar.newTab().setTabListener(this)
					.setText(R.string.all_courses);
			actionBar.addTab(tab);
			tab = actionBar.newTab().setTabListener(this)
					.setText(R.string.available_courses);
			actionBar.addTab(tab);
			tab = actionBar.newTab().setTabListener(this)
					.setText(R.string.downloaded_courses);
			actionBar.addTab(tab);
		}
		// Starts a service through its generated intent builder, using the application as the
		// context.
		TinMobileService_.intent(getApplication()).start();
		// Every branch adds at least two tabs and the first one added becomes selected, so a
		// selected tab exists here for the title.
		actionBar.setTitle(actionBar.getSelectedTab().getText());
	}

	private LearningDownloadManager getDownloadManager() {
	   return LearningDownloadManager.getInstance(this, metrics);
	}

	@ItemClick
	void courseListItemClicked(Course course){
	   onSelectedCourseChanged(course);
	}
	
	@Override
	public void downloadOrLaunch(Course course) {
		this.course = course;
		downloadOrLaunchCourse(null);
	}
	
	@Override
	public void onSelectedCourseChanged(Course course) {
	    this.course = course;
	    // A course that is already downloading goes back to the download manager instead of
	    // opening its details.
	    if(course.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            getDownloadManager().trigger(course);
        } else {
            showCourseDetails();
        }
	}

    private void showCourseDetails() {
        isTabBarHidden = true;
        // Request code 1 routes the return through onActivityResult, which refreshes details and
        // blocks the next tab-driven swap. Standard navigation hides the tabs until enableTabs
        // runs.
        LearningDetailsActivity_.intent(this).courseId(course.getRegistrationId()).startForResult(1);
        getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

	public void downloadOrLaunchCourse(View v) {
		// Courses flagged as neither launchable nor downloadable are ignored; a downloaded course
		// is launched and any other is downloaded.
		if(!course.canNotBeLaunchedOrDownloaded()) {
			if (course.isDownloaded()) {
				LearningViewActivity_.intent(this)
						.courseId(course.getRegistrationId()).startForResult(1);
			} else {
				downloadCourse(course);
				// A non-null view means a view click rather than downloadOrLaunch, so the current
				// fragment is popped at once and the tabs come back.
				if (v != null) {
					getFragmentManager().popBackStackImmediate();
					enableTabs();
				}
			}
		}
	}

    @Override
    public void downloaded() {
        updateDetailsFragment();
    }
    
    @Override
    public void autoDownload(Course course) {
        // The course is marked as not side-loaded before it is handed to the download manager.
        course.setSideLoaded(false);
        getDownloadManager().trigger(course);
    }

	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateDetailsFragment();
        shouldLetActiveTabPickFragment = false;
    }

    @Override
    @UiThread
	public void downloadFailed(final Course course, int message, final boolean delete) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   	builder.setMessage(message).setCancelable(false).setPositiveButton("OK",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if(delete) {
						learningListFragment.deleteCourse(course);
					}
					if(dialog != null) {
						dialog.dismiss();
					}
				}
			});
	   	AlertDialog alert = builder.create();
	   	alert.show();
	}
	
	@Background
	public void downloadCourse(Course course) {
		this.course = course;
		getDownloadManager().trigger(course);
	}
	
	public Course getCourse(){
		return course;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateDetailsFragment();
		// Returning from the details activity finds the flag set, so tab navigation is restored
		// here.
		if(isTabBarHidden) {
			enableTabs();
		}
	}

	@Override
	public void onBackPressed() {
      super.onBackPressed();
      if(isTabBarHidden) {
    	  enableTabs();
      }
	}

	private void enableTabs() {
		isTabBarHidden = false;
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}

	private void updateDetailsFragment() {
		// Does nothing while no details fragment is held.
		if(learningDetailsFragment != null){
			learningDetailsFragment.update();
		}
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);  
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);  
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Reselecting a tab runs the same logic as selecting it, so the fragment for that tab can
		// be rebuilt.
		onTabSelected(tab, ft);
	}
	
   @Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the periodic subtitle update.
		lastRefreshedTimer.cancel();
		// Cancels every download the manager holds, then resets the list fragment's state if one
		// was attached.
		LearningDownloadManager.getInstance(this, metrics).cancelAllDownloads();
		if(learningListFragment != null) {
			learningListFragment.resetAll();
		}
	}


}
