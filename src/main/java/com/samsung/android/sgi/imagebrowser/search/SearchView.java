/*
 * Search screen. It builds a title, a text field with a close check box, a submit button and a
 * scrollable suggestion area, and on first submit a result list and a status label. Text edits go
 * through SearchTextWatcher, which fills the suggestion area. The submit button runs
 * SearchSubmitListener, which fills the result list. Picks in that list arrive in onImageSelected
 * or onAlbumSelected and switch views through the service locator. Several widgets are
 * package-visible fields shared with those helpers. A busy flag blocks further picks until
 * onChildRemoved clears it.
 */
package com.samsung.android.sgi.imagebrowser.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.samsung.app.core.Direction;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.ImageDatabase;
import com.samsung.app.ui.text.font.FontCache;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.menu.BarButton;
import com.samsung.app.ui.menu.HeaderIcon;
import com.samsung.app.ui.menu.SelectionBar;
import com.samsung.app.ui.search.ItemListener;
import com.samsung.app.ui.search.SearchResultArea;
import com.samsung.gallery.db.dao.SearchHistoryStore;
import com.samsung.gallery.db.entity.Image;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.media.support.util.font.FontFace;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGGeometryGenerator;
import com.samsung.android.sdk.sgi.vi.SGGeometryGeneratorFactory;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sdk.sgi.widgets.SGButton;
import com.samsung.android.sdk.sgi.widgets.SGEditTextBox;
import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.android.sdk.sgi.widgets.SGScrollableArea;
import com.samsung.android.sgi.imagebrowser.R;
import com.samsung.android.sgi.imagebrowser.pager.SwitchPolicyFactory;
import com.samsung.android.sgi.imagebrowser.menu.RecentSearchMenu;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class SearchView extends BaseView implements ItemListener, SelectionCallback
{
   // Debug related
   static final String TAG = SearchView.class.getSimpleName();

   // UI Metrics
   static final SGVector2f ITEM_SIZE = new SGVector2f(900.0f, 100);
   /**
    * Placed at y 780 by SearchSubmitListener, the 960-tall list ends at y 1740.
    */
   static final SGVector2f LIST_SIZE = new SGVector2f(900.0f, 960);
   static final SGVector2f STATUS_POSITION = new SGVector2f(90.0f, 670);
   /**
    * STATUS_POSITION and STATUS_SIZE also set the result list's top, at 670 + 110 = 780.
    */
   static final SGVector2f STATUS_SIZE = new SGVector2f(900.0f, 110);
   //=====================================================================
   private static final SGVector2f LABEL_SIZE = new SGVector2f(904.0f, 110);
   private static final SGVector2f LABEL_POSITION = new SGVector2f(90.0f, 280);
   private static final int HINT_COLOR = Color.rgb(0xc0, 0xc0, 0xc0);
   private static final SGVector2f RESULTS_SIZE = new SGVector2f(900.0f, 1000);
   private static final SGVector2f RESULTS_POSITION = new SGVector2f(90.0f, 520);
   private static final int WHITE = Color.argb(255, 255, 255, 255);
   private static final SGVector2f ICON_SIZE = new SGVector2f(110, 109);
   private static final SGVector2f ICON_POSITION = new SGVector2f(80, 100);
   private static final SGVector2f FIELD_SIZE = new SGVector2f(774, 114);
   private static final SGVector2f FIELD_POSITION = new SGVector2f(88, 380);
   /**
    * The text box is inset 2 on each side of the 774×114 field: 770×110 at (2, 2).
    */
   private static final SGVector2f TEXTBOX_SIZE = new SGVector2f(770, 110);
   private static final SGVector2f TEXTBOX_POSITION = new SGVector2f(2, 2);
   private static final int GRAY = Color.rgb(0x80, 0x80, 0x80);
   /**
    * Same extent as FIELD_SIZE, so the field's colour layer fills the whole field.
    */
   private static final RectF FIELD_BOUNDS = new RectF(0, 0, 774, 114);
   private static final int FIELD_COLOR = Color.rgb(0xc0, 0xc0, 0xc0);
   //=====================================================================
   private static final SGVector2f CLEAR_BUTTON_SIZE = new SGVector2f(141, 114);
   /**
    * Starts at x 889, to the right of the field, which ends at 88 + 774 = 862.
    */
   private static final SGVector2f CLEAR_BUTTON_POSITION = new SGVector2f(889, 380);
   private static final SGVector2f ICON_IMAGE_SIZE = new SGVector2f(64, 64);
   //=====================================================================================================

   // UI Members
   private SGWidgetDecorator decorator = null;
   private SGLayerImage fadeLayer;
   private SGButton clearButton;
   private SGLayerImage clearIcon;
   SGEditTextBox searchBox;
   /**
    * Created by SearchSubmitListener on the first submit and null until then, which is why it is
    * null-checked throughout.
    */
   SearchResultArea resultsList;
   /**
    * Holds the suggestion rows built by SearchTextWatcher; it starts GONE.
    */
   SGScrollableArea resultsArea;
   SelectionCheckBox closeButton;

   // Misc
   private boolean busy;
   /**
    * Set to the box text when a child menu detaches. While it is non-null, showResults does
    * nothing; onChildAttached sets it back to null.
    */
   private String lastSearchText = null;
   SearchTextWatcher textWatcher;
   /**
    * The database settings table serves as the store for search history.
    */
   final SearchHistoryStore searchHistory;
   /**
    * Like resultsList, this is created on the first submit and null before it.
    */
   SGLabel statusLabel;

   /**
    * Constructor
    */
   public SearchView(Context context, SGVector2f size)
   {
      super(size, context);
      WidgetLayerCache dataSource = new WidgetLayerCache();
      setDataSource(dataSource);

      this.decorator = new SGWidgetDecorator(this);

      this.textWatcher = new SearchTextWatcher(this);
      this.searchHistory = ImageDatabase.getInstance().getSettingsTable();

      SGLayerImage bg = new SGLayerImage(new RectF(0, 0, getSize().getX(), getSize().getY()));
      bg.setColor(Color.GRAY);
      this.decorator.addLayer(bg);

      // The fade layer lies over the grey background; animateFade changes its opacity during view
      // transitions.
      this.fadeLayer = new SGLayerImage(new RectF(0, 0, getSize().getX(), getSize().getY()));
      this.fadeLayer.setBitmap(ResourceCache.getInstance().loadResourceBitmap(R.drawable.background));
      this.decorator.addLayer(this.fadeLayer);

      // Search icon
      SGWidget icon = new SGWidget(ICON_SIZE);
      SGWidgetDecorator iconDecorator = new SGWidgetDecorator(icon);
      SGLayerImage iconLayer = createIconLayer(ICON_SIZE, R.drawable.tile_search_on_wht);
      iconDecorator.addLayer(iconLayer);
      ContainerView iconView = new ContainerView(icon.getSize());
      iconView.addWidget(icon);
      iconView.setPosition(ICON_POSITION);
      this.getDataSource().removeView(iconView);

      // Title label
      SGLabel label = new SGLabel(this.getContext(), LABEL_SIZE, "Search all images for the following:");
      label.setBackgroundColor(0);
      FontCache.getInstance().getStyle(FontFace.MPR.toString(), 60, HINT_COLOR).applyTo(label);
      // The label shrinks from LABEL_SIZE to its measured text, so its container is only as large
      // as the text.
      label.setSize(new SGVector2f(label.getTextWidth(), label.getTextHeight()));
      ContainerView labelView = new ContainerView(label.getSize());
      labelView.addWidget(label);
      labelView.setPosition(LABEL_POSITION);
      this.getDataSource().removeView(labelView);

      // Search field with the edit text box
      Context ctx = this.getContext();
      Resources res = ctx.getResources();
      SGWidget field = new SGWidget(FIELD_SIZE);
      searchBox = new BackAwareEditTextBox(ctx, TEXTBOX_SIZE, this);
      searchBox.setPosition(TEXTBOX_POSITION);
      // Decoding with inDensity 2 and inTargetDensity 3 scales the pointer bitmaps by 3/2; for
      // example, a 40-pixel handle decodes as 60.
      BitmapFactory.Options singleDrawableNoDither = new BitmapFactory.Options();
      singleDrawableNoDither.inDensity = 2;
      singleDrawableNoDither.inTargetDensity = 3;
      Bitmap cursorBitmap = BitmapFactory.decodeResource(res, R.drawable.search_move_blue, singleDrawableNoDither);
      BitmapDrawable cursorPointer = new BitmapDrawable(res, cursorBitmap);
      Bitmap rightSelectionBitmap = BitmapFactory.decodeResource(res, R.drawable.search_select_b, singleDrawableNoDither);
      BitmapDrawable rightSelectionPointer = new BitmapDrawable(res, rightSelectionBitmap);
      Bitmap leftSelectionBitmap = BitmapFactory.decodeResource(res, R.drawable.search_select_a, singleDrawableNoDither);
      BitmapDrawable leftSelectionPointer = new BitmapDrawable(res, leftSelectionBitmap);
      searchBox.setCursorPointerDrawable(cursorPointer);
      searchBox.setRightSelectionPointerDrawable(rightSelectionPointer);
      searchBox.setLeftSelectionPointerDrawable(leftSelectionPointer);
      // The size of the scaled cursor bitmap is used for all three pointers.
      searchBox.setPointersSize(cursorBitmap.getWidth(), cursorBitmap.getHeight());
      SGWidgetDecorator fieldDecorator = new SGWidgetDecorator(field);
      SGLayerImage fieldLayer = new SGLayerImage(FIELD_BOUNDS);
      fieldLayer.setColor(FIELD_COLOR);
      fieldDecorator.addLayer(fieldLayer);
      field.addWidget(searchBox);

      // Add the close button to the main field
      final SGVector2f fieldSize = field.getSize();
      // The check box is a square as tall as the field (114) and right-aligned, so x = 774 - 114 =
      // 660.
      this.closeButton = new SelectionCheckBox(new SGVector2f(fieldSize.getY(), fieldSize.getY()));
      this.closeButton.setPosition(fieldSize.getX() - this.closeButton.getSize().getX(), 0.0f);
      this.closeButton.setCallback(this);
      this.closeButton.select(false);

      // Configure text box options
      this.searchBox.setInputType(InputType.TYPE_CLASS_TEXT); // Plain text input
      this.searchBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, 75.0f);
      // The right padding works out to 774 - 660 = 114, the check box's width.
      this.searchBox.setPadding(25, 5, (int) (field.getSize().getX() - this.closeButton.getPosition().getX()), 0); // Right padding leaves room for the close button
      this.searchBox.setBackgroundColor(GRAY);
      this.searchBox.setEventActive(true);
      this.searchBox.setCursorVisible(true);
      this.searchBox.setCursorColor(Color.WHITE);
      this.searchBox.setOnClickListener(new TextBoxClickListener(this));
      // From here on, every edit of the box reaches SearchTextWatcher.
      this.searchBox.addTextChangedListener(this.textWatcher);

      ContainerView fieldView = new ContainerView(field.getSize());
      fieldView.addWidget(field);
      fieldView.addWidget(this.closeButton);
      fieldView.setPosition(FIELD_POSITION);
      this.getDataSource().removeView(fieldView);

      createClearButton();

      // The area starts GONE and only becomes visible through showResults.
      this.resultsArea = new SGScrollableArea(this.getContext(), RESULTS_SIZE);
      this.resultsArea.setPosition(RESULTS_POSITION);
      this.resultsArea.setColor(0); // Transparent
      this.resultsArea.setVisibility(SGWidgetVisibility.GONE);
      this.resultsArea.setScrollIndicatorsEnabled(false);
      this.resultsArea.setGlowEffectEnabled(false);
      this.addWidget(this.resultsArea);

      this.setFocusable(true);
      // The view adds itself to its own data source only after all its children are set up.
      this.getDataSource().addWidget(this);

      this.setChildrenClipping(false);

   }

   /**
    * Builds a white-tinted image layer of the given size from a cached resource bitmap, with the
    * shader from SwitchPolicyFactory applied.
    */
   private static SGLayerImage createIconLayer(SGVector2f layerSize, int resourceId)
   {
      SGLayerImage iconLayer = new SGLayerImage();
      iconLayer.setSize(layerSize);
      iconLayer.setColor(WHITE);
      Bitmap iconBitmap = ResourceCache.getInstance().loadResourceBitmap(resourceId);
      iconLayer.setBitmap(iconBitmap);
      SwitchPolicyFactory.applyShader(iconLayer);

      return iconLayer;
   }

   /**
    * Fades the overlay layer. The start opacity is set outside the transaction so it applies at
    * once, and the end opacity is set between begin and end so it animates over duration after
    * delay. Fading in goes from 0 to 1 and fading out from 1 to 0.
    */
   private void animateFade(int duration, int delay, boolean fadeIn)
   {
      SGAnimationTransaction trans = new SGAnimationTransaction();
      trans.setDuration(duration);
      trans.setOffset(delay);
      trans.setTimingFunction(new EaseOutTiming());
      this.fadeLayer.setOpacity(fadeIn ? 0f : 1f);
      trans.begin();
      this.fadeLayer.setOpacity(fadeIn ? 1f : 0f);
      trans.end();
   }

   /**
    * Enables or disables the submit button and sets its icon to half opacity when disabled. It is
    * called with false at creation and for empty text, and with true for non-empty text.
    */
   void setSearchEnabled(boolean isEnabled)
   {
      this.clearButton.setEnabled(isEnabled);
      this.clearIcon.setOpacity(isEnabled ? 1.0f : 0.5f);
   }

   /**
    * Shows the suggestion area and hides the result list and status label. This happens only while
    * no text is saved from a detached child menu; otherwise visibility is left unchanged.
    */
   final void showResults()
   {
      if (this.lastSearchText == null)
      {
         this.resultsArea.setVisibility(SGWidgetVisibility.VISIBLE);
         if (this.resultsList != null)
         {
            this.resultsList.setVisibility(SGWidgetVisibility.GONE);
         }
         if (this.statusLabel != null)
         {
            this.statusLabel.setVisibility(SGWidgetVisibility.GONE);
         }
      }
   }

   private void createClearButton()
   {
      final Context ctx = this.getContext();
      this.clearButton = new SGButton(ctx, CLEAR_BUTTON_SIZE);
      SGWidgetDecorator decorator = new SGWidgetDecorator(this.clearButton);

      // Generate a round rect
      SGGeometryGenerator roundRectGeoGen = SGGeometryGeneratorFactory.createRoundRectGeometryGenerator(new RectF(0, 0, 1, 1), 1, 1, 100);
      decorator.setGeometryGenerator(roundRectGeoGen);

      // Centered icon on the button
      this.clearIcon = createIconLayer(ICON_IMAGE_SIZE, R.drawable.tile_clear_on_gry);
      // Centres the icon at ((141 - 64) / 2, (114 - 64) / 2) = (38.5, 25).
      this.clearIcon.setPosition(
            (CLEAR_BUTTON_SIZE.getX() - ICON_IMAGE_SIZE.getX()) / 2,
            (CLEAR_BUTTON_SIZE.getY() - ICON_IMAGE_SIZE.getY()) / 2);
      decorator.addLayer(this.clearIcon);

      Resources res = ctx.getResources();
      try
      {
         // If parsing or reading the selector XML fails, the error is logged and no drawable is
         // set.
         this.clearButton.setDrawable(Drawable.createFromXml(res, res.getXml(R.drawable.search_clear_button_selector)));
      }
      catch (XmlPullParserException e)
      {
         Log.e(TAG, e.getMessage(), e);
      }
      catch (IOException e)
      {
         Log.e(TAG, e.getMessage(), e);
      }

      // Must come after clearIcon is assigned above. The button starts disabled because the box
      // starts empty.
      setSearchEnabled(false);
      // A click here runs SearchSubmitListener, which submits the current query.
      this.clearButton.setOnClickListener(new SearchSubmitListener(this));
      ContainerView clearButtonView = new ContainerView(this.clearButton.getSize());
      clearButtonView.addWidget(this.clearButton);
      clearButtonView.setPosition(CLEAR_BUTTON_POSITION);
      this.getDataSource().removeView(clearButtonView);
   }

   /**
    * Makes each visible area INVISIBLE. Null areas and areas that are already INVISIBLE or GONE
    * are left as they are, so GONE never turns into INVISIBLE.
    */
   static void hideAreas(SGScrollableArea... areas)
   {
      for (SGScrollableArea area : areas)
      {
         if ((area != null) && (area.getVisibility() == SGWidgetVisibility.VISIBLE))
         {
            area.setVisibility(SGWidgetVisibility.INVISIBLE);
         }
      }
   }

   /**
    * Hides the status label the same way, leaving a null or already hidden label alone.
    */
   final void hideStatus()
   {
      if ((this.statusLabel != null) && (this.statusLabel.getVisibility() == SGWidgetVisibility.VISIBLE))
      {
         this.statusLabel.setVisibility(SGWidgetVisibility.INVISIBLE);
      }
   }

   @Override
   public final ViewType getViewType()
   {
      return ViewType.SEARCH_VIEW;
   }

   @Override
   public final void onTransitionStart(int elapse, int offset, SGAnimationListener syncLockListener, ViewType oldViewType)
   {
      (new SelectionAnimator(this, syncLockListener)).onOffsetChanged(elapse, offset);
      // The text is cleared each time the view is entered, and the overlay then fades in with the
      // same elapse and offset.
      this.searchBox.setText("");
      animateFade(elapse, offset, true);
   }

   @Override
   public final void onChildAdded(BaseView childView)
   {
      this.searchBox.clearFocus();
      setFocus();
   }

   @Override
   public final void showMenu(SelectionBar bar)
   {
      // Menu management
      bar.collapseMenu();
      bar.hideButton(BarButton.CAMERA);
      // The bar's back button runs the same back handling as the hardware key.
      bar.setButtonClickListener(BarButton.BACK, new BackClickListener(this));
      bar.setMenuContent(ViewType.RECENT_SEARCH_MENU);
      bar.showHint(HeaderIcon.NONE, "SEARCH", ServiceLocator.getInstance().getViewController().getDirection());
      bar.setButtonEnabled(BarButton.MENU, true);
   }

   @Override
   public final void onTransitionEnd(int elapse, int offset, SGAnimationListener syncLockListener, ViewType newViewType)
   {
      (new SelectionAnimator(this, syncLockListener)).onSizeChanged(elapse, offset);
      animateFade(elapse, offset, false);
   }

   @Override
   public final void onImageSelected(CollectionItem item)
   {
      if (!this.busy)
      {
         // busy stays true until onChildRemoved clears it, including after a pick that only shows
         // a toast.
         this.busy = true; // Reentrancy guard

         Image image = ImageDatabase.getInstance().getImageTable().getImage(item.getId());
         Context ctx = this.getContext();

         // Remember the album of the selected image
         if (item != null)
         {
            // For an image pick, the parent album's hit count is raised before the view switch.
            if (item.getType() == ItemType.Image)
            {
               Image newImage = ImageDatabase.getInstance().getImageTable().getImage(item.getId());
               if (newImage != null)
               {
                  long newParentId = newImage.getAlbumId();
                  ServiceLocator.getInstance().getViewHistory().increaseAlbumHitCount(newParentId);
               }
            }
         }

         if (image == null)
         {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.image_not_found), Toast.LENGTH_LONG).show();
         }
         else
         {
            // History records the item as ALL, moves down one level and sets the current item, and
            // then the controller opens the image view.
            ServiceLocator.getInstance().getViewHistory().addSelectedItem(new CollectionItem(ItemType.ALL, item.getId()));
            ServiceLocator.getInstance().getViewHistory().updateCurrentItem(item);
            ServiceLocator.getInstance().getViewHistory().move(Direction.DOWN);
            ServiceLocator.getInstance().getViewController().switchViewWith(ViewType.IMAGE_VIEW, SwipeDirection.DOWN);
         }
      }
   }

   @Override
   public final void onAlbumSelected(CollectionItem item)
   {
      if (!this.busy)
      {
         this.busy = true; // Reentrancy guard

         Context ctx = this.getContext();

         // Empty albums are removed first, so an album without images is then treated as not
         // found.
         ImageDatabase.getInstance().getAlbumTable().removeEmptyAlbums();
         long albumId = item.getId();
         int containedMedia = ImageDatabase.getInstance().getAlbumTable().getImageCount(albumId);

         // A missing album or one with zero images shows a toast, and the view stays as it is.
         if ((ImageDatabase.getInstance().getAlbumTable().getAlbum(albumId) == null) || (containedMedia == 0))
         {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.no_items_found), Toast.LENGTH_LONG).show();
         }
         else
         {
            // Albums move history down twice, once after adding the CUSTOM selection and once
            // after setting the current item, before the time grid view opens.
            ServiceLocator.getInstance().getViewHistory().addSelectedItem(new CollectionItem(ItemType.CUSTOM, item.getId()));
            ServiceLocator.getInstance().getViewHistory().move(Direction.DOWN);
            ServiceLocator.getInstance().getViewHistory().updateCurrentItem(item);
            ServiceLocator.getInstance().getViewHistory().move(Direction.DOWN);
            ServiceLocator.getInstance().getViewController().switchViewWith(ViewType.TIME_GRID_VIEW, SwipeDirection.DOWN);
         }
      }
   }

   @Override
   public final boolean canDismiss()
   {
      return true;
   }

   @Override
   public final void onChildAttached(BaseView childView)
   {
      // The suggestion area is hidden whenever a child attaches. For the recent search menu, the
      // chosen phrase is put into the box with the cursor at its end.
      hideAreas(resultsArea);
      if (childView instanceof RecentSearchMenu)
      {
         if (this.resultsList != null)
         {
            this.resultsList.resume();
         }
         RecentSearchMenu select = (RecentSearchMenu) childView;
         String lastSelectedPhrase = null;
         if (select != null)
         {
            this.searchBox.setFocus();
            lastSelectedPhrase = select.getSearchQuery();
            this.searchBox.setText(lastSelectedPhrase);
            this.searchBox.setCursorPosition(lastSelectedPhrase.length());
         }

         // Both branches clear lastSearchText. Only when the chosen phrase differs from the saved
         // text is showResults called, and it then takes effect because lastSearchText is null.
         if (lastSelectedPhrase.compareTo(this.lastSearchText) == 0)
         {
            this.lastSearchText = null;
         }
         else
         {
            this.lastSearchText = null;
            showResults();
         }
      }
      else
      {
         showResults();
      }
   }

   @Override
   public boolean onTouchEvent(SGTouchEvent touchEvent)
   {
      // Any touch on the view takes focus away from the box and collapses its selection before
      // normal touch handling runs.
      setFocus();
      if ((this.searchBox != null) && (this.searchBox.hasSelection()))
      {
         this.searchBox.setSelection(0, 0);
      }

      return super.onTouchEvent(touchEvent);
   }

   @Override
   public final boolean isBackKeyHandled()
   {
      // List loading is cancelled first. An active dialog state only closes the dialog; otherwise
      // the areas and status are hidden and the view switches home. The method always reports the
      // key as handled.
      if (this.resultsList != null)
      {
         this.resultsList.cancelLoading();
      }
      setFocus();
      if (ServiceLocator.getInstance().getViewController().isStateActive())
      {
         ServiceLocator.getInstance().getViewController().hideCurrentDialog();
      }
      else
      {
         hideAreas(this.resultsArea, this.resultsList);
         hideStatus();
         ServiceLocator.getInstance().getViewController().switchViewWith(ViewType.HOME_VIEW, SwipeDirection.DOWN);
      }

      return true;
   }

   @Override
   public final void onTapped()
   {
      // Clear previously entered text
      this.searchBox.setText("");
   }

   @Override
   public final void onAnimationDone()
   {
      // Fills the suggestion area for the current escaped query. SearchTextWatcher leaves row
      // building to this call when the check box was not yet selected.
      this.textWatcher.populateResults();
   }

   @Override
   public final void onChildDetached(BaseView childView)
   {
      if (childView != null)
      {
         if (this.resultsList != null)
         {
            this.resultsList.cancelLoading();
         }
         RecentSearchMenu select = (RecentSearchMenu) childView;
         // The current text is saved and passed to the menu, which makes showResults do nothing
         // until onChildAttached clears the saved text.
         this.lastSearchText = this.searchBox.getText().toString();
         select.setSearchQuery(this.lastSearchText);
         select.loadRecentSearches();
      }

      this.searchBox.setSelection(0, 0);
      this.searchBox.clearFocus();

      // The child receives focus only after the box has given it up.
      if (childView != null)
      {
         childView.setFocus();
      }
   }

   @Override
   public final void onChildRemoved(BaseView childView)
   {
      ViewType childType = childView.getViewType();
      // The box takes focus again only when the removed child is a search view and the
      // controller's current view is home.
      if ((ViewType.SEARCH_VIEW == childType)
            && (ServiceLocator.getInstance().getViewController().getCurrentView().getViewType() == ViewType.HOME_VIEW))
      {
         this.searchBox.setFocusable(true);
         this.searchBox.setFocus();
      }
      // Clearing busy lets onImageSelected and onAlbumSelected accept picks again.
      this.busy = false; // Must be reset
   }

   @Override
   public final void release()
   {
      // Remove added listeners and references to created sg objects
      // Listeners are detached and references dropped after the base release, so the null checks
      // here skip fields already released.
      super.release();
      if (this.resultsArea != null)
      {
         this.resultsArea.removeAllWidgets();
         this.resultsArea = null;
      }
      if (this.searchBox != null)
      {
         if (this.textWatcher != null)
         {
            this.searchBox.removeTextChangedListener(this.textWatcher);
            this.textWatcher = null;
         }
         this.searchBox.setOnClickListener(null);
         this.searchBox = null;
      }
      if (this.closeButton != null)
      {
         this.closeButton.setOnClickListener(null);
         this.closeButton.setCallback(null);
         this.closeButton = null;
      }
      if (this.statusLabel != null)
      {
         this.statusLabel = null;
      }

   }
}
