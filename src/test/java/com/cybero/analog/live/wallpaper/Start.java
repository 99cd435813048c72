/*
 * Finds the launcher activities with a package manager query, builds each one by class name, gives
 * it one second of looper time, draws its decor view into a bitmap, saves it and destroys it
 * before the next one. The settings activity comes from WallpaperInfo, which reads the service's
 * wallpaper metadata. The wallpaper runs through SurfaceShadow on a 1080 by 1920 screen for five
 * frames before that screen is saved. File names are the simple class names.
 */
package com.cybero.analog.live.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The app's start in its host here, Robolectric: starts every launcher activity that the manifest
 * declares, the wallpaper's settings activity named in xml/wallpaper, and the wallpaper service as
 * the wallpaper host does, and saves what each shows as a PNG under target/start/. Not run by a
 * plain `mvn test`; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SurfaceShadow.class, qualifiers = "w360dp-h640dp")
public class Start {
    /**
     * A relative path, resolved against the directory the test runs in.
     */
    private final File out = new File("target/start");

    @Test
    public void start() throws Exception {
        // Creates the folder if needed; if it already exists, nothing changes.
        out.mkdirs();
        // Frames come only as the clock is moved on: Select_Clock's ticking hands never let an
        // auto-advancing clock go idle.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();

        // setPackage limits the query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            show(info.activityInfo.name);
        }

        Intent wallpaper = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        // GET_META_DATA is needed because WallpaperInfo reads the service's wallpaper metadata to
        // find the settings activity; get(0) throws if the service is not found.
        ResolveInfo service = pm.queryIntentServices(wallpaper, PackageManager.GET_META_DATA).get(0);
        show(new WallpaperInfo(context, service).getSettingsActivity());

        // The returned engine is not kept; only the shared screen is read afterwards.
        SurfaceShadow.startWallpaper(service.serviceInfo, 1080, 1920);
        // Five 200 ms steps, one second of frames before the screen is saved.
        for (int frame = 0; frame < 5; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        save(SurfaceShadow.screen, service.serviceInfo.name);
    }

    @SuppressWarnings("unchecked")
    private void show(String activityName) throws Exception {
        ActivityController<Activity> controller =
                Robolectric.buildActivity((Class<Activity>) Class.forName(activityName)).setup();
        Activity activity = controller.get();
        // One second of looper time lets posted and delayed work that falls due run before the
        // shot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a size of zero would make createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        save(shot, activityName);
        // Destroyed so the next activity is shown alone and this one's posted work stops.
        controller.pause().stop().destroy();
    }

    private void save(Bitmap bitmap, String name) throws Exception {
        // Keeps the text after the last dot: "a.b.Settings_Act" becomes "Settings_Act.png"; a name
        // with no dot gives −1 + 1 = 0 and is kept whole.
        File file = new File(out, name.substring(name.lastIndexOf('.') + 1) + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Start: saved " + file);
    }
}
