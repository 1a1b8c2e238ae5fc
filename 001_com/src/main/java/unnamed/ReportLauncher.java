/*
 * Starts the two report services from a context and does nothing when the context is null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.drarivik.news.ui.service.ImplementReportIntentService;
import com.drarivik.news.ui.service.ReportService;
import com.drarivik.news.util.ProcessUtil;

public class ReportLauncher {

	/**
	 * Both methods lock the class, so this check-then-start cannot interleave with another call.
	 * With bDelay true, ReportService is started every time; with false, it starts only when
	 * ProcessUtil.isServiceRunning does not report its class name.
	 */
	public synchronized static void startReportService(final Context context,
			boolean bDelay) {
		if (context == null) {
			return;
		}
		// started when requested explicitly or when the service is not running yet
		if (bDelay || !ProcessUtil.isServiceRunning(ReportService.class.getName())) {
			final Intent startIntent = new Intent(context, ReportService.class);
			context.startService(startIntent);
		}
	}

	public synchronized static void startImplementReportService(final Context context) {
		if (context == null) {
			return;
		}
		final Intent startIntent = new Intent(context, ImplementReportIntentService.class);
		context.startService(startIntent);
	}

}
