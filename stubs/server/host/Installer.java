/*
 * Stand-in for the device's package installer, a host program that can't be had (the host side, like StartApp). When
 * the app starts the install intent for a downloaded file (ACTION_VIEW of type application/vnd.android.package-archive),
 * it installs the package that the file names in assets/package.properties (package, versionName, versionCode, label:
 * the stand-in server's apks carry it) into Robolectric's package manager, with a launcher activity, and sends
 * PACKAGE_ADDED as the system would (EXTRA_REPLACING when the package was there); a file that names no package installs
 * nothing, as a parse error would. The uninstall intent (ACTION_DELETE of package:<name>) removes the package and sends
 * PACKAGE_REMOVED. No dialog asks first.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public final class Installer {

	private Installer() {
	}

	/** Carries out the app's install or uninstall intent; false when the intent is for another program. */
	public static boolean handle(Intent intent) throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		if (Intent.ACTION_VIEW.equals(intent.getAction()) && "application/vnd.android.package-archive".equals(intent.getType())) {
			Properties apk = manifest(new File(intent.getData().getPath()));
			String name = apk.getProperty("package");
			if (name == null)
				return true;
			PackageInfo installed = packages.getInternalMutablePackageInfo(name);
			if (installed == null) {
				PackageInfo info = new PackageInfo();
				info.packageName = name;
				info.applicationInfo = new ApplicationInfo();
				info.applicationInfo.packageName = name;
				info.applicationInfo.nonLocalizedLabel = apk.getProperty("label", name);
				packages.installPackage(info);
				// Always <package>.MainActivity here; a real install registers the activities that
				// the package's manifest declares.
				ComponentName main = new ComponentName(name, name + ".MainActivity");
				packages.addActivityIfNotPresent(main);
				IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
				launcher.addCategory(Intent.CATEGORY_LAUNCHER);
				packages.addIntentFilterForActivity(main, launcher);
			}
			PackageInfo info = packages.getInternalMutablePackageInfo(name);
			// These are overwritten unchecked, so a lower versionCode replaces a higher one; the
			// system installer refuses that downgrade.
			info.versionName = apk.getProperty("versionName");
			info.versionCode = Integer.parseInt(apk.getProperty("versionCode", "1"));
			// Only this broadcast goes out on a replace; the system also sends PACKAGE_REMOVED and
			// PACKAGE_REPLACED, both with EXTRA_REPLACING.
			app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", name, null))
					.putExtra(Intent.EXTRA_REPLACING, installed != null));
			return true;
		}
		if (Intent.ACTION_DELETE.equals(intent.getAction()) && "package".equals(intent.getData().getScheme())) {
			String name = intent.getData().getSchemeSpecificPart();
			if (packages.getInternalMutablePackageInfo(name) != null) {
				packages.deletePackage(name);
				app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", name, null)));
			}
			return true;
		}
		return false;
	}

	/** The package entry of the file, empty when there is none (or the file is no zip). */
	private static Properties manifest(File apk) throws IOException {
		Properties manifest = new Properties();
		if (!apk.isFile())
			return manifest;
		try (ZipFile zip = new ZipFile(apk)) {
			ZipEntry entry = zip.getEntry("assets/package.properties");
			if (entry != null)
				manifest.load(zip.getInputStream(entry));
		} catch (ZipException e) {
			// not an apk: nothing to install
		}
		return manifest;
	}
}
