/*
 * Panel that shows recent search queries with their creation times in a scrollable list over a
 * background image, plus a button that clears the history. The constructor lays out the
 * background, scroll area, clear button and title from the view size. loadRecentSearches must then
 * be called to fill the list from the settings store, and it can be called again to rebuild the
 * list. The clear listener reaches into the package-visible resultArea and searchHistory fields.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import android.content.Context;
import android.graphics.Color;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetImage;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sdk.sgi.widgets.SGButton;
import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.android.sdk.sgi.widgets.SGScrollableArea;
import com.samsung.android.sgi.imagebrowser.pager.SwitchPolicyFactory;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.app.core.ServiceLocator;
import com.samsung.gallery.db.dao.SearchHistoryStore;
import com.samsung.gallery.db.entity.SearchHistory;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ViewType;
import com.samsung.database.ImageDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class RecentSearchMenu extends BaseView
{
    /**
     * Title size as fractions of the background's width and height.
     */
    private static final SGVector2f LABEL_RATIO = new SGVector2f(0.925F, 0.06F);
    /**
     * Scroll area offset as fractions of the background size; with a 1000 by 1000 background the
     * offset is 90, 90.
     */
    private static final SGVector2f MARGIN_RATIO = new SGVector2f(0.09F, 0.09F);
    private static final int LAYER_COLOR = Color.argb(255, 84, 84, 84);
    /**
     * Package-visible so that listeners in this package can read and change these directly.
     */
    String searchQuery;
    SGScrollableArea resultArea;
    SearchHistoryStore searchHistory;
    private SimpleDateFormat amPmFormat;
    private SimpleDateFormat dateFormat;
    private SGLabel titleLabel;

    public RecentSearchMenu(Context context, SGVector2f size) {
        super(size, context);
        // Each entry shows the month name, two-digit day and four-digit year, then @ and the
        // 12-hour hour and minute; amPmFormat adds the AM/PM marker, which loadRecentSearches
        // lowercases.
        this.dateFormat = new SimpleDateFormat("MMMM dd.yyyy@hh.mm");
        this.amPmFormat = new SimpleDateFormat("aaa");
        this.searchHistory = ImageDatabase.getInstance().getSettingsTable();

        SGWidget background = new SGWidgetImage(this.getSize(), ResourceCache.getInstance().loadResourceBitmap(2130837593));
        SGWidgetDecorator decorator = new SGWidgetDecorator(background);
        background.setInheritOpacity(false);
        float marginX = MARGIN_RATIO.getX() * background.getSize().getX();
        float marginY = MARGIN_RATIO.getY() * background.getSize().getY();
        SGVector2f buttonSize = new SGVector2f(250.0F, 90.0F);
        SGScrollableArea scrollArea = new SGScrollableArea(this.getContext(), background.getSize());
        // For a 1000 by 1000 view with a background of the same size, the area is 1000 - 90 - 30 =
        // 880 wide and 1000 - 380 - 90 = 530 tall, ending above the clear button.
        scrollArea.setSize(new SGVector2f(this.getSize().getX() - marginX - 30.0F, this.getSize().getY() - 380.0F - marginY));
        scrollArea.setPosition(marginX, marginY);
        scrollArea.setColor(0);
        scrollArea.setScrollIndicatorsEnabled(false);
        scrollArea.setGlowEffectEnabled(false);
        this.resultArea = scrollArea;
        background.addWidget(scrollArea);

        SGLayerImage clearImage;
        (clearImage = new SGLayerImage()).setSize(buttonSize);
        // In the same example, x = 1000 - 250 - 30 = 720 and y = 1000 - 140 - 30 - 90 = 740, so
        // the image sits 30 in from the right edge.
        clearImage.setPosition(new SGVector2f(this.getSize().getX() - clearImage.getSize().getX() - 30.0F, this.getSize().getY() - 140.0F - 30.0F - buttonSize.getY()));
        clearImage.setInheritOpacity(false);
        clearImage.setColor(LAYER_COLOR);
        clearImage.setBitmap(ResourceCache.getInstance().loadResourceBitmap(2130837514));
        SwitchPolicyFactory.applyShader(clearImage);
        decorator.addLayer(clearImage);
        SGLabel label;
        SGButton clearButton;
        (clearButton = new SGButton(this.getContext(), buttonSize)).setBackgroundResource(2130837515);
        // The button reuses the image layer's position and size, so the clickable button and its
        // drawn layer overlap.
        clearButton.setPosition(new SGVector2f(this.getSize().getX() - clearImage.getSize().getX() - 30.0F, this.getSize().getY() - 140.0F - 30.0F - buttonSize.getY()));
        clearButton.setOnClickListener(new RecentSearchClearListener(this));
        background.addWidget(clearButton);

        SGVector2f backgroundSize = background.getSize();
        String title = "Recent Searches by Date:";
        float labelHeight = LABEL_RATIO.getY() * backgroundSize.getY();
        float labelWidth = LABEL_RATIO.getX() * backgroundSize.getX();
        (label = new SGLabel(this.getContext(), new SGVector2f(labelWidth, labelHeight), title)).setTextColor(Color.WHITE);
        // The title sits at x = 100 along the top edge, and 40 of top padding pushes its text
        // down.
        label.setPosition(new SGVector2f(100.0F, 0.0F));
        label.setPadding(0, 40, 0, 0);
        this.titleLabel = label;
        background.addWidget(label);
        this.addWidget(background);
    }

    @Override
    public final ViewType getViewType() {
        return ViewType.RECENT_SEARCH_MENU;
    }

    public final void setSearchQuery(String query) {
        this.searchQuery = query;
    }

    public final String getSearchQuery() {
        return this.searchQuery;
    }

    public final void loadRecentSearches() {
        this.resultArea.removeAllWidgets();
        List searches;
        // Asks the store for 9 recent searches; a null list leaves the area empty because it was
        // already cleared above.
        if ((searches = this.searchHistory.getRecentSearches(9)) != null) {
            Iterator iterator = searches.iterator();

            while(iterator.hasNext()) {
                SearchHistory search = (SearchHistory)iterator.next();
                // The row number is the entry's first position in the list, found with indexOf.
                int index = searches.indexOf(search);
                Date date = search.getCreationDate();
                MenuItemWidget itemWidget = new MenuItemWidget(this.getContext(), search.getQuery(), this.dateFormat.format(date) + this.amPmFormat.format(date).toLowerCase());
                // Only the first row gets a bottom border.
                if (index == 0) {
                    itemWidget.enableBottomBorder(true);
                }
                // The layout is built before the row's size is read for positioning.
                itemWidget.buildLayout();
                // Rows stack by index: with rows 100 high, row 2 starts at y = 200.
                float y = (float)index * itemWidget.getSize().getY();
                itemWidget.setPosition(new SGVector2f(0.0F, y));
                itemWidget.setOnClickListener(new TitleClickListener(this, itemWidget));
                // adding a widget resets the scroll offset, so restore it afterwards
                SGScrollableArea area = this.resultArea;
                SGVector2f scrolledPosition = area.getScrolledPosition();
                this.resultArea.addWidget(itemWidget);
                area.scrollTo(scrolledPosition.getX(), scrolledPosition.getY());
            }
        }

    }

    @Override
    public final boolean isBackKeyHandled() {
        // Back hides the current dialog and is always reported as handled.
        ServiceLocator.getInstance().getViewController().hideCurrentDialog();
        return true;
    }


}
