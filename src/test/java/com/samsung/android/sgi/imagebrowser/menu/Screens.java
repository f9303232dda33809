package com.samsung.android.sgi.imagebrowser.menu;

import static com.samsung.android.sgi.imagebrowser.AppHarness.*;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.KeyEvent;

import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.android.sgi.imagebrowser.slideshow.SlideWidget;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.menu.BarButton;
import com.samsung.app.ui.menu.SelectionBar;
import com.samsung.app.ui.overlay.OverlayMenu;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.db.entity.Image;
import com.samsung.gallery.db.entity.Person;
import com.samsung.gallery.view.animation.SelectionItemWidget;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The photos, and what the tests do on the screen: home tiles, grid items, the bar and its menus. */
final class Screens {
    static File beach;
    static File party;

    /** Beach holds sea.jpg and sand.jpg, Party holds cake.jpg. */
    static void photos() throws IOException {
        registerMediaStore();
        beach = folder("Beach");
        party = folder("Party");
        addPhoto(beach, "sea.jpg", Color.BLUE);
        addPhoto(beach, "sand.jpg", Color.YELLOW);
        addPhoto(party, "cake.jpg", Color.MAGENTA);
    }

    /** The first visible widget under the root that passes the test, or null. */
    static SGWidget find(SGWidget widget, Predicate<SGWidget> test) {
        if (widget.getVisibility() != SGWidgetVisibility.VISIBLE) {
            return null;
        }
        if (test.test(widget)) {
            return widget;
        }
        SGWidget found = null;
        for (int i = 0; i < widget.getWidgetsCount() && found == null; i++) {
            found = find(widget.getWidget(i), test);
        }
        return found;
    }

    static SGWidget find(SGView view, Predicate<SGWidget> test) {
        SGWidget found = null;
        for (int i = 0; i < view.getSurface().getWidgetsCount() && found == null; i++) {
            found = find(view.getSurface().getWidget(i), test);
        }
        return found;
    }

    /** The grid item whose name (album, person or file) ends with the given text, or null. */
    static SelectionItemWidget item(SGView view, String name) {
        return (SelectionItemWidget) find(view, w -> w instanceof SelectionItemWidget && String.valueOf(
                ImageDatabase.getInstance().getItemLabel(((SelectionItemWidget) w).getModel())).endsWith(name));
    }

    /** Lets the app run until the test holds (its threads index and load in their own time). */
    static void await(BooleanSupplier test) {
        for (int i = 0; i < 60 && !test.getAsBoolean(); i++) {
            run(500);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(test.getAsBoolean());
    }

    /** Taps the home tile with that title (ALBUMS, PEOPLE) once it shows a photo, then the grid's item. */
    static void open(SGView view, String title, String name) {
        SlideWidget tile = tile(view, title);
        await(() -> tile.getCurrentContent().getCurrentHolder() != null
                && tile.getCurrentContent().getCurrentHolder().getLinkedItem() != null);
        tap(view, tile);
        run(1000);
        await(() -> item(view, name) != null);
        tap(view, item(view, name));
        run(1000);
    }

    /** The own database's id of a photo. */
    static long id(String name) {
        for (Object image : ImageDatabase.getInstance().getImageTable().getImageList()) {
            if (((Image) image).getImageName().equals(name)) {
                return ((Image) image).getImageId();
            }
        }
        throw new AssertionError(name);
    }

    /** A person in a photo, as the recognition service (not run by the app here) reports one. */
    static long person(String name, String photo) {
        Person person = new Person();
        person.setPersonName(name);
        long id = ImageDatabase.getInstance().getPersonTable().insertPerson(person);
        ImageDatabase.getInstance().getPersonTable().linkPersonToImage(id(photo), id);
        ItemCollection update = new ItemCollection();
        update.add(new CollectionItem(ItemType.Person, id));
        ImageDatabase.getInstance().onUpdate(update);
        run(1000);
        return id;
    }

    static void back(SGView view) {
        key(view, KeyEvent.KEYCODE_BACK);
        run(1500);
    }

    static SelectionBar bar() {
        return ServiceLocator.getInstance().getViewController().getBackground();
    }

    static BaseView current() {
        return ServiceLocator.getInstance().getViewController().getCurrentView();
    }

    static String header() {
        return ((SGLabel) find(bar(), w -> w instanceof SGLabel && ((SGLabel) w).getText().length() > 0)).getText().toString();
    }

    /** Opens the bar's menu, which must be of the given class, and taps its button. */
    static void menu(SGView view, Class<? extends OverlayMenu> type, MenuButtonType button) {
        tap(view, bar().getButton(BarButton.MENU));
        tap(view, ((MenuButtonManager) ((OverlayMenu) find(view, type::isInstance)).getItems()).getView(button));
        run(2000);
    }

    /** Edit mode from the grid's menu, then the named photos tapped. */
    static void select(SGView view, String... names) {
        menu(view, TimeGridMenu.class, MenuButtonType.EDIT);
        for (String name : names) {
            tap(view, item(view, name));
        }
    }
}
