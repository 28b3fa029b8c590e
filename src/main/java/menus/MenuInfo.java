/*
 * One open menu in CascadingMenu.infos, holding its model.
 */
package menus;

/** An open menu. */
public final class MenuInfo {
    public final MenuModel menu;

    public MenuInfo(MenuModel menu) {
        this.menu = menu;
    }
}
