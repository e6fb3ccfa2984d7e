package tech.galvatix.player;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "mobile";
    public static final String LIBRARY_PACKAGE_NAME = "tech.galvatix.player";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.9.1";

    public static final int MIN_TEST_API_VERSION = 19;
    public static final int PLAYBACK_STATUS_RANDOM_LIMIT_SEC = 59;
    public static final long STREAMS_REQUEST_DELAY_SEC = 300;

    public static final String PROD_API_ROOT = "https://api.example";
    public static final String TEST_API_ROOT = "https://preprod.example";
    public static final String TEST_API_COOKIE = "<TEST_API_COOKIE>";

    public static final String ERROR_LOG_URL = "https://diag.example/<ERROR_LOG_ID>/errors";
    public static final String UMA_SENTRY_DSN = "https://<SENTRY_PUBLIC_KEY>@sentry.example/21";
}
