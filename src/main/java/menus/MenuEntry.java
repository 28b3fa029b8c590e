package menus;

/** A menu item; subMenu is the menu it opens, or null. */
public final class MenuEntry {
    public final MenuModel subMenu;

    public MenuEntry(MenuModel subMenu) {
        this.subMenu = subMenu;
    }
}
