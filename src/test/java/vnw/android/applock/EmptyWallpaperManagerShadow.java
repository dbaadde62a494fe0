// Works around a fault of the host, not of the app: Robolectric 4.18.1's own shadow of
// WallpaperManager names android.app.wallpaper.WallpaperDescription, which SDK 35 lacks, so
// WallpaperManager.getInstance() throws NoClassDefFoundError. This empty shadow, named in
// robolectric.properties, takes its place, and the real WallpaperManager runs.
package vnw.android.applock;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class EmptyWallpaperManagerShadow {
}
