/*
 * Builds the image browser's root scene and runs its life cycle, sharing state with the rest of
 * the app through the ServiceLocator singleton. openImage creates the widget tree, starts the
 * database worker and data loader, and wires up the view controller. It then either sets up
 * recognition at once or shows two buttons so the user picks a test or real data source.
 * onStateChanged branches on the same 0, 1 and 2 that openImage, onEnterStarted and onExitStarted
 * pass to showView; it restores the stored view type and fades the transition overlay out. release
 * tears down the loader, worker, engine and widgets in a fixed order.
 */
package com.samsung.android.sgi.imagebrowser;

import android.app.LoaderManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.widget.Toast;

import com.samsung.android.cache.MediaScannerManager;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sdk.sgi.widgets.SGButton;
import com.samsung.android.sgi.imagebrowser.pager.SwitchPolicyFactory;
import com.samsung.android.sgi.imagebrowser.pager.ViewManager;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;
import com.samsung.android.sgi.imagebrowser.slideshow.HomeView;
import com.samsung.android.sgi.imagebrowser.timeline.Period;
import com.samsung.android.sgi.imagebrowser.timeline.Time3DView;
import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.database.CollectionListener;
import com.samsung.database.ImageDatabase;
import com.samsung.imagedata.DatabaseUpdater;
import com.samsung.imagedata.ImageDataLoader;
import com.samsung.imagedata.ParserState;
import com.samsung.app.ui.item.BaseView;
import com.samsung.android.media.support.widget.FocusableWidget;
import com.samsung.android.media.support.widget.GestureWidget;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.transition.ImagePagerView;
import com.samsung.transition.view.TransitionListener;
import com.samsung.transition.view.TransitionPanel;
import com.samsung.gallery.database.ImageDatabaseHelper;
import com.samsung.app.ui.text.font.FontCache;

import java.util.List;

