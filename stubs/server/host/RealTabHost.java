/*
 * Stands in for Robolectric's own TabHost shadow, which keeps the tab views outside the TabWidget, so tabs can't
 * be tapped and TabWidget.getChildTabViewAt finds nothing. These shadows implement nothing, so the framework's
 * TabHost and TabSpec run as on a device. Use them with
 * @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class}).
 */
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
