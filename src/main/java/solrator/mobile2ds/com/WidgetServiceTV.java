/*
 * Hands each widget list-adapter request a ListProviderTV built from the application context and
 * the request intent.
 */
package solrator.mobile2ds.com;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetServiceTV extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return (new ListProviderTV(this.getApplicationContext(),
				intent));
	}

}