public class MainView extends ImageBrowserWidget implements CollectionListener,
    TransitionListener, StateListener {
  private static final String TAG = MainView.class.getSimpleName();
  /**
   * Guards afterChoosingEnvironment so that recognition setup runs once. It is static, so it is
   * shared by every MainView, and openImage sets it back to true.
   */
  private static boolean needsEnvironmentSetup = true;

  /**
   * Created and started in openImage only when the database is writable; otherwise it stays null,
   * and null is handed to the loader and the listener.
   */
  private DatabaseUpdater workerThread;
  /**
   * Set to RUN on activate and to TERMINATE on release, after which it is dropped.
   */
  private ImageDataLoader engine;
  /**
   * Root of the scene: it holds the overlay layer, the layout manager, the transition panel and
   * the current view.
   */
  private GestureWidget container;

  // This is a clean panel which is used upon entering an exiting
  // to reveal the UI that is underneath this clean panel
  private TransitionPanel overlay;
  /**
   * Created in openImage and cleared by event type 2.
   */
  private ScreenController viewStateManager;
  /**
   * Kept invisible here and passed to the view controller together with the container.
   */
  private GestureWidget overlayLayer;

  /**
   * Context of the separate sample package, or null when that package is absent; it is used for
   * image loading when the test source is chosen.
   */
  private Context testContext;
  /**
   * Screen positions of the two environment buttons; the real one sits 200 units below the test
   * one.
   */
  private final SGVector2f useTestButtonPosition = new SGVector2f(40, 1000);
  private final SGVector2f useRealButtonPosition = new SGVector2f(40, 1200);

  public MainView(SGVector2f viewSize, SGView view) {
    super(viewSize, view);
  }

  /**
   * Runs at most once per openImage, because the flag is cleared before setup and any repeat call
   * or second click returns at once. It picks the test package context or the media scanner
   * context, initialises recognition, registers it as a database listener and connects it.
   */
  void afterChoosingEnvironment(boolean useTestEnvironment) {
    String message = "afterChoosingEnvironment " + useTestEnvironment + " test ctx " + testContext;
    if (!needsEnvironmentSetup) {
      return;
    }
    needsEnvironmentSetup = false;

    Context contextForImageLoading = useTestEnvironment ? testContext : MediaScannerManager.getInstance().getContext();
    ImageDatabase db = ImageDatabase.getInstance();
    // Recognition must be set up before getRecognitionService() is read on the next line. It is
    // connected once set up.
    ServiceLocator.getInstance().initRecognition(contextForImageLoading, db);
    db.addListener(ServiceLocator.getInstance().getRecognitionService());
    ServiceLocator.getInstance().connectRecognition();
  }

  @Override
  public final void onActivate() {
    String message = "resume()" + ServiceLocator.getInstance().getViewController().getCurrentView();
    // TransitionPanel start and stop are static, and they are called only while this view still
    // holds an overlay.
    if (overlay != null) {
      TransitionPanel.onStart();
    }
    if (engine != null) {
      engine.setState(ParserState.RUN);
    }
  }

  @Override
  public final void onStateChanged(int eventType) {
    // For type 0 the home view is created, made current and focused, but its events stay off; the
    // type 1 path switches them on.
    if (eventType == 0) {
      BaseView home = getController().createView(ViewType.HOME_VIEW);
      ServiceLocator.getInstance().getViewController().setCurrentView(home);
      home.setFocus();
      home.setEventActive(false);
    } else if (eventType == 1) {
      // Type 1 restores the view type saved in the cache controller. If nothing or home was saved,
      // the home view is kept and only the overlay fades out over 600.
      ViewType storedViewType = ServiceLocator.getInstance().getCacheController().getViewTypeHolder().getViewType();
      if (storedViewType == ViewType.UNKNOWN || storedViewType == ViewType.HOME_VIEW) {
        overlay.animateOut(600, this);
        ServiceLocator.getInstance().getViewController().getCurrentView().setEventActive(true);
        return;
      }
      ViewType currentViewType = ServiceLocator.getInstance().getViewController().getCurrentView().getViewType();
      // A home view still on screen has its slideshow timer stopped and its transition finished
      // toward the stored type before it is removed.
      if (currentViewType == ViewType.HOME_VIEW) {
        HomeView home = (HomeView) ServiceLocator.getInstance().getViewController().getCurrentView();
        home.updateSlideTimer(false);
        home.onTransitionEnd(0, 0, null, storedViewType);
      }
      String restoreMessage = "MainView::onHomeSwitched() restoring: " + storedViewType;
      // A non-null top means the history has entries, and they are dropped before the restore.
      if (ServiceLocator.getInstance().getViewHistory().getHistoryTop() != null) {
        ServiceLocator.getInstance().getViewHistory().clear();
      }
      BaseView view = null;
      // The current view leaves the container and a new home view is created with events on.
      // Stored types without a case below do nothing further.
      container.removeWidget(ServiceLocator.getInstance().getViewController().getCurrentView());
      HomeView home = (HomeView) getController().createView(ViewType.HOME_VIEW);
      if(home != null)
          home.setEventActive(true);
      switch (storedViewType) {
      case TIME_GRID_VIEW:
        // The controller performs the switch; the new current view is cast to TimeGridView, its
        // items are animated and it is placed at the origin.
        ServiceLocator.getInstance().getViewController().switchToView(ViewType.TIME_GRID_VIEW);
        TimeGridView gridView = (TimeGridView) ServiceLocator.getInstance().getViewController().getCurrentView();
        gridView.animateItems(true, 0, 0);
        gridView.setPosition(0, 0);
        break;
      case TIME3D_VIEW:
        // createView may return null here, and that is turned into an IllegalStateException.
        view = (Time3DView) getController().createView(ViewType.TIME3D_VIEW);
        if (view == null) {
          throw new IllegalStateException("unable allocate Time3DView");
        }
        // The view is placed just below the layout manager, at y = layout height, only when
        // Time3DView reports it sits below the bar.
        if (((Time3DView) view).canDismiss()) {
          ((Time3DView) view).showMenu(getLayoutManager());
          view.setPosition(0, getLayoutManager().getSize().getY());
          getLayoutManager().setPosition(0, 0);
          getLayoutManager().setShadowOpacity(1f);
        }
        // Uses the selected list from history; when none is selected, it loads the titles and
        // stores them as the current list.
        List items = ServiceLocator.getInstance().getViewHistory().getCurrentSelectedList();
        if (items == null) {
          items = ServiceLocator.getInstance().getViewHistory().loadTitles();
          ServiceLocator.getInstance().getViewHistory().setCurrentImageList(items);
        }
        // Items are grouped into one slice per hour, and the flag array gets one false entry per
        // slice; for example, 5 slices give five false flags.
        List slices = TimelineUtils.groupByPeriod(items, Period.HOUR);

        if (slices == null) {
          throw new IllegalStateException("Slices for Time3d could not be created.");
        }
        ((Time3DView) view).rebuildCards(slices, new boolean[slices.size()]);
        // The swap is done by hand: the old current view is removed, then the Time3D view is set
        // current, added to the container and has its cards animated.
        container.removeWidget(ServiceLocator.getInstance().getViewController().getCurrentView());
        ServiceLocator.getInstance().getViewController().setCurrentView(view);

        container.addWidget(view);
        ((Time3DView) view).animateCards(null, 0, 0);

        ServiceLocator.getInstance().getViewController().setCurrentView(view);
        break;
      case SEARCH_VIEW:
        {
          // Search is reached through a new home view whose search widget is selected before the
          // controller switches to SEARCH_VIEW.
          HomeView watchHome = (HomeView) getController().createView(ViewType.HOME_VIEW);
          if (watchHome == null)
            throw new IllegalStateException("unable allocate SEARCH_VIEW");

          watchHome.selectSearchWidget();
          ServiceLocator.getInstance().getViewController().switchToView(ViewType.SEARCH_VIEW);
        }
        break;
      case IMAGE_VIEW:
        ServiceLocator.getInstance().getViewController().switchToView(ViewType.IMAGE_VIEW);
        ImagePagerView tempView = (ImagePagerView) ServiceLocator.getInstance().getViewController().getCurrentView();
        view = tempView;
        // The pager takes the controller's view type and shows its menu in the layout manager.
        // Only when it can be dismissed are it and the manager moved to the origin, with the
        // manager's shadow fully opaque.
        tempView.setViewType(ServiceLocator.getInstance().getViewController().getViewType());
        tempView.showMenu(getLayoutManager());
        if (tempView.canDismiss()) {
          view.setPosition(0, 0);
          getLayoutManager().setPosition(0, 0);
          getLayoutManager().setShadowOpacity(1f);
        }
        ServiceLocator.getInstance().getViewController().setCurrentView(view);
        break;
      default:
        break;
      }

      // Removing the overlay is posted to a later turn of this thread's looper, while its 600
      // fade-out starts at once and events are switched back on for whatever view is now current.
      new Handler().post(new RemoveOverlayTask(this));
      overlay.animateOut(600, this);
      ServiceLocator.getInstance().getViewController().getCurrentView().setEventActive(true);

    } else if (eventType == 2) {
      // Type 2 drops the screen controller reference, which only openImage creates.
      viewStateManager = null;
    }

  }

  @Override
  public final void openImage(long imageSetId) {

    // A solid background layer is added and sent to the back so it sits beneath every child.
    SGLayerImage background = new SGLayerImage();
    background.setSize(getSize());
    background.setColor(0xFF140A00);
    new SGWidgetDecorator(this).addLayer(background);
    background.sendToBack();
    // Reset so that the environment choice made below takes effect for this opening.
    MainView.needsEnvironmentSetup = true;
    container = new FocusableWidget(getSize());
    this.addWidget(container);

    this.overlayLayer = new GestureWidget(getSize());
    overlayLayer.setPosition(new SGVector2f(0, 0));
    overlayLayer.setVisibility(SGWidgetVisibility.INVISIBLE);
    container.addWidget(overlayLayer);

    container.addWidget(getLayoutManager());
    // The layout manager starts 140 above the top edge; 140 is also the value handed to the view
    // controller's init.
    getLayoutManager().setPosition(new SGVector2f(0, -140f));

    // the overlay is removed again in onExitFinished()
    this.overlay = new TransitionPanel(getSize(), getBitmapCache());
    container.addWidget(overlay);
    overlay.animateIn(300, this);

    // showView is called with 0 here; see type 0 in onStateChanged.
    viewStateManager = new ScreenController(getController());

    viewStateManager.showView(container, this, 0);
    // A read-only database gets no worker, so the loader and listener receive null for it.
    if (!ImageDatabase.getInstance().isReadOnly()) {
      workerThread = new DatabaseUpdater(ImageDatabase.getInstance(), getViewContext());
      workerThread.start();
    }
    engine = new ImageDataLoader();
    engine.initialize(getViewContext(), workerThread);

    // The loader manager from the hosting ImageBrowserView goes to the service listener, which is
    // then started.
    LoaderManager loadManager = ((ImageBrowserView) getView()).getLoaderManager();
    ServiceLocator.getInstance().getListener().initialize(getViewContext(), loadManager, workerThread);
    ServiceLocator.getInstance().getListener().start();
    // Policies are initialised before their provider is passed to the view controller's init.
    SwitchPolicyFactory.initPolicies();
    ServiceLocator.getInstance().getViewController().init(container, overlayLayer, getController(),
        getLayoutManager(), engine, SwitchPolicyFactory.getProvider(), 140f);
    getLayoutManager().setListener(new ContentViewListener(getLayoutManager(), container));

    // The font cache gets the bitmap cache as its provider before load, and load runs only if an
    // instance exists.
    FontCache.setProvider(getBitmapCache());
    if (FontCache.getInstance() != null) {
      FontCache.getInstance().load(new StringListProvider(this));
    }

    boolean test = false;
    this.testContext = null;
    // Probes for the sample package; any exception leaves testContext null.
    try {
      testContext = MediaScannerManager.getInstance().getContext().createPackageContext(
          "com.samsung.demo.imagebrowser.dbloadermanagersample", Context.CONTEXT_INCLUDE_CODE);
    } catch (Exception e) {
      // no test environment installed
    }
    if (testContext != null) {
      // The test source counts as present only if its images table has at least one row; an empty
      // table leaves test false.
      ImageDatabaseHelper imde = new ImageDatabaseHelper(testContext, "image_browser_DB_test");
      SQLiteDatabase db = imde.getReadableDatabase();
      Cursor cursor = null;
      try {
        cursor = db.rawQuery("select * from images LIMIT 1", null);
        if (cursor != null) {
          test = cursor.moveToFirst();
        }
      } finally {
        // The cursor is closed in finally so a failing query still releases it, and the helper is
        // closed afterward.
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
      }
      imde.close();
    }

    // With a test source, setup waits for whichever button is tapped first. The cache eviction and
    // size settings in the else branch are applied only when there is no test source.
    if (test) {
      Toast.makeText(getViewContext(), "The test environment is found", Toast.LENGTH_LONG).show();
      SGButton testEnvButton = new SGButton(MediaScannerManager.getInstance().getContext());
      SGButton realEnvButton = new SGButton(MediaScannerManager.getInstance().getContext());

      testEnvButton.setText("Use a test environment");
      testEnvButton.setPosition(useTestButtonPosition);
      testEnvButton.setTextColor(0xFF000000);
      testEnvButton.setTextSize(60);
      testEnvButton.setOnClickListener(new TestEnvButtonListener(this, realEnvButton, testEnvButton));

      realEnvButton.setText("Use a real environment");
      realEnvButton.setPosition(useRealButtonPosition);
      realEnvButton.setTextColor(0xFF000000);
      realEnvButton.setTextSize(60);
      realEnvButton.setOnClickListener(new RealEnvButtonListener(this, realEnvButton, testEnvButton));

      overlay.addWidget(testEnvButton);
      overlay.addWidget(realEnvButton);
      // The panel switches its events off, which would keep the taps from the buttons it holds.
      overlay.setEventActive(true);
    } else {
      afterChoosingEnvironment(false);
      MediaScannerManager.getInstance().setEvictor(new MemoryReleasePolicy());
      // 100 * 1024 * 1024 = 104857600.
      MediaScannerManager.getInstance().setMaxSize(100 * 1024 * 1024);
      // Provider 0 draws below 3 and provider 1 below 8, each also capped by the index passed in.
      MediaScannerManager.getInstance().setSizeProvider(0, new RandomIndexSource(3));
      MediaScannerManager.getInstance().setSizeProvider(1, new RandomIndexSource(8));
    }
  }

  @Override
  public final void onUpdate(ItemCollection dataSet) {
  }

  @Override
  public final void onDeactivate() {
    String message = "suspend()" + overlay;
    if (overlay != null) {
      TransitionPanel.onStop();
    }
  }

  @Override
  public final void onDelete(ItemCollection dataSet) {
  }

  @Override
  public final void release() {
    // Loader 0, started in onEnterStarted, is destroyed first; a missing view or loader manager
    // skips this step.
    ImageBrowserView view = (ImageBrowserView) getView();
    LoaderManager loaderManager = (view == null) ? null : view.getLoaderManager();
    if (loaderManager != null) {
      loaderManager.destroyLoader(0);
    }
    super.release();
    // The worker is released before the engine is terminated and the listener stopped. It is then
    // joined for at most 1000 ms, an interrupt is ignored, and the field is cleared either way.
    if (workerThread != null) {
      workerThread.release();
    }
    if (engine != null) {
      engine.setState(ParserState.TERMINATE);
      engine = null;
    }
    ServiceLocator.getInstance().getListener().terminate();
    if (workerThread != null) {
      try {
        workerThread.join(1000);
      } catch (InterruptedException e) {
      }
      workerThread = null;
    }

    // The container's children are removed before this widget's own, and references are cleared so
    // a later openImage starts fresh.
    if (container != null) {
      container.removeAllWidgets();
    }
    container = null;
    removeAllWidgets();

    overlay = null;
    viewStateManager = null;

    if (overlayLayer != null) {
      overlayLayer.removeAllAnimations();
      overlayLayer.removeAllWidgets();
    }

    overlayLayer = null;
  }

  @Override
  public final void onMerge(ItemCollection dataSet) {
  }

  @Override
  protected final ViewManager createController() {
    return new ViewManager(getViewContext(), getSize(), getScale());
  }

  @Override
  public final void onEnterStarted() {
    ImageBrowserView view = (ImageBrowserView) getView();
    LoaderManager loaderManager = view.getLoaderManager();
    // Starts loader 0 with the engine as its callbacks, then sends state 1 to the screen
    // controller.
    loaderManager.initLoader(0, null, engine);

    viewStateManager.showView(container, this, 1);
  }

  @Override
  public final void onExitStarted() {
    // Sends state 2; see onStateChanged.
    viewStateManager.showView(container, this, 2);
  }

  @Override
  public final void onEnterFinished() {
  }

  @Override
  public final void onExitFinished() {
    // Removes the overlay, then restarts the slideshow timer if home is current, reversing the
    // stop in type 1.
    removeOverlay();
    if (ServiceLocator.getInstance().getViewController().getCurrentView().getViewType() == ViewType.HOME_VIEW) {
      ((HomeView) ServiceLocator.getInstance().getViewController().getCurrentView()).updateSlideTimer(true);
    }
  }

  /**
   * Called from onExitFinished and from RemoveOverlayTask; the overlay field is null afterward.
   */
  final void removeOverlay() {
    container.removeWidget(overlay);
    overlay = null;
  }
}
