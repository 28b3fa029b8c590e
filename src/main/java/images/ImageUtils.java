package images;

import okhttp3.w_2;

public final class ImageUtils {
    public static final w_2 EMPTY_HEADERS = new w_2();
}
