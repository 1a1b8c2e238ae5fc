/*
 * Sets up crash collection: creates the handler with a context-bound callback, sets the CN product
 * id, then registers the handler with the context.
 */
package unnamed;

import android.content.Context;

import com.alterel.base.crash.MyCrashHandler;
import com.alterel.base.crash.util.system.ConflictCommons;
import com.alterel.base.crash.util.system.ProductId;

/**
 * 线上crash日志收集
 *
 */
public class CrashReporter {

    public static void initCrashReport(Context context) {
        MyCrashHandler.initCrashHandler(new CrashCallback(context));
        ConflictCommons.setProductId(ProductId.CN);
        MyCrashHandler.getInstance().register(context);//注册crash句柄
    }
}
