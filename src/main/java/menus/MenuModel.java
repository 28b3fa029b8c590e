package menus;

/** A menu. */
public final class MenuModel {
}
