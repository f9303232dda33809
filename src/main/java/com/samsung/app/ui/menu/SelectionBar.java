/*
 * Builds and drives a top bar widget: a back button on the left, a clipped right-hand container
 * whose buttons change with the current Mode, and a label view filling the space between. Each
 * Mode maps to a list of BarButton keys. transitionTo fades the old list out in one 175 ms
 * transaction, and TransitionListener, keyed by transitionId and fadeId, then hides those buttons
 * and fades the new list in. Touch input stays off until that second phase ends or either phase is
 * cancelled. SelectionObserver, attached to every button, lets only one button take input while
 * pressed and restores the others from their stored enabled flags.
 */
package com.samsung.app.ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.Pair;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.animation.AnimationConfig;
import com.samsung.android.effect.blur.BlurEffect;
import com.samsung.android.ui.touch.ButtonStateObserver;
import com.samsung.android.ui.touch.TouchButton;
import com.samsung.android.ui.kit.touch.ButtonDecorator;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;
import com.samsung.selection.view.ActiveFilter;
import com.samsung.selection.view.ClickableItem;
import com.samsung.selection.view.ItemStateListener;
import com.samsung.selection.view.SelectableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the menu item's ItemStateListener, relaying its changes to the listener given to
 * setListener.
 */
public class SelectionBar extends SGWidget implements ItemStateListener {
   /**
    * Set true on any button press and false on release by SelectionObserver; read through
    * isDragging.
    */
   boolean dragging;
   /**
    * previousMode and pendingMode hold the source and target of the latest transitionTo, and
    * TransitionListener reads them after the fade-out ends.
    */
   Mode previousMode;
   Mode pendingMode;
   /**
    * Maps each BarButton key to a Pair of its widget and an enabled flag; the flag lets
    * SelectionObserver restore input only to enabled buttons.
    */
   final Map buttons;
   /**
    * Animation ids of the fade-out and fade-in phases of a mode change; -1 means no phase is
    * pending.
    */
   int transitionId;
   int fadeId;
   /**
    * Blur effect on the whole bar, driven by setCameraEnabledAnimated and removed by
    * DismissAnimationListener.
    */
   BlurEffect animator;
   private static final SGTextureWrapType wrapType;
   private final SGBitmapTexture2DProperty backTexture;
   private final SGBitmapTexture2DProperty menuTexture;
   private final SGBitmapTexture2DProperty cameraTexture;
   private final SGBitmapTexture2DProperty acceptTexture;
   private final SGBitmapTexture2DProperty discardTexture;
   private static final int disabledColor;
   /**
    * Maps each Mode to the ordered list of BarButton keys shown in it, filled by registerButton in
    * the constructor.
    */
   private final Map buttonsByMode;
   private ButtonStateObserver observer;
   private ItemStateListener listener;
   private final Context context;
   private SelectionCallback callback;
   private static final Mode defaultMode;
   /**
    * Updated at the end of transitionTo, before its animation finishes, so showHint and later
    * calls see the new mode at once.
    */
   private Mode mode;
   private SGWidgetDecorator decorator;
   private SGLayerImage backgroundLayer;
   private SGLayerImage shadowLayer;
   private SGWidget menuContainer;
   private SlideLabelView infoBar;
   /**
    * Last value given to setDimOpacity, returned by getDimOpacity.
    */
   private float opacity;
   private boolean cameraDisabled;

   /**
    * Appends to the mode's list and creates the list on first use, so call order sets list order;
    * a repeated call adds the key twice.
    */
   private void registerButton(Mode targetMode, BarButton button) {
      if(this.buttonsByMode.containsKey(targetMode)) {
         ((List)this.buttonsByMode.get(targetMode)).add(button);
      } else {
         ArrayList list = new ArrayList();
         list.add(button);
         this.buttonsByMode.put(targetMode, list);
      }

   }

   /**
    * Returns the stored list itself, or null for a mode never registered; the constructor
    * registers every Mode.
    */
   List buttonsFor(Mode targetMode) {
      return (List)this.buttonsByMode.get(targetMode);
   }

