/*
 * Factory for the pager's views. buildView maps each view type to a newly constructed view sized
 * from the screen. createView routes requests through one cached ViewProvider per type, creating a
 * SingleViewProvider on first use, so repeated requests for a type reuse its provider's views.
 * Image views skip the cache and are new on each call. releaseAll releases every provider and
 * empties the cache, so later requests build fresh providers.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import android.content.Context;

import com.samsung.android.layout.GridArranger;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;
import com.samsung.android.sgi.imagebrowser.imageloading.ImageViewListener;
import com.samsung.android.sgi.imagebrowser.menu.AlbumMenu;
import com.samsung.android.sgi.imagebrowser.menu.CustomViewMenu;
import com.samsung.android.sgi.imagebrowser.menu.EditWorkflowMenu;
import com.samsung.android.sgi.imagebrowser.menu.EditWorkflowPeopleMenu;
import com.samsung.android.sgi.imagebrowser.menu.MenuFactory;
import com.samsung.android.sgi.imagebrowser.menu.PeopleMenu;
import com.samsung.android.sgi.imagebrowser.menu.RecentSearchMenu;
import com.samsung.android.sgi.imagebrowser.menu.Time3DMenu;
import com.samsung.android.sgi.imagebrowser.menu.TimeGridMenu;
import com.samsung.android.sgi.imagebrowser.detail.menu.ImageInfoMenu;
import com.samsung.android.sgi.imagebrowser.search.SearchView;
import com.samsung.android.sgi.imagebrowser.slideshow.HomeView;
import com.samsung.android.sgi.imagebrowser.timeline.Time3DView;
import com.samsung.app.core.ViewFactory;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.transition.ImagePagerView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViewManager implements ViewFactory {

    private final Context context;
    private final SGVector2f screenSize;
    private final SGVector2f anchor;
    /**
     * Maps ViewType to ViewProvider, with at most one provider per type. The first one registered
     * stays.
     */
    private final Map presenters = new HashMap();

    public ViewManager(Context context, SGVector2f screenSize, SGVector2f anchor) {
        this.context = context;
        this.screenSize = screenSize;
        this.anchor = anchor;
        // Runs in the constructor, before any buildView can ask MenuFactory.createMenu for menu
        // contents.
        MenuFactory.preInit();
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Each call constructs a new view; any caching is done by providers. Types not listed in the
     * switch give null with no display scale applied. The confirm dialog is screen-wide and 400
     * high, and the grid-arranged menus are screen-wide and 270 high.
     */
    protected BaseView buildView(ViewType viewType) {
        BaseView out = null;
        switch (viewType) {
            case TIME_GRID_VIEW:
                out = new TimeGridView(this.screenSize, this.context);
                break;
            case HOME_VIEW:
                out = new HomeView(this.screenSize, this.context);
                break;
            case TIME3D_VIEW:
                out = new Time3DView(this.screenSize, this.context);
                break;
            case CONFIRM_DIALOG:
                out = new ExitConfirmDialog(this.context, new SGVector2f(this.screenSize.getX(), 400.0F));
                break;
            case TIME_GRID_MENU:
                out = new TimeGridMenu(new SGVector2f(this.screenSize.getX(), 270.0F),
                        MenuFactory.createMenu(viewType),
                        new GridArranger(),
                        this.context);
                break;
            case TIME_3D_MENU:
                out = new Time3DMenu(new SGVector2f(this.screenSize.getX(), 270.0F),
                        MenuFactory.createMenu(viewType),
                        new GridArranger(),
                        this.context);
                break;
            case PEOPLE_MENU:
                out = new PeopleMenu(new SGVector2f(this.screenSize.getX(), 270.0F),
                        MenuFactory.createMenu(viewType),
                        new GridArranger(),
                        this.context);
                break;
            case ALBUM_MENU:
                out = new AlbumMenu(new SGVector2f(this.screenSize.getX(), 270.0F),
                        MenuFactory.createMenu(viewType),
                        new GridArranger(),
                        this.context);
                break;
            case CUSTOM_VIEW_MENU:
                out = new CustomViewMenu(new SGVector2f(this.screenSize.getX(), 270.0F),
                        MenuFactory.createMenu(viewType),
                        new GridArranger(),
                        this.context);
                break;
            case EDIT_WORKFLOW_MENU:
                out = new EditWorkflowMenu(new SGVector2f(this.screenSize.getX(), 270.0F),
                        MenuFactory.createMenu(viewType),
                        new GridArranger(),
                        this.context);
                break;
            case EDIT_WORKFLOW_PEOPLE_MENU:
                out = new EditWorkflowPeopleMenu(new SGVector2f(this.screenSize.getX(), 270.0F),
                        MenuFactory.createMenu(viewType),
                        new GridArranger(),
                        this.context);
                break;
            case IMAGE_MENU:
                out = new ImageInfoMenu(this.context, this.screenSize);
                break;
            case SEARCH_VIEW:
                out = new SearchView(this.context, this.screenSize);
                break;
            case RECENT_SEARCH_MENU:
                out = new RecentSearchMenu(this.context, this.screenSize);
                break;
        }
        if (out == null)
            return null;
        // Every view built here gets the anchor as its display scale before it is returned.
        out.setDisplayScale(this.anchor);
        return out;
    }

    /**
     * Registers the provider only when none exists for the type. Later calls for that type are
     * ignored, so a custom provider such as AlternatingViewProvider must be registered before the
     * first createView for the type.
     */
    public final void cachePresenter(ViewType rt, ViewProvider fp) {
        ViewProvider imageFactory = (ViewProvider) this.presenters.get(rt);
        if (imageFactory == null)
            this.presenters.put(rt, fp);
    }

    /**
     * Same check as cachePresenter, but with a default SingleViewProvider, which builds its view
     * at once.
     */
    public final void ensurePresenter(ViewType viewType) {
        ViewProvider factory = (ViewProvider) presenters.get(viewType);
        if (factory == null)
            presenters.put(viewType, new SingleViewProvider(viewType, this));
    }

    @Override
    public final BaseView createView(ViewType type) {
        // Image views are never cached. Each call builds a new pager view, scales it and
        // initializes it with a new image listener.
        if (ViewType.IMAGE_VIEW == type) {
            ImagePagerView out = new ImagePagerView(this.screenSize, this.context);
            out.setDisplayScale(this.anchor);
            out.initialize(new ImageViewListener(this.context));
            return out;
        }
        // Creates the default provider lazily, so a second request for a type reaches the same
        // provider as the first.
        ViewProvider presenter = (ViewProvider) this.presenters.get(type);
        if (presenter == null) {
            presenter = new SingleViewProvider(type, this);
            this.presenters.put(type, presenter);
        }
        return presenter.createView(type);
    }

    /**
     * Releases each non-null provider, which releases the views it cached, then clears the map so
     * later calls build new providers.
     */
    public final void releaseAll() {
        if (this.presenters == null) return;
        Collection values = this.presenters.values();
        if ((values != null) && (!values.isEmpty())) {
            Iterator it = values.iterator();
            while (it.hasNext()) {
                ViewProvider presenter = (ViewProvider) it.next();
                if (presenter != null)
                    presenter.release();
            }
        }
        this.presenters.clear();
    }

    public final SGVector2f getScreenSize() {
        return this.screenSize;
    }
}
