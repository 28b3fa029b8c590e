package menus;

import android.os.Handler;

import java.util.ArrayList;

/** Menus opened one from another; infos holds the open ones, outermost first. */
public final class CascadingMenu {
    public final Handler handler;
    public final ArrayList<MenuInfo> infos = new ArrayList<>();

    public CascadingMenu(Handler handler) {
        this.handler = handler;
    }
}