   /**
    * Builds every widget up front. Buttons of non-default modes are created invisible and only
    * swapped in by mode transitions. Texture fields and maps are assigned first because the later
    * steps use them.
    */
   public SelectionBar(SGVector2f size, BarBitmapProvider bitmaps, BitmapProvider labelProvider, Context context) {
      super(size);
      this.backTexture = new SGBitmapTexture2DProperty(wrapType, wrapType);
      this.menuTexture = new SGBitmapTexture2DProperty(wrapType, wrapType);
      this.cameraTexture = new SGBitmapTexture2DProperty(wrapType, wrapType);
      this.acceptTexture = new SGBitmapTexture2DProperty(wrapType, wrapType);
      this.discardTexture = new SGBitmapTexture2DProperty(wrapType, wrapType);
      this.buttons = new HashMap();
      this.transitionId = -1;
      this.fadeId = -1;
      this.buttonsByMode = new HashMap();
      this.observer = new SelectionObserver(this);
      this.mode = defaultMode;
      this.context = context;
      // Each texture is filled from the provider once; APPLY later reuses the accept texture.
      this.backTexture.setBitmap(bitmaps.getBitmap(BarButton.BACK));
      this.menuTexture.setBitmap(bitmaps.getBitmap(BarButton.MENU));
      this.cameraTexture.setBitmap(bitmaps.getBitmap(BarButton.CAMERA));
      this.acceptTexture.setBitmap(bitmaps.getBitmap(BarButton.ACCEPT));
      this.discardTexture.setBitmap(bitmaps.getBitmap(BarButton.DISCARD));
      this.decorator = new SGWidgetDecorator(this);
      // The background layer covers the bar's full size, and its opacity carries the dim value.
      RectF bounds = new RectF(0.0F, 0.0F, this.getSize().getX(), this.getSize().getY());
      this.backgroundLayer = new SGLayerImage(bounds);
      this.backgroundLayer.setColor(-11184811);
      this.decorator.addLayer(this.backgroundLayer);
      this.shadowLayer = new SGLayerImage();
      // The shadow is a 45-unit strip placed right below the bar's bottom edge. It does not
      // inherit the bar's opacity, so it can be faded on its own, and it starts fully transparent.
      this.shadowLayer.setSize(this.getSize().getX(), 45.0F);
      this.shadowLayer.setBitmap(bitmaps.getBitmap(BarButton.SHADOW));
      SGVector2f shadowPosition = new SGVector2f(this.getPosition().getX(), this.getPosition().getY() + this.getSize().getY());
      this.shadowLayer.setPosition(shadowPosition);
      this.shadowLayer.setInheritOpacity(false);
      this.decorator.addLayer(this.shadowLayer);
      this.setShadowOpacity(0.0F);
      // Starts with the DEFAULT mode's dim value.
      this.setDimOpacity(0.93F);
      // The back button sits at the left edge and is in no mode's list, so mode changes never hide
      // it.
      SGVector2f backSize = new SGVector2f(140.0F, 140.0F);
      TouchButton backButton = new TouchButton(backSize);
      ButtonDecorator backStyle = new ButtonDecorator();
      backStyle.setTexture(this.backTexture);
      backStyle.setNormalColor(Color.WHITE);
      backStyle.setPressedColor(Color.WHITE);
      backButton.setObserver(backStyle);
      backButton.setPosition(0.0F, 0.0F);
      backButton.getState().addObserver(this.observer);
      this.addWidget(backButton);
      // Every button starts with an enabled flag of true.
      this.buttons.put(BarButton.BACK, new Pair(backButton, true));
      SGVector2f buttonSize = new SGVector2f(140.0F, 140.0F);
      // The container has two 140-unit slots, so it is 280 wide and sits flush with the bar's
      // right edge; clipping keeps its children inside it.
      float containerWidth = buttonSize.getX() * 2.0F;
      this.menuContainer = new SGWidget(new SGVector2f(containerWidth, buttonSize.getY()));
      this.menuContainer.setPosition(this.getSize().getX() - containerWidth, 0.0F);
      this.menuContainer.setChildrenClipping(true);
      this.addWidget(this.menuContainer);
      ActiveFilter cameraFilter = new ActiveFilter();
      cameraFilter.setTexture(this.cameraTexture);
      cameraFilter.setNormalColor(Color.WHITE);
      cameraFilter.setPressedColor(Color.WHITE);
      // The camera is a SelectableView whose clicks call the callback's primary action and whose
      // selection goes to a PanelCallback.
      SelectableView cameraButton = new SelectableView(buttonSize, cameraFilter);
      cameraButton.setOnClickListener(new CameraClickListener(this));
      cameraButton.setSelectionListener(new PanelCallback(this));
      cameraButton.setPosition(0.0F, 0.0F);
      cameraButton.getState().addObserver(this.observer);
      this.buttons.put(BarButton.CAMERA, new Pair(cameraButton, true));
      ClickableItem menuButton = new ClickableItem(buttonSize);
      // Menu item state changes come back to this bar through onItemStateChanged; its SlidingPanel
      // decorator carries both the menu and the close images.
      menuButton.setStateListener(this);
      SlidingPanel menuPanel = new SlidingPanel();
      menuPanel.setTexture(this.menuTexture);
      menuPanel.setImage(bitmaps.getBitmap(BarButton.CLOSE));
      menuPanel.setNormalColor(Color.WHITE);
      menuPanel.setPressedColor(Color.WHITE);
      menuButton.setObserver(menuPanel);
      // Slot positions inside the container: camera and accept at x 0; menu, discard and apply at
      // x 140.
      menuButton.setPosition(buttonSize.getX(), 0.0F);
      menuButton.getState().addObserver(this.observer);
      this.buttons.put(BarButton.MENU, new Pair(menuButton, true));
      if(this.menuContainer != null) {
         this.menuContainer.addWidget(cameraButton);
         this.menuContainer.addWidget(menuButton);
      }

      this.registerButton(Mode.DEFAULT, BarButton.CAMERA);
      this.registerButton(Mode.DEFAULT, BarButton.MENU);
      TouchButton discardButton = new TouchButton(buttonSize);
      ButtonDecorator discardStyle = new ButtonDecorator();
      discardStyle.setTexture(this.discardTexture);
      discardStyle.setNormalColor(Color.WHITE);
      discardStyle.setPressedColor(Color.WHITE);
      discardButton.setObserver(discardStyle);
      discardButton.setPosition(buttonSize.getX(), 0.0F);
      discardButton.getState().addObserver(this.observer);
      this.buttons.put(BarButton.DISCARD, new Pair(discardButton, true));
      TouchButton acceptButton = new TouchButton(buttonSize);
      ButtonDecorator acceptStyle = new ButtonDecorator();
      acceptStyle.setTexture(this.acceptTexture);
      acceptStyle.setNormalColor(Color.WHITE);
      acceptStyle.setPressedColor(Color.WHITE);
      acceptButton.setObserver(acceptStyle);
      acceptButton.setPosition(0.0F, 0.0F);
      acceptButton.getState().addObserver(this.observer);
      this.buttons.put(BarButton.ACCEPT, new Pair(acceptButton, true));
      // COPY and MOVE buttons share the DEFAULT slots and stay invisible until a transition shows
      // them.
      discardButton.setVisibility(SGWidgetVisibility.INVISIBLE);
      acceptButton.setVisibility(SGWidgetVisibility.INVISIBLE);
      if(this.menuContainer != null) {
         this.menuContainer.addWidget(discardButton);
         this.menuContainer.addWidget(acceptButton);
      }

      this.registerButton(Mode.COPY, BarButton.ACCEPT);
      this.registerButton(Mode.COPY, BarButton.DISCARD);
      this.registerButton(Mode.MOVE, BarButton.ACCEPT);
      this.registerButton(Mode.MOVE, BarButton.DISCARD);
      TouchButton applyButton = new TouchButton(buttonSize);
      ButtonDecorator applyStyle = new ButtonDecorator();
      applyStyle.setTexture(this.acceptTexture);
      applyStyle.setNormalColor(Color.WHITE);
      applyStyle.setPressedColor(Color.WHITE);
      applyButton.setObserver(applyStyle);
      applyButton.setPosition(buttonSize.getX(), 0.0F, 0.0F);
      applyButton.getState().addObserver(this.observer);
      this.buttons.put(BarButton.APPLY, new Pair(applyButton, true));
      applyButton.setVisibility(SGWidgetVisibility.INVISIBLE);
      if(this.menuContainer != null) {
         this.menuContainer.addWidget(applyButton);
      }

      this.registerButton(Mode.FILTER, BarButton.APPLY);
      // The label fills the gap between the back button and the container. For a 1080-wide bar it
      // is 1080 − 140 − 280 = 660 wide, placed at x 140.
      float leftEdge = this.getButton(BarButton.BACK).getPosition().getX() + this.getButton(BarButton.BACK).getSize().getX();
      float rightWidth = this.getSize().getX() - this.menuContainer.getPosition().getX();
      SGVector2f infoSize = new SGVector2f(this.getSize().getX() - leftEdge - rightWidth, this.getSize().getY());
      this.infoBar = new SlideLabelView(infoSize, labelProvider, this.context);
      this.infoBar.setPosition(leftEdge, 0.0F);
      this.addWidget(this.infoBar);
      this.setChildrenClipping(true);
      this.animator = new BlurEffect();
      this.animator.setScale(0.4F);
      this.animator.setRadius(6.0F);
   }

