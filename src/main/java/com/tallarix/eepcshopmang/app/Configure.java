package com.tallarix.eepcshopmang.app;

/**
 * The app's own server address. BaseApplication sets it from the cache at start and the developer
 * switch (ApiSwitcher) changes it; responses from other hosts are ignored by the base screens.
 * Not to be confused with androidx.ok.api.Configure.
 */
public class Configure {

    public static String BASE_URL;

}
