package androidx.io.core.core;

/**
 * Permissions that are requested together.
 */
public class Permission {

    /**
     * Taking a photo and reading or saving pictures.
     */
    public static final String[] GROUP_CAMERA = {
            "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Precise and approximate location.
     */
    public static final String[] GROUP_LOCATION = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };
}