   /**
    * Keeps the widget itself at full opacity and dims only the background layer, so buttons and
    * label stay fully opaque.
    */
   private void setDimOpacity(float dimOpacity) {
      this.setOpacity(1.0F);
      this.opacity = dimOpacity;
      this.backgroundLayer.setOpacity(dimOpacity);
   }

   /**
    * Returns null for a key with no widget; after release this holds for every key.
    */
   public final TouchButton getButton(BarButton button) {
      return this.buttons.containsKey(button)?(TouchButton)((Pair)this.buttons.get(button)).first:null;
   }

   /**
    * Drops the effect, animations, children, listeners and button map; the cleared map makes
    * getButton return null afterwards.
    */
   public final void release() {
      this.animator = null;
      this.removeAllAnimations();
      this.removeAllWidgets();
      this.listener = null;
      this.callback = null;
      this.observer = null;
      this.buttons.clear();
      this.setOnClickListener(null);
   }

   public final void setShadowOpacity(float shadowOpacity) {
      this.shadowLayer.setOpacity(shadowOpacity);
   }

   /**
    * Does nothing for a key without a widget.
    */
   public final void setButtonClickListener(BarButton button, SGClickListener clickListener) {
      TouchButton widget = this.getButton(button);
      if(widget != null) {
         widget.setOnClickListener(clickListener);
      }

   }

