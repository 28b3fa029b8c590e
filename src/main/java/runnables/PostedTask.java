/*
 * Runnable that trims CascadingMenu.infos from a given open menu onward, then appends the hovered
 * item's sub-menu, if it has one. The menu list is read from owner.data when the task runs, not
 * when it is built.
 */
package runnables;

import app.notification.NotificationParams;
import menus.CascadingMenu;
import menus.MenuEntry;
import menus.MenuInfo;
import menus.MenuModel;

/** Posted by a hover: closes next and the menus after it, then opens the item's sub-menu. */
public final class PostedTask implements Runnable {
    private final NotificationParams owner;
    private final MenuInfo next;
    private final MenuEntry item;

    public PostedTask(NotificationParams owner, MenuInfo next, MenuEntry item, MenuModel menu, int kind) {
        this.owner = owner;
        this.next = next;
        this.item = item;
    }

    @Override
    public void run() {
        // owner.data must be a CascadingMenu, or the cast throws.
        CascadingMenu cascadingMenu = (CascadingMenu) owner.data;
        int index = cascadingMenu.infos.indexOf(next);
        // If next is no longer open, nothing is closed, but the sub-menu is still added.
        if (index >= 0) {
            // Removes next and every menu after it; for example [root, open] with next open leaves
            // [root].
            cascadingMenu.infos.subList(index, cascadingMenu.infos.size()).clear();
        }
        // An item with no sub-menu only closes menus.
        if (item.subMenu != null) {
            cascadingMenu.infos.add(new MenuInfo(item.subMenu));
        }
    }
}
