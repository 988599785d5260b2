package app.pfc;

/**
 * Constantes de build do sabor `demo`, entre elas `DEMO_MODE` e `API_BASE_URL`,
 * o endereço base da API HTTP.
 */
/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "app.pfc.demo";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "demo";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.1.0-demo";
  public static final boolean DEMO_MODE = true;
  public static final String API_BASE_URL = "http://10.0.2.2:3333/v1";
}