   /**
    * The flag is stored so that releasing a press on another button does not reactivate a disabled
    * one. Assumes the widget's observer is a ButtonDecorator.
    */
   public final void setButtonEnabled(BarButton button, boolean enabled) {
      TouchButton widget = this.getButton(button);
      if(widget != null) {
         widget.setEventActive(enabled);
      }

      if(this.buttons.containsKey(button)) {
         // Stores the new flag next to the same widget; keys with no entry are skipped.
         this.buttons.put(button, new Pair(widget, enabled));
      }

      if(widget != null) {
         ButtonDecorator colors = (ButtonDecorator)widget.getObserver();
         int color;
         if(enabled) {
            // -1 equals Color.WHITE, the tint every button got at construction.
            color = -1;
         } else {
            color = disabledColor;
         }

         colors.setNormalColor(color);
         colors.setPressedColor(color);
      }

   }

   /**
    * A mode change with no caller animation listener.
    */
   public final void setMode(Mode newMode) {
      this.transitionTo(newMode, (SGAnimationListener)null);
   }

   /**
    * Runs the first phase of a two-phase change, and TransitionListener runs the rest. Example,
    * DEFAULT to COPY: the dim value goes to 1.0, and the label shows COPY while mode is still
    * DEFAULT, so showHint animates it in from the right. Camera and menu then fade to 0 over 175
    * ms, after which accept and discard are shown.
    */
   public final void transitionTo(Mode newMode, SGAnimationListener animationListener) {
      if(this.mode != newMode) {
         this.previousMode = this.mode;
         this.pendingMode = newMode;
         switch(newMode) {
         case DEFAULT:
            // DEFAULT slides the label back in from the left and restores the 0.93 dim value;
            // FILTER leaves the dim value as it was.
            this.setDimOpacity(0.93F);
            this.infoBar.slideIn(SwipeDirection.LEFT);
            break;
         case MOVE:
            this.setDimOpacity(1.0F);
            // mode still holds the old value here, so showHint takes its animated path only when
            // leaving DEFAULT.
            this.showHint(HeaderIcon.NONE, "MOVE", SwipeDirection.RIGHT);
            break;
         case COPY:
            this.setDimOpacity(1.0F);
            this.showHint(HeaderIcon.NONE, "COPY", SwipeDirection.RIGHT);
            break;
         case FILTER:
            this.showHint(HeaderIcon.NONE, "", SwipeDirection.RIGHT);
            break;
         default:
            break;
         }

         // Input stays off until the fade-in finishes or a phase is cancelled; dispatchTouchEvent
         // drops events meanwhile.
         this.setEventActive(false);
         // Fade out the previous mode's buttons; TransitionListener then fades in the new ones.
         SGAnimationTransaction transaction = new SGAnimationTransaction();
         transaction.setDuration(175);
         transaction.setAnimationListener(new TransitionListener(this, animationListener));
         transaction.begin();
         // Opacity changes made between begin and end become animated parts of this transaction.
         List previousButtons = this.buttonsFor(this.previousMode);
         Iterator iterator = previousButtons.iterator();

         while(iterator.hasNext()) {
            BarButton button = (BarButton)iterator.next();
            TouchButton widget = this.getButton(button);
            widget.setOpacity(0.0F);
         }

         // Read inside the transaction so TransitionListener can match its finish event to this
         // phase.
         this.transitionId = transaction.getCurrentAnimationId();
         transaction.end();
         this.mode = newMode;
      }
   }

