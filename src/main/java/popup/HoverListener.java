/*
 * Hover-enter and click callbacks for items of a menu.
 */
package popup;

import android.view.MenuItem;

public interface HoverListener {
    void onItemHoverEnter(menus.MenuModel menu, menus.MenuEntry item);

    void onMenuItemClick(menus.MenuModel menu, MenuItem item);
}
