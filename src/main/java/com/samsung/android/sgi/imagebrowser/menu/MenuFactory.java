/*
 * Holds, for each menu view type, the buttons a menu gets and whether each starts enabled, and
 * builds a MenuButtonManager from that list. preInit fills the map with fixed lists. createMenu
 * walks the list for a view type and adds buttons in list order, so the list order is the button
 * order the layout adapter sees.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import android.util.Pair;

import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.item.ViewType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static registry that maps a menu view type to an ordered list of (button type, enabled) pairs.
 * preInit must run before createMenu.
 */
public final class MenuFactory {

    /**
     * Null until preInit runs; createMenu uses this to detect a missing preInit.
     */
    private static Map menuDefinitions = null;

    private MenuFactory() {
    }

    public static MenuButtonManager createMenu(ViewType viewType) {
        if(menuDefinitions == null) {
            throw new IllegalStateException(MenuFactory.class.getSimpleName() + "was not preinitialized. Call preInit() first.");
        }

        List definitions = (List) menuDefinitions.get(viewType);
        ServiceLocator.getInstance();
        MenuButtonManager menu = new MenuButtonManager();

        Pair definition;
        // Each pair's first is the button type and its second the starting enabled flag, so
        // (SHARE, true) adds an enabled SHARE button.
        for(Iterator iter = definitions.iterator(); iter.hasNext(); menu.addButton((MenuButtonType) definition.first, ((Boolean)definition.second).booleanValue())) {
            definition = (Pair)iter.next();
        }

        return menu;
    }

    public static void preInit() {
        // A fresh map is made on each call, so calling preInit again replaces every definition.
        menuDefinitions = new HashMap();
        List definitions;
        (definitions = new ArrayList()).clear();
        // Every pair shares this true flag, so all buttons start enabled.
        Boolean enabled = true;
        definitions.add(new Pair(MenuButtonType.EDIT, enabled));
        definitions.add(new Pair(MenuButtonType.TIME3D, enabled));
        // Each list is stored as a copy because the same scratch list is cleared and refilled for
        // the next type.
        menuDefinitions.put(ViewType.TIME_GRID_MENU, new ArrayList(definitions));
        definitions.clear();
        ServiceLocator.getInstance();
        definitions.add(new Pair(MenuButtonType.TIMEGRID, enabled));
        menuDefinitions.put(ViewType.TIME_3D_MENU, new ArrayList(definitions));
        definitions.clear();
        ServiceLocator.getInstance();
        // Registered with no pairs, so menus for this type get no buttons, as do the people edit
        // workflow and custom view types further down.
        menuDefinitions.put(ViewType.PEOPLE_MENU, new ArrayList(definitions));
        definitions.clear();
        definitions.add(new Pair(MenuButtonType.EDIT, enabled));
        menuDefinitions.put(ViewType.ALBUM_MENU, new ArrayList(definitions));
        definitions.clear();
        definitions.add(new Pair(MenuButtonType.EDIT, enabled));
        menuDefinitions.put(ViewType.ALBUM_MENU, new ArrayList(definitions));
        definitions.clear();
        ServiceLocator.getInstance();
        menuDefinitions.put(ViewType.EDIT_WORKFLOW_PEOPLE_MENU, new ArrayList(definitions));
        definitions.clear();
        ServiceLocator.getInstance();
        menuDefinitions.put(ViewType.CUSTOM_VIEW_MENU, new ArrayList(definitions));
        definitions.clear();
        ServiceLocator.getInstance();
        definitions.add(new Pair(MenuButtonType.SHARE, enabled));
        definitions.add(new Pair(MenuButtonType.COPY, enabled));
        menuDefinitions.put(ViewType.EDIT_WORKFLOW_MENU, new ArrayList(definitions));
    }
}
