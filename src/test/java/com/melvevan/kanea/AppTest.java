/*
 * Robolectric tests that check the app's packaged Android resources: the manifest's application
 * attributes, that every generated R id maps back to its type and name, theme attributes, the
 * splash screen layers and strings, bundled font and images, adaptive launcher icons and the dev
 * server port. Every test reads through the shared app and res fields, resolving values either
 * directly or through a ContextThemeWrapper built on a chosen style.
 */
package com.melvevan.kanea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.*;
import android.view.ContextThemeWrapper;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  /**
   * JUnit creates a new instance for each test method, so these fields are read again for every
   * test.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void startsWithTheManifestsApplication() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("com.melvevan.kanea", app.getPackageName());
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void everyIdResolvesToItsOwnTypeAndName() throws Exception {
    // Each nested class of R, such as string or drawable, has a simple name equal to the resource
    // type name the framework reports for its ids.
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        // R fields are static, so no receiver object is passed.
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Resource entry names may contain dots that the generated field names turn into
        // underscores, so style Theme.App.SplashScreen matches field Theme_App_SplashScreen.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
      }
    }
  }

  @Test
  public void appThemeGivesPrimaryColourAndEditTextBackground() {
    Context themed = new ContextThemeWrapper(app, R.style.AppTheme);
    TypedArray primary = themed.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
    // The 0 default would be returned if the theme lacked colorPrimary, failing the comparison
    // unless the resource colour were also 0.
    assertEquals(res.getColor(R.color.colorPrimary, null), primary.getColor(0, 0));
    // With no AttributeSet, background is resolved only through the theme's editTextStyle, as an
    // EditText would get it.
    TypedArray editText = themed.obtainStyledAttributes(null, new int[] {android.R.attr.background}, android.R.attr.editTextStyle, 0);
    assertEquals(R.drawable.rn_edit_text_material, editText.getResourceId(0, 0));
  }

  @Test
  public void splashScreenShowsBackgroundAndImage() {
    Context themed = new ContextThemeWrapper(app, R.style.Theme_App_SplashScreen);
    TypedArray window = themed.obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
    assertEquals(R.drawable.splashscreen, window.getResourceId(0, 0));
    // The cast requires a layer list whose first layer is a plain colour and whose second is the
    // image.
    LayerDrawable splash = (LayerDrawable) themed.getDrawable(R.drawable.splashscreen);
    assertEquals(res.getColor(R.color.splashscreen_background, null), ((ColorDrawable) splash.getDrawable(0)).getColor());
    assertEquals(1, splash.getDrawable(1).getIntrinsicWidth());
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("automatic", res.getString(R.string.expo_system_ui_user_interface_style));
  }

  @Test
  public void assetsLoad() throws Exception {
    try (InputStream font = res.openRawResource(R.raw.node_modules_expogooglefonts_nunitosans_nunitosans_400regular)) {
      // The relative path is resolved against the test process's working directory, which must
      // contain node_modules.
      assertArrayEquals(Files.readAllBytes(Paths.get("node_modules/@expo-google-fonts/nunito-sans/NunitoSans_400Regular.ttf")), font.readAllBytes());
    }
    // Decoding gives the bitmap's real pixel size, unlike the intrinsic widths checked next.
    assertTrue(BitmapFactory.decodeResource(res, R.drawable.node_modules_reactnavigation_elements_src_assets_backicon).getWidth() > 1);
    assertEquals(1, app.getDrawable(R.drawable.assets_kanealogoblacktext).getIntrinsicWidth());
    assertEquals(1, app.getDrawable(R.drawable.assets_kanealogowhitetext).getIntrinsicWidth());
    for (int id : new int[] {R.mipmap.ic_launcher, R.mipmap.ic_launcher_round}) {
      // The cast requires both launcher mipmaps to be adaptive icons with a colour background.
      AdaptiveIconDrawable icon = (AdaptiveIconDrawable) app.getDrawable(id);
      assertEquals(res.getColor(R.color.iconBackground, null), ((ColorDrawable) icon.getBackground()).getColor());
      assertEquals(1, icon.getForeground().getIntrinsicWidth());
    }
  }

  @Test
  public void devServerPortIs8081() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }
}
