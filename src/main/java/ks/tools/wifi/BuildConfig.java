package ks.tools.wifi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ks.tools.wifi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hswifigj_vivo";
  public static final int VERSION_CODE = 105;
  public static final String VERSION_NAME = "1.0.5";
  public static final String BD_CONTENT = "https://www.baidu.com";
}