   /**
    * In DEFAULT the label animates in from the given direction; in other modes it only swaps icon
    * and text, and direction is ignored.
    */
   public final void showHint(HeaderIcon icon, String text, SwipeDirection direction) {
      if(this.mode == Mode.DEFAULT) {
         this.infoBar.showContent(icon, text, direction);
      } else {
         this.infoBar.setIconAndText(icon, text);
      }

   }

   /**
    * Same split as showHint, with duration used only on the DEFAULT animated path.
    */
   public final void showHintWithDelay(HeaderIcon icon, String text, SwipeDirection direction, int duration) {
      if(this.mode == Mode.DEFAULT) {
         this.infoBar.showContentWithDuration(icon, text, direction, duration);
      } else {
         this.infoBar.setIconAndText(icon, text);
      }

   }

   public final void setCallback(SelectionCallback newCallback) {
      this.callback = newCallback;
   }

   public final void setMenuContent(ViewType viewType) {
      ((ClickableItem)this.getButton(BarButton.MENU)).setItemType(viewType);
   }

   /**
    * Relays menu item changes; nothing happens until setListener is called.
    */
   @Override
   public final void onItemStateChanged(ClickableItem item, boolean checked, ViewType viewType) {
      if(this.listener != null) {
         this.listener.onItemStateChanged(item, checked, viewType);
      }

   }

   public final void setListener(ItemStateListener newListener) {
      this.listener = newListener;
   }

   /**
    * false hides the camera and also makes showButton refuse to show it, including on a return to
    * DEFAULT.
    */
   public final void setCameraEnabled(boolean enabled) {
      this.cameraDisabled = !enabled;
      if(!enabled) {
         this.hideButton(BarButton.CAMERA);
      } else {
         this.showButton(BarButton.CAMERA);
      }

   }

   /**
    * With blurred true the effect is applied with a timed config when animated, else with none.
    * With blurred false it is either applied with false under a timed config whose listener then
    * removes it, or removed at once when not animated.
    */
   public final void setCameraEnabledAnimated(boolean animated, boolean blurred, int duration) {
      if(blurred) {
         AnimationConfig config = animated ? new AnimationConfig(duration, 0, null) : null;
         this.animator.apply(this, true, config);
      } else if(animated) {
         AnimationConfig config = new AnimationConfig(duration, 0, new DismissAnimationListener(this));
         this.animator.apply(this, false, config);
      } else {
         this.animator.remove(this, false);
      }

   }

   public final float getDimOpacity() {
      return this.opacity;
   }

   /**
    * Unknown keys are ignored, and only visibility changes; opacity is left to the caller.
    */
   public final void showButton(BarButton button) {
      if(!this.cameraDisabled || button != BarButton.CAMERA) {
         TouchButton widget = this.getButton(button);
         if(widget != null) {
            widget.setVisibility(SGWidgetVisibility.VISIBLE);
         }
      }

   }

   /**
    * Collapses first so the menu starts unchecked, then fires the menu's own click listener, which
    * must have been set through setButtonClickListener. It then marks the menu checked and
    * dismisses its panel.
    */
   public final void expandMenu() {
      ClickableItem menuButton = (ClickableItem)this.getButton(BarButton.MENU);
      this.collapseMenu();
      menuButton.getOnClickListener().onClick(menuButton);
      menuButton.setChecked(true);
      ((SlidingPanel)menuButton.getObserver()).dismiss();
   }

   /**
    * Only visibility changes; opacity and input are left as they are.
    */
   public final void hideButton(BarButton button) {
      TouchButton widget = this.getButton(button);
      if(widget != null) {
         widget.setVisibility(SGWidgetVisibility.INVISIBLE);
      }

   }

   /**
    * Acts only when the menu is checked: it unchecks it and lets its panel update its position.
    */
   public final void collapseMenu() {
      ClickableItem menuButton = (ClickableItem)this.getButton(BarButton.MENU);
      if(menuButton.isChecked()) {
         menuButton.setChecked(false);
         ((SlidingPanel)menuButton.getObserver()).updatePosition();
      }

   }

   @Override
   public boolean dispatchTouchEvent(SGTouchEvent event) {
      if(this.isEventActive()) {
         super.dispatchTouchEvent(event);
      }

      return true;
   }

   public final SelectionCallback getCallback() {
      return this.callback;
   }

   public final boolean isDragging() {
      return this.dragging;
   }

   static {
      wrapType = SGTextureWrapType.CLAMP_TO_EDGE;
      // Opaque gray, used for both tint states of disabled buttons.
      disabledColor = Color.argb(255, 127, 127, 127);
      defaultMode = Mode.DEFAULT;
   }
}
